/*
 * Robolectric tests for MainActivity. Each test builds a fresh activity, clicks a view by id, and
 * reads the intent it started. When checkActivities(true) is on, starting an intent with no
 * resolver throws, and handle() registers a resolver so a chosen intent can succeed. Registrations
 * stay for the rest of a test. So the OK-button test moves through three stages: nothing resolves,
 * then the chooser resolves, then the setter does too.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Intent click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		// Null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Lets an activity handle the intent once unresolvable starts throw. */
	private static void handle(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Handler";
		// Registered for this exact intent; later activity builds in the same test still see it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void showsQuotedNameThumbAndHint() {
		MainActivity a = start();
		// The header shows the app name wrapped in double quotes.
		assertEquals("\"" + a.getString(R.string.app_name) + "\"", ((TextView) a.findViewById(R.id.tvHeader2)).getText().toString());
		assertEquals(R.drawable.island_thumb, shadowOf(((ImageView) a.findViewById(R.id.ivThumb)).getDrawable()).getCreatedFromResId());
		assertEquals(a.getString(R.string.message_part3_16), ((TextView) a.findViewById(R.id.tvInfo)).getText().toString());
	}

	@Test
	public void okTriesSetterThenChooserThenDialog() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity a = start();
		// Neither wallpaper intent resolves yet, so nothing starts. Instead a not-found dialog
		// appears, and its positive button finishes the activity once the looper idles.
		assertNull(click(a, R.id.bOK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.not_found_caption), shadowOf(dialog).getTitle());
		assertFalse(a.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		handle(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		a = start();
		// With only the chooser resolvable, OK opens it. OK also toasts part1 + app name + part2
		// and finishes.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(a, R.id.bOK).getAction());
		assertEquals(a.getString(R.string.small_message_part1) + a.getString(R.string.app_name) + a.getString(R.string.small_message_part2), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		handle(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER));
		a = start();
		Intent set = click(a, R.id.bOK);
		// Both intents now resolve and the setter wins; it names IslandService as the wallpaper to
		// set.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
		assertEquals(new ComponentName(a, IslandService.class), set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emailTextStartsSendChooserOtherViewsDoNothing() {
		MainActivity a = start();
		// A click on a view with no action, here the info text, must start nothing.
		a.onClick(a.findViewById(R.id.tvInfo));
		assertNull(shadowOf(a).getNextStartedActivity());

		Intent chooser = click(a, R.id.tvEmail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.message_email_header), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent addresses exactly one recipient, the message_email string.
		assertArrayEquals(new String[] {a.getString(R.string.message_email)}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(a.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void socialButtonsOpenPagesFacebookFallsBackToWeb() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Uri facebookWeb = Uri.parse("http://www.facebook.com/examplestudio"), facebookApp = Uri.parse("fb://profile/examplestudio");
		Uri twitter = Uri.parse("http://twitter.com/ExampleStudio");
		handle(new Intent(Intent.ACTION_VIEW, facebookWeb));
		handle(new Intent(Intent.ACTION_VIEW, twitter));
		MainActivity a = start();
		assertEquals(facebookWeb, click(a, R.id.imageButton1).getData());
		assertEquals(twitter, click(a, R.id.imageButton2).getData());
		handle(new Intent(Intent.ACTION_VIEW, facebookApp));
		assertEquals(facebookApp, click(a, R.id.imageButton1).getData());
	}
}
