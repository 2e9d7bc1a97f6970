/*
 * Supplies the wallpaper service with an IslandRenderer and chooses the scrolling mode from the
 * stored preferences.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.preference.PreferenceManager;

import com.quatevo.leengl.wallpaper.LeenRenderer;
import com.quatevo.leengl.wallpaper.LeenWallpaperService;
import com.quatevo.leengl.wallpaper.ScrollingMode;

public class IslandService extends LeenWallpaperService {

	@Override
	public LeenRenderer createRenderer() {
		return new IslandRenderer(this);
	}
	
	@Override
	public ScrollingMode getMode() {
		// "builtin" maps to Launcher and "custom" to Custom; the default "auto" and any other
		// value give Auto.
		String mode = PreferenceManager.getDefaultSharedPreferences(this).getString("scrolling_mode", "auto");
		ScrollingMode scrollingMode;
		
		if (mode.equals("builtin"))
			scrollingMode = ScrollingMode.Launcher;
		else if (mode.equals("custom"))
			scrollingMode = ScrollingMode.Custom;
		else
			scrollingMode = ScrollingMode.Auto;
		
		return scrollingMode;
	}

}
