/*
 * Runs the island wallpaper end to end under Robolectric through a WallpaperHost, which starts the
 * engine at a screen size, toggles visibility and feeds it offsets and touches. The tests cover
 * building the scene and animating it by frames, and preferences from the default shared
 * preferences taking effect on start or when the wallpaper is next shown. They also cover the
 * scrolling modes, the settings button, the frame rate limit, and rebuilding for landscape. The
 * remaining tests check release when the surface is destroyed, the rotation sensor's lifecycle and
 * swipe scaling. Private state is read by reflection.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.quatevo.leengl.input.PageGestureDetector;
import com.quatevo.leengl.input.RotationSensor;
import com.quatevo.leengl.input.ScaleListener;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.HandleList;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.Renderable;
import com.quatevo.leengl.wallpaper.TextureManager;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;
import com.quatevo.wallpaper.misteriousisland.lite.scene2.CloudFactory;
import com.quatevo.wallpaper.scenes.DirectButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IslandServiceTest {

	/**
	 * These are the labels of the optional island objects that a start with default preferences
	 * places in the scene.
	 */
	private static final String[] OBJECTS = { "Hammock", "Sunshade", "PalmTree", "Shack", "ShackChest", "BeachChest",
			"BrokenSteeringWheel", "ChaiseLounge", "LifeRing", "FishingNet", "Boat" };

	/**
	 * Edits go to the default preferences, which a host reads when it starts and again each time
	 * it is shown.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Looks an object up by its label in the scene's private sceneObjects list.
	 */
	private static Renderable object(WallpaperHost host, String label) {
		return ((HandleList) ReflectionHelpers.getField(host.scene(), "sceneObjects")).findByName(label);
	}

	/**
	 * Draws one frame first, so the camera position has followed the latest offsets or gestures
	 * before it is read.
	 */
	private static float cameraX(WallpaperHost host) {
		host.renderer.onDrawFrame(null);
		return ReflectionHelpers.getField(host.renderer, "cameraPos");
	}

	/**
	 * Returns the next activity the application started, or null when none was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startBuildsTheSceneAndFramesAnimateIt() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);

		List<String> labels = host.labels();
		for (String label : new String[] { "Sky", "Sun", "Water", "Blur", "Island", "LargeCloud1", "SmallCloud1", "SmallCloud5" })
			assertTrue(label, labels.contains(label));
		for (String label : OBJECTS)
			assertTrue(label, labels.contains(label));

		host.renderer.onDrawFrame(null);
		QuadLayer hammock = (QuadLayer) object(host, "Hammock");
		assertTrue(hammock.isReady());
		assertNotEquals(0, TextureManager.getTextureId(host.scene(), "Elements/hammock.pkm"));
		float[] model = hammock.getQuad("hammock").getModelMatrix();
		// Element 12 of the hammock quad's model matrix is its x translation, which the default
		// layout puts at -5.9.
		assertEquals(-5.9f, model[12], 0.001f);

		// A cloud's x, the water frame and a leaf's model matrix are sampled here. Fifteen frames,
		// each 100 ms apart, must then change all three.
		float cloudX = CloudFactory.itemFor("large_clouds", host.scene(), 0).x;
		int waterFrame = ReflectionHelpers.getField(object(host, "Water"), "frame");
		// The matrix is cloned, so the comparison after the frames is made against the values from
		// before them.
		float[] leaf = ((QuadLayer) object(host, "PalmTree")).getQuad("leaf1").getModelMatrix().clone();
		for (int i = 0; i < 15; i++) {
			WallpaperHost.advance(100);
			host.renderer.onDrawFrame(null);
		}
		assertNotEquals(cloudX, CloudFactory.itemFor("large_clouds", host.scene(), 0).x, 0.0001f);
		assertNotEquals(waterFrame, (int) ReflectionHelpers.getField(object(host, "Water"), "frame"));
		assertFalse(Arrays.equals(leaf, ((QuadLayer) object(host, "PalmTree")).getQuad("leaf1").getModelMatrix()));
		// After 1.5 s of frames, the phase controller is expected to be in its hold phase.
		assertEquals(TransitionPhase.hold, PhaseController.getCurrent());
	}

	@Test
	public void aPreferenceTurnedOffRemovesItsObjectWhenNextVisible() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		// Turning the preference off changes nothing while the wallpaper stays visible. Hiding it
		// and showing it again removes the Boat, and turning the preference back on adds the Boat
		// the same way.
		prefs.edit().putBoolean("boat", false).commit();
		assertTrue(host.labels().contains("Boat"));

		host.setVisible(false);
		host.setVisible(true);
		assertFalse(host.labels().contains("Boat"));

		prefs.edit().putBoolean("boat", true).commit();
		host.setVisible(false);
		host.setVisible(true);
		assertTrue(host.labels().contains("Boat"));
	}

	@Test
	public void scrollingFollowsTheModes() throws Exception {
		prefs.edit().putString("scrolling_mode", "builtin").commit();
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		// In builtin mode the camera follows the x offset on a range of four units. With an x step
		// of 0.25, offset 0 gives -2 and offset 1 gives 2.
		host.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(-2f, cameraX(host), 0.001f);
		host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(2f, cameraX(host), 0.001f);

		// Auto ignores offsets that show no paging, then follows them.
		prefs.edit().putString("scrolling_mode", "auto").commit();
		host.setVisible(false);
		host.setVisible(true);
		// Offsets with a zero step show no paging, so auto mode ignores them and the camera stays
		// at 2. Once a step of 0.25 arrives, offset 0.25 maps to -2 + 4 × 0.25 = -1.
		host.engine.onOffsetsChanged(0.5f, 0f, 0f, 0f, 0, 0);
		host.engine.onOffsetsChanged(0.25f, 0f, 0f, 0f, 0, 0);
		assertEquals(2f, cameraX(host), 0.001f);
		host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(-1f, cameraX(host), 0.001f);

		// Custom: a slow swipe to the left scrolls one page to the right, a fling back one page.
		prefs.edit().putString("scrolling_mode", "custom").putInt("virt_screens", 5).commit();
		WallpaperHost custom = new WallpaperHost(false);
		custom.start(1080, 1920);
		assertEquals(0f, cameraX(custom), 0.001f);
		// Each page moves the camera by one unit, from 0 to 1 and back again.
		custom.swipe( 900, 100, 300);
		assertEquals(1f, cameraX(custom), 0.001f);
		custom.swipe( 100, 900, 10);
		assertEquals(0f, cameraX(custom), 0.001f);
	}

	@Test
	public void theSettingsButtonOpensTheSettingsWhereDrawn() throws Exception {
		prefs.edit().putString("button_position", "bottomleft").putInt("h_adjustment", 2).commit();
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		host.renderer.onDrawFrame(null);
		float[] model = ((DirectButton) ReflectionHelpers.getField(host.renderer, "directButton")).getModelMatrix();
		// At bottomleft the button's x is -1.35, shifted by 0.03 for each step of h_adjustment.
		// Here that is two steps, giving -1.29, and its y is -1.9.
		assertEquals(-1.35f + 2 * 0.03f, model[12], 0.001f);
		assertEquals(-1.9f, model[13], 0.001f);

		// A tap at the screen centre misses the button, so nothing is started.
		host.tap( 540, 960);
		assertNull(nextStarted());
		float[] button = host.buttonOnScreen();
		// A tap at the button's screen point starts the settings activity with the new-task flag
		// set.
		host.tap( button[0], button[1]);
		Intent started = nextStarted();
		assertEquals(IslandSettings.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void theSettingsButtonIsNotDrawnInPreviewOrWhenOff() throws Exception {
		WallpaperHost preview = new WallpaperHost(true);
		preview.start(1080, 1920);
		preview.renderer.onDrawFrame(null);
		// Element 14 is the button's z translation, which stays 0 in preview and when
		// show_direct_button is off.
		assertEquals(0f, ((DirectButton) ReflectionHelpers.getField(preview.renderer, "directButton")).getModelMatrix()[14], 0f);

		prefs.edit().putBoolean("show_direct_button", false).commit();
		WallpaperHost off = new WallpaperHost(false);
		off.start(1080, 1920);
		off.renderer.onDrawFrame(null);
		assertEquals(0f, ((DirectButton) ReflectionHelpers.getField(off.renderer, "directButton")).getModelMatrix()[14], 0f);
	}

	@Test
	public void limitFpsCapsTheFrameRate() throws Exception {
		// At 10 fps each frame is given 100 ms, so five frames take at least 500 ms of uptime.
		prefs.edit().putBoolean("limit_fps", true).putInt("fps", 10).commit();
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		long start = SystemClock.uptimeMillis();
		host.drawFrames(5, 0);
		assertTrue(SystemClock.uptimeMillis() - start >= 500);
	}

	@Test
	public void turningTheScreenRebuildsTheSceneInLandscapeSizes() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		// A portrait start sizes the sky quad 400 wide. A landscape surface change rebuilds it at
		// 640 and makes the button 0.5 wide.
		assertEquals(400f, ((QuadLayer) object(host, "Sky")).getQuad("main").getSize().width, 0f);
		host.renderer.onSurfaceChanged(null, 1920, 1080);
		assertEquals(640f, ((QuadLayer) object(host, "Sky")).getQuad("main").getSize().width, 0f);
		assertEquals(0.5f, ((DirectButton) ReflectionHelpers.getField(host.renderer, "directButton")).getSize().width, 0f);
	}

	@Test
	public void surfaceDestroyedStopsAndReleases() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		host.renderer.onDrawFrame(null);
		IslandScene scene = host.scene();
		// Destroying the surface stops the renderer and drops the scene. The saved scene's texture
		// lookup then gives 0 and its fifth shader program slot reads -1. onDestroy afterwards
		// clears the engine's glView.
		host.engine.surfaceDestroyed(host.holder());
		assertFalse(host.renderer.isRunning());
		assertNull(host.scene());
		assertEquals(0, TextureManager.getTextureId(scene, "Elements/hammock.pkm"));
		assertEquals(-1, ((int[]) ReflectionHelpers.getField(scene, "shaderPrograms"))[4]);
		host.engine.onDestroy();
		assertNull(ReflectionHelpers.getField(host.engine, "glView"));
	}

	@Test
	public void aTapBeforeTheSurfaceExistsOpensNothing() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		// With no surface started yet, a touch must not open the settings.
		host.renderer.onDown(540, 960);
		assertNull(nextStarted());
	}

	@Test
	public void theRotationSensorRunsOnlyWhileVisible() throws Exception {
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		ShadowSensorManager manager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		manager.addSensor(rotation);
		// A RotationSensor is started, and the loop waits up to 100 × 20 ms for its listener to
		// register before a rotation event is sent.
		RotationSensor sensor = new RotationSensor(RuntimeEnvironment.getApplication());
		sensor.start();
		try {
			for (int i = 0; i < 100 && !manager.hasListener(sensor, rotation); i++)
				Thread.sleep(20);
			manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] { 0, 0, 0, 1 }).build());
			// The first event received marks the sensor ready.
			assertTrue(ReflectionHelpers.getField(sensor, "ready"));
			WallpaperHost host = new WallpaperHost(false);
			host.start(1080, 1920);
			// Hiding the wallpaper unregisters the sensor's listener, and showing it again
			// registers the listener for the rotation sensor.
			host.setVisible(false);
			assertFalse(manager.hasListener(sensor));
			host.setVisible(true);
			assertTrue(manager.hasListener(sensor, rotation));
		} finally {
			((Handler) ReflectionHelpers.getField(sensor, "handler")).getLooper().quit();
			// Besides quitting the sensor's looper, the static instance is cleared, so later tests
			// create the sensor afresh.
			ReflectionHelpers.setStaticField(RotationSensor.class, "instance", null);
		}
	}

	@Test
	public void aBackAndForthSwipeScalesAboutTheCentreOfItsSwing() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		// The scale listener on the engine's gesture detector is replaced by one that records
		// every reported centre.
		List<Vector2> centres = new ArrayList<>();
		((PageGestureDetector) ReflectionHelpers.getField(host.engine, "controller")).setScaleListener(new ScaleListener() {
			public void onScale(int pointers, float distance, Vector2 centre) { centres.add(centre); }
			public void onScaleEnd() { }
		});
		host.touch(MotionEvent.ACTION_DOWN, 100, 1000);
		// The x position swings between 100 and 500, so the centre of the swing is (100 + 500) / 2
		// = 300, the value the last reported centre must hold.
		for (float x : new float[] { 300, 500, 400, 200, 100, 200, 400, 500, 400, 200, 100, 200 })
			host.touch(MotionEvent.ACTION_MOVE, x, 1000);
		host.awaitGlThread();
		assertEquals(300f, centres.get(centres.size() - 1).x, 0.01f);
	}
}
