/*
 * Drives the island live wallpaper on the GL thread. The constructor builds an IslandScene and
 * hands the renderer to NativeGL. onSurfaceCreated sets the blend state, builds the scene's GL
 * view for the current orientation, creates the settings button and the overlay, and only then
 * sets initialized. onSurfaceChanged rebuilds the scene and the button when the orientation flips,
 * then passes the matrices on. Each onDrawFrame moves the camera from the scroll value, lets
 * NativeGL render the scene and overlay, draws the button and limits the frame rate, while
 * setRedraw reapplies the stored preferences.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.quatevo.leengl.input.RotationSensor;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.LeenRenderer;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.scenes.DirectButton;
import com.quatevo.wallpaper.utils.NativeGL;
import com.quatevo.wallpaper.utils.SO1;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class IslandRenderer extends LeenRenderer {

	private IslandScene state;
	private DirectButton directButton;
	private SharedPreferences prefs;
	private SO1 overlay;
	private boolean landscape;
	/**
	 * Set at the end of onSurfaceCreated. onDown and setRedraw ignore calls until then, because
	 * the button does not exist before that point.
	 */
	private boolean initialized = false;
	private boolean showDirectButton = true;

	public IslandRenderer(Context context) {
		super(context);

		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

		state = new IslandScene();

		NativeGL.init(context, this);
	}

	/**
	 * Landscape uses a larger button placed farther out. The multi-texture program is needed
	 * because DirectButton binds two textures, to units 0 and 1.
	 */
	private void createDirectButton(SceneBase scene, boolean landscape) {
		float buttonSide;
		float marginX, marginY;

		if (landscape) {
			buttonSide = 0.5f;
			marginX = 3.9f;
			marginY = 2f;
		} else {
			buttonSide = 0.3f;
			marginX = 1.35f;
			marginY = 1.9f;

		}

		directButton = new DirectButton(scene, buttonSide, IslandScene.queryMultiTextureProgram(scene, getContext()), marginX, marginY);
	}

	private void createOverlay() {
		overlay = new SO1(state, IslandScene.querySingleTextureProgram(state, getContext()));
	}

	private void applyFpsSettings() {
		setFrameLimited(prefs.getBoolean("limit_fps", false));
		// Both values are read on every setRedraw; the defaults are no frame limit and 30 frames
		// per second.
		setFrameRate(prefs.getInt("fps", 30));
	}
	
	
	private void applyButtonSettings() {
		
		showDirectButton = prefs.getBoolean("show_direct_button", true);

		
		// The defaults put the button at the top right with no offset; DirectButton moves it in
		// steps of one tenth of its width.
		directButton.setButtonPosition(prefs.getString("button_position", "topright"), 
									   prefs.getInt("h_adjustment", 0),
									   prefs.getInt("v_adjustment", 0));
	}

	@Override
	public void onDown(float x, float y) {

		if (!initialized || !isRunning() || !hasGlView())
			return;

		// Check whether the touch hits the settings button
		Vector2 planePos = MathUtils.screenToPlane(x, y, directButton.getModelMatrix(), viewMatrix, projectionMatrix, viewport, getCameraNear(), getCameraFar());

		// The plane point is computed with the model matrix left by the last drawButton call, so
		// the hit test follows where the button was drawn. containsTouch treats a null point as a
		// miss.
		if (!directButton.containsTouch(planePos))
			return;

		openWallpaperSettings();
	}

	@Override
	public void setRedraw(boolean force) {

		if (!initialized || !isRunning() || !hasGlView())
			return;

		getListener().setPageCount(prefs.getInt("virt_screens", 5));

		applyFpsSettings();
		applyButtonSettings();
		// The scene is forced to refresh either on request or on the first call after the surface
		// was created. Clearing surfaceCreated afterwards makes that automatic force happen only
		// once.
		IslandScene.applyPreferences(state, prefs, force || surfaceCreated);

		if (surfaceCreated)
			surfaceCreated = false;
	}

	/**
	 * The camera looks down the negative z axis. The button, drawn at z -4, lies between these
	 * near and far distances of 1 and 100.
	 */
	@Override
	protected float getCameraNear() {
		return 1f;
	}

	@Override
	protected float getCameraFar() {
		return 100f;
	}

	@Override
	protected void onStart() {
		RotationSensor.startSensor();
	}

	@Override
	protected void onStop() {
		RotationSensor.stopSensor();
	}

	@Override
	public void stop() {
		super.stop();
		IslandScene.applyRelease(state, true);

		state = null;

		// The overlay and the button are only created in onSurfaceCreated, so each one is checked
		// before it is released.
		if (overlay != null) {
			overlay.release(true);
			overlay = null;
		}

		if (directButton != null) {
			directButton.release(true);
			directButton = null;
		}
	}

	@Override
	public void onDrawFrame(GL10 notused) {
		if (!isRunning() || !hasGlView())
			return;

		// Taken before rendering so that limitFrameRate can account for the time this frame took.
		long frameStart = SystemClock.uptimeMillis();

		// Maps the scroll value linearly onto camera x: 0 gives -2, 0.5 gives 0, and 1 gives 2.
		setCameraPos(getListener().updateScroll() * 4.0f + -2.0f);

		NativeGL.render(state, overlay);
		
		// The button is skipped in preview mode and when the preference hides it.
		if (!preview && showDirectButton ) {
			// Zeroing the offset leaves only the corner position from setButtonPosition for
			// drawButton to use.
			directButton.setPositionX(.0f);
			directButton.drawButton();			
		}

		limitFrameRate(frameStart, SystemClock.uptimeMillis());
	}

	@Override
	public void onSurfaceChanged(GL10 notused, int width, int height) {
		if (!isRunning() || !hasGlView())
			return;

		landscape = width > height;

		// Read before super.onSurfaceChanged runs, from entries 2 and 3 of the previous viewport.
		// With no viewport yet, the surface counts as portrait.
		boolean wasLandscape = (viewport != null && viewport[2] > viewport[3]);

		// While surfaceCreated is still set, the scene and button just built in onSurfaceCreated
		// are kept. Otherwise a change of orientation releases the scene with false, rebuilds its
		// GL view, recreates the button at the other size, and reapplies every preference through
		// setRedraw(true).
		if (!surfaceCreated && landscape != wasLandscape) {
			IslandScene.applyRelease(state, false);
			IslandScene.applyGlView(state, getGlView(), landscape);

			directButton.release(true);
			createDirectButton(state, landscape);

			setRedraw(true);
		}

		super.onSurfaceChanged(notused, width, height);

		// The button and the overlay are created in onSurfaceCreated, so this code expects that
		// method to have run first.
		directButton.setMatrices(viewMatrix, projectionMatrix);
		overlay.setMatrices(viewMatrix, projectionMatrix);
								
		IslandScene.applyMatrices(state, viewMatrix, projectionMatrix);

	}

	@Override
	public void onSurfaceCreated(GL10 notused, EGLConfig config) {
		super.onSurfaceCreated(notused, config);

		if (!isRunning() || !hasGlView())
			return;

		// With depth testing off, overlap depends only on draw order. The blend function expects
		// colors that are already multiplied by alpha.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		DisplayMetrics realMetrics = getContext().getResources().getDisplayMetrics();

		// No surface size is known yet, so the orientation comes from the display metrics.
		landscape = realMetrics.widthPixels > realMetrics.heightPixels;

		IslandScene.applyGlView(state, getGlView(), landscape);

		createDirectButton(state, landscape);

		createOverlay();

		initialized = true;
	}

	@Override
	public void setCameraPos(float pos) {
		// The eye sits at (pos, 0, 0) and looks toward (pos, 0, -1) with y up, so scrolling slides
		// the camera sideways without turning it.
		Matrix.setLookAtM(viewMatrix, 0, pos, 0.0f, 0.0f, pos, 0f, -1f, 0.0f, 1f, 0f);

		this.cameraPos = pos;
	}

}
