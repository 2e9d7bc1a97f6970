/*
 * GLSurfaceView that draws into the wallpaper engine's surface and keeps a typed reference to its
 * LeenRenderer. Its pause, stop and resume calls queue tasks that run the matching renderer calls
 * on the GL thread.
 */
package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class LeenGLSurfaceView extends GLSurfaceView {

	final WallpaperEngine engine;
	private LeenRenderer renderer = null;
	private boolean rendererSet = false;

	public LeenGLSurfaceView(WallpaperEngine engine, Context context) {
		super(context);
		this.engine = engine;
	}

	final LeenRenderer getRenderer() {
		return renderer;
	}

	public void releaseView() {

		// Only a view with a renderer has a GL thread to pause and detach.
		if (rendererSet) {
			onPause();
			super.onDetachedFromWindow();
		}
	}

	public void pauseRenderer() {
		queueEvent(new PauseRendererTask(this));
	}

	public void stopRendering() {
		queueEvent(new StopRendererTask(this));
	}

	public void resumeRendering() {
		queueEvent(new ResumeRendererTask(this));
	}


	@Override
	public SurfaceHolder getHolder() {
		// Returning the engine's holder makes GL render into the wallpaper surface instead of a
		// window of its own. GLSurfaceView's constructor asks before engine is assigned and gets
		// the view's own holder, whose callbacks never fire: the engine forwards its own.
		if (engine == null)
			return super.getHolder();
		return engine.getSurfaceHolder();
	}

	public boolean getRendererSet() {
		return rendererSet;
	}

	@Override
	public void setRenderer(Renderer renderer) {

		super.setRenderer(renderer);

		if (renderer != null) {
			rendererSet = true;
			// A non-null renderer must be a LeenRenderer; any other type fails this cast.
			this.renderer = (LeenRenderer) renderer;
		}
	}
}
