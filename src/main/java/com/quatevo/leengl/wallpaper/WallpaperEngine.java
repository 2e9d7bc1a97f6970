/*
 * Wallpaper engine that hosts a GLSurfaceView on the wallpaper's own surface and wires the
 * service's renderer and a PageGestureDetector to each other. It forwards touches and launcher
 * page offsets to the detector. The service's scrolling mode decides when the detector is enabled:
 * Launcher at once, Custom never from here, and Auto once the offsets show real paging. On surface
 * destruction the engine waits for the GL thread to stop the renderer before it pauses the view.
 */
package com.quatevo.leengl.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.quatevo.leengl.input.PageGestureDetector;

public class WallpaperEngine extends WallpaperService.Engine implements SurfaceHolder.Callback {

	final LeenWallpaperService service;
	LeenGLSurfaceView glView = null;
	private PageGestureDetector controller = null;
	private boolean activated = false;
	private ScrollingMode mode = ScrollingMode.Auto;
	private boolean released = false;

	public WallpaperEngine(LeenWallpaperService androidWallpaperService) {
		// An inner Engine needs its enclosing service instance, which this qualified super call
		// supplies.
		androidWallpaperService.super();
		service = androidWallpaperService;
	}

	/**
	 * Waits at most 3000 ms for signalRelease; a timeout or an interruption simply returns, so
	 * surfaceDestroyed never blocks longer than that.
	 */
	private synchronized void awaitRelease() {

		try {
			if (!released)
				wait(3000);
		} catch (InterruptedException ex) {

		}
		released = false;
	}

	private void setMode(ScrollingMode mode) {
		this.mode = mode;

		// Auto is left unchanged here and is enabled later in onOffsetsChanged.
		if (this.mode == ScrollingMode.Launcher)
		{
			// enabled immediately
			setActive(true);
		}

		if (this.mode == ScrollingMode.Custom)
		{
			setActive(false);
		}
	}

	private void setActive(boolean value) {
		activated = value;
		// Previews keep the detector disabled whatever the flag says.
		if (controller != null && !isPreview())
		{
			controller.setEnabled(activated);
		}
	}

	final synchronized void signalRelease() {
		released = true;
		notify();
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {

		super.onCreate(surfaceHolder);

		surfaceHolder.addCallback(this);
		glView = new LeenGLSurfaceView(this, service);
		controller = new PageGestureDetector(glView);
		if (isPreview()) {
			controller.setEnabled(false);
		}
		LeenRenderer renderer = service.createRenderer();
		// Previews hide the settings button.
		renderer.preview = isPreview();

		renderer.setGlView(glView);
		renderer.setListener(controller);
		controller.setListener(renderer);
		controller.setTapListener(renderer);
		controller.setScaleListener(renderer);

		// Requests an OpenGL ES 2.0 context and an 8-bit RGBA config with 16-bit depth and no
		// stencil; GLSurfaceView requires both before setRenderer.
		glView.setEGLContextClientVersion(2);
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.setRenderer(renderer);
		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {

		SurfaceHolder holder = getSurfaceHolder();
		if (holder != null) {
			holder.removeCallback(this);
		}

		if (glView != null) {
			glView.releaseView();
			glView = null;
		}

		controller = null;
		super.onDestroy();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
	                             float yOffsetStep, int xPixelOffset, int yPixelOffset) {

		if (controller == null){
			return;
		}

		switch (mode) {

			/*
			 * Enables scrolling once the launcher reports real page offsets.
			 */
			case Auto:
			{
				// Offsets of exactly 0 or 0.5 are ignored, and the step must lie strictly between
				// 0 and 1. For example, xOffset 0.25 with a step of 0.25 enables scrolling, while
				// a step of 0 does not. Once activated, Auto skips this check.
				if (!activated && Math.abs(xOffset - 0.0f) > 0.0001f && Math.abs(xOffset - 0.5f) > 0.0001f){
					// home launcher flipping, enable scroller
					if (xOffsetStep > 0.0f && xOffsetStep < 1.0f) {
						activated = true;
						controller.setEnabled(true);
					}
				}
				break;
			}

			/*
			 * Always enabled.
			 */
			case Launcher:
			{
				setActive(true);
				break;
			}

			/*
			 * Never enabled here.
			 */
			case Custom:
			{
				setActive(false);
				break;
			}
		}

		// Previews never receive page offsets.
		if (!isPreview() && activated) {
			controller.setPageOffset(xOffset, xOffsetStep);
		}

		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (controller != null) {
			controller.handleTouchEvent(event);
		}
		super.onTouchEvent(event);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {

		super.onVisibilityChanged(visible);
		if (glView != null && glView.getRendererSet()) {

			// On becoming visible the detector is first disabled, so Auto must be triggered again
			// by offsets, and then the current mode is applied. Continuous rendering restarts, and
			// the queued resume and pause tasks run on the GL thread in that order.
			if (visible) {
				setActive(false);
				setMode(service.getMode());
				glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
				glView.resumeRendering();
				glView.pauseRenderer();
			} else {
				// When hidden, the queued stop task runs on the GL thread, and frames are drawn
				// only on request.
				glView.stopRendering();
				glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glView.surfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		glView.surfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		if (glView == null)
			return;

		// The task stops the renderer on the GL thread and then notifies this engine. awaitRelease
		// blocks until that happens or 3 seconds pass, and only then is the view paused.
		glView.queueEvent(new SurfaceDestroyTask(this));
		awaitRelease();
		glView.onPause();
		glView.surfaceDestroyed(holder);
	}
}
