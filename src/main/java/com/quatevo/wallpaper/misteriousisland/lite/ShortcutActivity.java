/*
 * Gives the base shortcut activity the launcher icon, the app name, and IslandSettings as the
 * component the shortcut opens.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.content.ComponentName;

public class ShortcutActivity extends
		com.quatevo.leengl.wallpaper.ShortcutActivity {

	@Override
	protected int getIconResource() {
		return R.drawable.ic_launcher;
	}

	@Override
	protected ComponentName getTargetComponent() {
		return new ComponentName(this, IslandSettings.class);
	}

	@Override
	protected String getShortcutName() {
		return getString(R.string.app_name);
	}

}
