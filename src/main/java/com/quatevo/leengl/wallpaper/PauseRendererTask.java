/*
 * Queued on the GL thread by pauseRenderer; calls setRedraw(false) on the view's renderer, if one
 * is set.
 */
package com.quatevo.leengl.wallpaper;

class PauseRendererTask implements Runnable {

	final LeenGLSurfaceView view;

	PauseRendererTask(LeenGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LeenRenderer renderer = view.getRenderer();

		if (renderer == null) {
			return;
		}
		renderer.setRedraw(false);
	}
}
