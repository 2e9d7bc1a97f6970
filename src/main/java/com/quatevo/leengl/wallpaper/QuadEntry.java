/*
 * Per-quad record in a QuadLayer: sprite, position and opacity, which draw uses as z.
 */
package com.quatevo.leengl.wallpaper;

import com.quatevo.leengl.util.Vector2;

final class QuadEntry {

	public QuadSprite quad;
	public Vector2 position;
	public float opacity;
	final QuadLayer owner;

	QuadEntry(QuadLayer owner) { this.owner = owner; }
}
