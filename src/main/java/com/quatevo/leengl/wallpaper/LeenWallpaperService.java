/*
 * Base service that gives every new wallpaper engine a WallpaperEngine bound to this service.
 * Subclasses supply the renderer the engine installs and the scrolling mode it reads each time it
 * becomes visible.
 */
package com.quatevo.leengl.wallpaper;

import android.service.wallpaper.WallpaperService;

public abstract class LeenWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	/**
	 * Creates the renderer for a new {@link com.quatevo.leengl.wallpaper.WallpaperEngine}.
	 * @return Non-null {@link LeenRenderer}.
	 */
	public abstract LeenRenderer createRenderer();

	/**
	 * Queried by the {@link com.quatevo.leengl.wallpaper.WallpaperEngine} whenever it becomes visible.
	 * @return Current {@link com.quatevo.leengl.wallpaper.ScrollingMode} enumeration value.
	 */
	public abstract ScrollingMode getMode();
}
