/*
 * Queued on the GL thread by resumeRendering when the wallpaper becomes visible; calls the
 * renderer's onStart, if one is set.
 */
package com.quatevo.leengl.wallpaper;

class ResumeRendererTask implements Runnable {

	final LeenGLSurfaceView view;
	ResumeRendererTask(LeenGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LeenRenderer renderer = view.getRenderer();

		if (renderer == null) {
			return;
		}
		renderer.onStart();
	}
}
