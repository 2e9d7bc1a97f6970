/*
 * Records how one texture of a TexturedScene is bound: its texture index, its texture unit,
 * whether it is enabled, and its cached sampler uniform name.
 */
package com.quatevo.leengl.wallpaper;

class TextureSlot {
	
	final TexturedScene owner;
	public int textureIndex;
	public int unit;
	public boolean enabled;
	/**
	 * Stays null until the first draw builds it from the unit; TexturedScene clears it whenever
	 * the unit changes.
	 */
	public String uniformName;
	
	public TextureSlot(TexturedScene ownerObject, int texIndex, int texUnit, boolean enable) {
		owner = ownerObject;
		textureIndex = texIndex;
		unit = texUnit;
		enabled = enable;
	}	
	
}
