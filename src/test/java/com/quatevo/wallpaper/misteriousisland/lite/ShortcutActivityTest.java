/*
 * Checks that ShortcutActivity answers a create-shortcut request during onCreate alone. The
 * activity is only created, not resumed, yet it must already be finishing with RESULT_OK. Its
 * result intent must carry a launch intent for IslandSettings, the app name as label, and the
 * launcher icon named by resource.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

	@Test
	public void returnsShortcutToSettingsAndFinishes() {
		ShortcutActivity a = Robolectric.buildActivity(ShortcutActivity.class).create().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(new ComponentName(a, IslandSettings.class), launch.getComponent());
		assertEquals(a.getString(R.string.app_name), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(a.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
	}
}
