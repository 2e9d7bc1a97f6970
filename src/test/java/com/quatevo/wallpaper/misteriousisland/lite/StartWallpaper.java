/*
 * Runs a short wallpaper session through WallpaperHost: it starts at 1080x1920, draws 60 frames,
 * then taps the settings button. It asserts nothing, so it fails only when a call throws, such as
 * the GL-thread wait timing out.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import static org.robolectric.Shadows.shadowOf;

import com.quatevo.leengl.wallpaper.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the wallpaper with Robolectric as its host (the README's start command), doing the
 * host's part only, and prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	@Test
	public void run() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.start(1080, 1920);
		System.out.println("Scene objects: " + host.labels());

		int frames = 60;
		for (int i = 0; i < frames; i++) {
			// Each frame first moves the main looper's clock 33 ms, running what falls due. 60
			// frames cover about 1.98 s, and the test thread calls the renderer directly.
			WallpaperHost.advance(33);
			host.renderer.onDrawFrame(null);
		}
		System.out.println("Frames drawn: " + frames + ", scene ready: " + host.scene().isActive()
				+ ", sky texture id: " + TextureManager.getTextureId(host.scene(), "Sky/sky_day.pkm"));

		// Projected from the matrices of the last drawn frame, so it must follow the drawing. It
		// returns x and y in pixels, with y counted from the top.
		float[] button = host.buttonOnScreen();
		host.tap(button[0], button[1]);
		// getNextStartedActivity prints null if the tap started nothing.
		System.out.println("Tap on the settings button at " + (int) button[0] + "," + (int) button[1] + " started: "
				+ shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
