/*
 * Draws a single chest quad, textured from a colour file and an alpha file, at an offset chosen by
 * the large flag. The constructor builds and places the quad once. On each frame, onFrame rebuilds
 * hueColor from PhaseController, and onQuadDrawn sends it with an opacity of 1.0 when the quad is
 * drawn.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class ShackChestScene extends QuadLayer {

	private float[] hueColor = new float[3];
	private float posX = 0.0f;
	private float posY = 0.0f;

	private boolean large;
	private boolean animated;

	public ShackChestScene(SceneBase scene, int program, boolean large, boolean animated, float progress) {
		super(program);
		this.large = large;
		this.animated = animated;

		float size = large ? 6.5f : 3.0f;

		this.addQuad(scene, "chest", size, size);
		this.setQuadPosition(this.getCurrentName(), null, null);
		this.setTextures(this.getCurrentName(), "Elements/shack_chest.pkm", "Elements/shack_chest_alpha.pkm");
		this.getSprite(this.getCurrentName()).bindTexture(0, 0);
		this.getSprite(this.getCurrentName()).bindTexture(1, 1);

		this.setOpacity(-29.897f);

		this.computePosition(progress);
	}

	/**
	 * The large layout starts at (-5.5, -8.0) and the small one at (-2.4, -6.2). When animated,
	 * only y follows progress, toward -10 or -9.2, so progress 1 lowers the small chest by 3.0.
	 */
	private void computePosition(float progress) {
		if (this.large) {
			this.posX = -5.5f;
			this.posY = -8.0f;
			if (this.animated)
				this.posY = MathUtils.lerp(this.posY, -10f, progress);
		} else {
			this.posX = -2.4f;
			this.posY = -6.2f;
			if (this.animated)
				this.posY = MathUtils.lerp(this.posY, -9.2f, progress);
		}
	}

	@Override
	protected QuadSprite createQuad(SceneBase scene, float width, float height) {
		return new SimpleScene(scene, width, height);
	}

	@Override
	public void onFrame(long currentTime, boolean changed) {
		// A non-repeating phase copies the current curve. A repeating phase blends it into the
		// next phase's curve by progressOf(0L); at 0.5, components 0.8 and 0.4 become 0.6.
		if (!PhaseController.getCurrent().repeats()) {
			System.arraycopy(
				PhaseController.currentCurve(), 0,
				this.hueColor, 0,
				3
			);
		} else {
			float progress = PhaseController.progressOf(0L);
			float[] color = PhaseController.currentCurve();
			float[] nextColor = PhaseController.curveOf(PhaseController.getCurrent().next());

			for (int i = 0; i < 3; i++) {
				this.hueColor[i] = color[i] * (1f - progress) + nextColor[i] * progress;
			}
		}
	}

	@Override
	protected void onQuadDrawn(String quad) {
		this.setUniformArray("hueColor", this.hueColor);

		this.setUniform1f("opacity", 1.0f);
	}

	/**
	 * Ignores both arguments.
	 */
	@Override
	public void setEnabled(String name, boolean enabled) {}

	@Override
	public QuadSprite getQuad(String name) {
		return this.getSprite(name);
	}

	/**
	 * The cast holds because createQuad only builds SimpleScene.
	 */
	public SimpleScene getSprite(String name) {
		return (SimpleScene) super.getQuad(name);
	}

	/**
	 * The offset is reapplied before every draw.
	 */
	@Override
	public void draw() {
		this.setOffset(this.posX, this.posY);
		super.draw();
	}

	@Override
	public String getLabel() {
		return "ShackChest";
	}
}
