/*
 * Runs on the GL thread to stop the renderer, then wakes the engine waiting in awaitRelease so
 * surfaceDestroyed can continue.
 */
package com.quatevo.leengl.wallpaper;

class SurfaceDestroyTask implements Runnable {

	final WallpaperEngine engine;

	SurfaceDestroyTask(WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		LeenRenderer renderer = engine.glView.getRenderer();

		if (renderer != null) {
			renderer.stop();
		}
		engine.signalRelease();
	}
}
