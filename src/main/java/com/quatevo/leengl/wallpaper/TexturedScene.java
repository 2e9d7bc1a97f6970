/*
 * Extends QuadSprite so that each of its textures can be bound to a chosen texture unit. The slots
 * array runs parallel to the inherited textureNames: setTextures allocates it empty, addTextures
 * grows it and keeps earlier bindings, and releaseTextures drops it. bindTextureToUnit fills a
 * slot and enableTexture toggles it. At draw time bindTexture() activates the unit of each enabled
 * slot, sets that slot's sampler uniform and binds the named texture. Slots must therefore be
 * bound after setTextures or addTextures.
 */
package com.quatevo.leengl.wallpaper;

import android.opengl.GLES20;

import java.util.Arrays;

public class TexturedScene extends QuadSprite {

	/**
	 * One entry per texture name, indexed the same way; an entry is null until that texture is
	 * bound to a unit.
	 */
	private TextureSlot[] slots;
	
	public TexturedScene(SceneBase scene, float width, float height) {
		super(scene, width, height);
	}	
	
	@Override
	protected void bindTexture() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].enabled) {				
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + slots[i].unit);				
				
				// The uniform name is derived once and cached: unit 0 gives "u_Tex1", and unit 1
				// gives "u_Tex2".
				if (slots[i].uniformName == null) {					
					slots[i].uniformName = "u_Tex" + (slots[i].unit + 1);					
				}
				
				GLES20.glUniform1i(getUniformLocation(slots[i].uniformName), slots[i].unit);
				// Slot i always holds texture index i, because bindTextureToUnit creates each slot
				// at slots[texIndex].
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, TextureManager.getTextureId(scene, textureNames[slots[i].textureIndex]));
			}
		}
	}
	
	public void bindTexture(int texIndex, int texUnit) {
		bindTextureToUnit(texIndex, texUnit, true);
	}

	public void bindTextureToUnit(int texIndex, int texUnit, boolean enable) {
		if (texIndex < 0 || texIndex >= textureNames.length)
			throw new RuntimeException("BindTextureIndexToUnit. List index out of bounds.");
		
		if (slots[texIndex] == null) {
			slots[texIndex] = new TextureSlot(this, texIndex, texUnit, enable);		
		} else {
			slots[texIndex].unit = texUnit;
			slots[texIndex].enabled = enable;
			// Cleared so that the next draw derives the uniform name from the new unit.
			slots[texIndex].uniformName = null;
		}		
	}
	
	public void enableTexture(int texIndex, boolean enable) {
		if (texIndex < 0 || texIndex >= textureNames.length)
			throw new RuntimeException("EnableTexture. List index out of bounds.");
		
		// A texture that was never bound to a unit has no slot, so this call does nothing for it.
		if (slots[texIndex] != null)
			slots[texIndex].enabled = enable;
	}
	
	@Override
	public void setTextures(String... names) {
		super.setTextures(names);
		// Replacing the array discards every earlier unit binding.
		slots = new TextureSlot[names.length];
	}
	
	@Override
	public void addTextures(String... names) {
		if (slots == null) {
			// With no slots yet, setTextures sets the names and a slot array of matching length.
			setTextures(names);
			return;
		}
		super.addTextures(names);
		int oldlen = slots.length;
		// Example: two slots plus one new name give three slots, and the new one is null.
		slots = Arrays.copyOf(slots, oldlen + names.length);
	}
	
	@Override
	public boolean hasTexture() {
		if (textureNames == null)
			return false;
				
		int texCount = 0;
		
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].enabled) {
				texCount++;
				
				// Id 0 is no GL texture, so the scene is not drawable yet. The method is true only
				// if at least one slot is enabled and every enabled slot has a nonzero id.
				if (TextureManager.getTextureId(scene, textureNames[slots[i].textureIndex]) == 0)
					return false;
			}
		}			
			
		if (texCount == 0)
			return false;
		
		return true;
	}

	@Override
	public void releaseTextures() {
		super.releaseTextures();
		slots = null;
	}
	
}
