package com.quatevo.wallpaper.misteriousisland.lite;

import android.opengl.Matrix;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import com.quatevo.leengl.wallpaper.LeenGLSurfaceView;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.WallpaperEngine;
import com.quatevo.wallpaper.scenes.DirectButton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for IslandService under Robolectric: attaches an engine as the system
 * would, calls the renderer's surface callbacks as the GL thread would, and draws frames.
 */
public class WallpaperHost {

	public final IslandService service = Robolectric.setupService(IslandService.class);
	public final WallpaperEngine engine;
	public final IslandRenderer renderer;

	public WallpaperHost(boolean preview) throws Exception {
		engine = (WallpaperEngine) service.onCreateEngine();
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		engine.onCreate(engine.getSurfaceHolder());
		renderer = (IslandRenderer) ReflectionHelpers.getField(view(), "renderer");
	}

	public LeenGLSurfaceView view() {
		return ReflectionHelpers.getField(engine, "glView");
	}

	public SurfaceHolder holder() {
		return engine.getSurfaceHolder();
	}

	/** Creates and sizes the surface, then makes the wallpaper visible. */
	public void start(int width, int height) throws InterruptedException {
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		setVisible(true);
	}

	public void setVisible(boolean visible) throws InterruptedException {
		engine.onVisibilityChanged(visible);
		awaitGlThread();
	}

	/** Waits until the GL thread has run every task queued so far. */
	public void awaitGlThread() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		view().queueEvent(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS))
			throw new AssertionError("GL thread did not run its tasks");
	}

	public void drawFrames(int count, long millisApart) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(null);
			if (millisApart > 0)
				Thread.sleep(millisApart);
		}
	}

	public IslandScene scene() {
		return ReflectionHelpers.getField(renderer, "state");
	}

	public List<String> labels() {
		List<String> labels = new ArrayList<>();
		for (Renderable object : (List<Renderable>) ReflectionHelpers.getField(scene(), "sceneObjects"))
			labels.add(object.getLabel());
		return labels;
	}

	/** Advances the clock, running what the main looper has due. */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A confirmed single tap, handed on to the GL thread. */
	public void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		advance(ViewConfiguration.getDoubleTapTimeout() + 10);
		awaitGlThread();
	}

	/** A horizontal swipe in four steps, then time for the scroll to settle. */
	public void swipe(float fromX, float toX, long stepMillis) {
		for (int i = 0; i <= 4; i++) {
			touch(i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 1000);
			advance(stepMillis);
		}
		advance(2000);
	}

	/** Screen position of the settings button's centre as last drawn: its vertices stand at model z = 1. */
	public float[] buttonOnScreen() {
		DirectButton button = ReflectionHelpers.getField(renderer, "directButton");
		float[] view = ReflectionHelpers.getField(renderer, "viewMatrix");
		float[] projection = ReflectionHelpers.getField(renderer, "projectionMatrix");
		int[] viewport = ReflectionHelpers.getField(renderer, "viewport");
		float[] modelView = new float[16], mvp = new float[16], clip = new float[4];
		Matrix.multiplyMM(modelView, 0, view, 0, button.getModelMatrix(), 0);
		Matrix.multiplyMM(mvp, 0, projection, 0, modelView, 0);
		Matrix.multiplyMV(clip, 0, mvp, 0, new float[] { 0, 0, 1, 1 }, 0);
		return new float[] { (clip[0] / clip[3] + 1) / 2 * viewport[2], viewport[3] - (clip[1] / clip[3] + 1) / 2 * viewport[3] };
	}
}
