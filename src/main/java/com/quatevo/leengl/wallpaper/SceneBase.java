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

	public static void applyFlag(SceneBase scene, boolean flag) {
		scene.setEnabledFlag(flag);
	}

	/**
	 * @return The program for two textures, a colour and an alpha texture.
	 */
	public static int queryHeight(SceneBase scene, Context context) {
		return scene.getSceneSize(context);
	}

	/**
	 * @return The program for one texture.
	 */
	public static int queryInt(SceneBase scene, Context context) {
		return scene.getSceneValue(context);
	}

	protected abstract int getSceneValue(Context context);

	protected abstract int getSceneSize(Context context);

	protected abstract Renderable findTexture(String name);

	protected abstract void loadPreferences(SharedPreferences prefs, boolean rebuild);

	protected abstract void loadPreferencesEx(SharedPreferences prefs, boolean dummy, boolean rebuilt);

	protected abstract void addTexture(Renderable object);

	protected abstract boolean removeTexture(Renderable object);

	protected abstract void setGlView(LeenGLSurfaceView view, boolean lowDetail);

	protected abstract void setEnabledFlag(boolean enabled);

	protected abstract void setMatrices(float[] projectionMatrix, float[] viewMatrix);

	protected abstract boolean isEnabled();

	protected abstract void onRelease();

	/**
	 * Advances and draws the scene once all its visible objects are ready.
	 * @return true if the scene was drawn.
	 */
	public abstract boolean isActive();
}
