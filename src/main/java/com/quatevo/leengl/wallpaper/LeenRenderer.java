/*
 * Base renderer of a wallpaper: the GL callbacks, the camera's view and projection matrices, the
 * viewport, an optional frame rate limit, and the listeners for the gestures that the engine's
 * PageGestureDetector hands on. It runs from its creation until stop.
 */
package com.quatevo.leengl.wallpaper;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.quatevo.leengl.input.GestureListener;
import com.quatevo.leengl.input.PageGestureDetector;
import com.quatevo.leengl.input.ScaleListener;
import com.quatevo.leengl.input.TapListener;
import com.quatevo.leengl.util.Vector2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class LeenRenderer implements GLSurfaceView.Renderer, GestureListener, TapListener, ScaleListener {

	/** True for previews, set by the engine. */
	public boolean preview = false;

	protected final float[] viewMatrix = new float[16];
	protected final float[] projectionMatrix = new float[16];
	protected int[] viewport;
	protected boolean surfaceCreated = false;
	protected float cameraPos = 0.0f;

	private final Context context;
	private LeenGLSurfaceView glView;
	private PageGestureDetector listener;
	private volatile boolean running = true;
	private boolean frameLimited = false;
	private int frameRate = 30;

	public LeenRenderer(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setGlView(LeenGLSurfaceView glView) {
		this.glView = glView;
	}

	public LeenGLSurfaceView getGlView() {
		return glView;
	}

	public boolean hasGlView() {
		return glView != null;
	}

	public void setListener(PageGestureDetector listener) {
		this.listener = listener;
	}

	public PageGestureDetector getListener() {
		return listener;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Stops rendering for good; called on the GL thread when the surface is destroyed.
	 */
	public void stop() {
		running = false;
	}

	/** Called on the GL thread when the wallpaper becomes visible. */
	protected abstract void onStart();

	/** Called on the GL thread when the wallpaper is hidden. */
	protected abstract void onStop();

	/**
	 * Applies the preferences, on the GL thread, each time the wallpaper becomes visible.
	 * @param force Rebuild the scene.
	 */
	public abstract void setRedraw(boolean force);

	public abstract void setCameraPos(float pos);

	protected abstract float getCameraNear();

	protected abstract float getCameraFar();

	public void setFrameLimited(boolean frameLimited) {
		this.frameLimited = frameLimited;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	/**
	 * While limited, sleeps the rest of the frame's 1000 / frame rate milliseconds.
	 * @param frameStart Uptime at which the frame began.
	 * @param now Uptime now.
	 */
	protected void limitFrameRate(long frameStart, long now) {
		if (!frameLimited || frameRate <= 0)
			return;
		long rest = 1000L / frameRate - (now - frameStart);
		if (rest > 0)
			SystemClock.sleep(rest);
	}

	/**
	 * Starts, as a new task, the settings activity that the wallpaper XML of the context's service
	 * names.
	 */
	protected void openWallpaperSettings() {
		Intent query = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, PackageManager.GET_META_DATA)) {
			if (!info.serviceInfo.name.equals(context.getClass().getName()))
				continue;
			try {
				String settings = new WallpaperInfo(context, info).getSettingsActivity();
				if (settings != null) {
					context.startActivity(new Intent().setClassName(context, settings).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			} catch (XmlPullParserException | IOException e) {
				Log.w("LeenRenderer", "No wallpaper settings: " + e.getMessage());
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 notused, EGLConfig config) {
		surfaceCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 notused, int width, int height) {
		viewport = new int[] { 0, 0, width, height };
		GLES20.glViewport(0, 0, width, height);

		float ratio = (float) width / height;
		Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, getCameraNear(), getCameraFar());
		setCameraPos(cameraPos);
	}

	@Override
	public void onDown(float x, float y) {
	}

	@Override
	public void onFling(float x, float y) {
	}

	@Override
	public void onPinch(float x, float y, float pressure) {
	}

	@Override
	public void onScroll(float x, float y) {
	}

	@Override
	public void onScrollEnd(float x, float y) {
	}

	@Override
	public void onTap() {
	}

	@Override
	public void onScale(int pointers, float distance, Vector2 center) {
	}

	@Override
	public void onScaleEnd() {
	}
}
