/*
 * Names the four sides one item can take relative to another.
 */
package com.quatevo.leengl.wallpaper;

public enum RelativePosition {
	LeftOf,
	RightOf,
	TopOf,
	BottomOf
}
