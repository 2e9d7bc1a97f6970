/*
 * Queued on the GL thread by stopRendering when the wallpaper is hidden; calls the renderer's
 * onStop, if one is set.
 */
package com.quatevo.leengl.wallpaper;

class StopRendererTask implements Runnable {

	final LeenGLSurfaceView view;
	StopRendererTask(LeenGLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		LeenRenderer renderer = view.getRenderer();

		if (renderer == null){
			return;
		}
		renderer.onStop();
	}
}
