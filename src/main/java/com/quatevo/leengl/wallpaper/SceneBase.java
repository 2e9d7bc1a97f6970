/*
 * Base of a scene: the objects it holds, their GL programs, preferences and matrices. The
 * renderer reaches a scene only through the static entry points, which hand on to the scene's own
 * methods.
 */
package com.quatevo.leengl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SceneBase {

	public static void applyGlView(SceneBase scene, LeenGLSurfaceView view, boolean landscape) {
		scene.setGlView(view, landscape);
	}

	public static void applyPreferences(SceneBase scene, SharedPreferences prefs, boolean rebuild) {
		scene.loadPreferences(prefs, rebuild);
	}

	public static void applyMatrices(SceneBase scene, float[] viewMatrix, float[] projectionMatrix) {
		scene.setMatrices(viewMatrix, projectionMatrix);
	}

	public static void applyRelease(SceneBase scene, boolean releaseGl) {
		scene.release(releaseGl);
	}

	/**
	 * @return The program for two textures, a colour and an alpha texture.
	 */
	public static int queryMultiTextureProgram(SceneBase scene, Context context) {
		return scene.getMultiTextureProgram(context);
	}

	/**
	 * @return The program for one texture.
	 */
	public static int querySingleTextureProgram(SceneBase scene, Context context) {
		return scene.getSingleTextureProgram(context);
	}

	protected abstract int getSingleTextureProgram(Context context);

	protected abstract int getMultiTextureProgram(Context context);

	protected abstract Renderable findObject(String name);

	protected abstract void loadPreferences(SharedPreferences prefs, boolean rebuild);

	protected abstract void loadPreferencesEx(SharedPreferences prefs, boolean dummy, boolean rebuilt);

	protected abstract void addObject(Renderable object);

	protected abstract boolean removeObject(Renderable object);

	protected abstract void setGlView(LeenGLSurfaceView view, boolean landscape);

	protected abstract void release(boolean releaseGl);

	protected abstract void setMatrices(float[] viewMatrix, float[] projectionMatrix);

	protected abstract boolean isEnabled();

	protected abstract void advanceFrame();

	/**
	 * Advances and draws the scene once all its visible objects are ready.
	 * @return true if the scene was drawn.
	 */
	public abstract boolean isActive();
}
