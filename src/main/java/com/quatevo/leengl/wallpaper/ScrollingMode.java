/*
 * Three scrolling sources; IslandService picks one from the "scrolling_mode" preference.
 */
package com.quatevo.leengl.wallpaper;

public enum ScrollingMode {
	Launcher,
	Custom,
	Auto
}
