/*
 * Draws one textured chaise lounge quad as a scene layer tinted from the phase colour curves. The
 * constructor creates the quad, binds its textures and computes a fixed offset from the large and
 * animated flags and progress. Per frame, onFrame recomputes the tint, onQuadDrawn uploads it and
 * draw shifts the layer by the offset.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class ChaiseLounge extends QuadLayer {
	
	private float[] color = new float[3];
	private boolean large;
	private boolean animated;
	private float posX = 0;
	private float posY = 0;

	public ChaiseLounge(SceneBase scene, int program, boolean large, boolean animated, float progress) {
		
		super(program);
		this.large = large;
		this.animated = animated;
		
		float size = large ? 6.5f : 3f;
		
		addQuad(scene, "chaise_lounge", size, size);
		setQuadPosition(getCurrentName(), null, null);

		setTextures(getCurrentName(), "Elements/chaise_lounge.pkm", "Elements/chaise_lounge_alpha.pkm");
		findSprite(getCurrentName()).bindTexture(0, 0);
		findSprite(getCurrentName()).bindTexture(1, 1);
		
		setOpacity(-60.0f+30.107f);
		
		computePosition(progress);
	}
	
	/**
	 * Large places the lounge at x -12.5 with y from -4.5 toward -6.5, and small at x -5.2 with y
	 * from -4.6 toward -7.6; progress only matters when animated.
	 */
	private void computePosition(float progress) {
		
		float y;
		
		if (large) {
			
			posX = -12.5f;
			y = animated ? MathUtils.lerp(-4.5f, -6.5f, progress) : -4.5f;
			
		} else {
			
			posX = -5.2f;
			y = animated ? MathUtils.lerp(-4.6f, -7.6f, progress) : -4.6f;
		}
		
		posY = y;
	}

	@Override
	protected QuadSprite createQuad(SceneBase scene, float width, float height) {
		
		return new SimpleScene(scene, width, height);
	}
	
	private void updateColor() {
		
		// A phase that does not repeat gives a constant tint copied from the first three entries
		// of its curve; the curve must hold at least three floats or arraycopy throws.
		if (!PhaseController.getCurrent().repeats()) {
		
			System.arraycopy(PhaseController.currentCurve(), 0, color, 0, 3);
		
		} else {
		
			float p = PhaseController.progressOf(0L);
			float[] startColor = PhaseController.currentCurve();
			float[] endColor = PhaseController.curveOf(PhaseController.getCurrent().next());
			
			// With p = 0.5, start 0.8 and end 0.4, the channel becomes 0.4 + 0.2 = 0.6.
			for (int i = 0; i < 3; i++) color[i] = startColor[i] * (1 - p) + endColor[i] * p;
		}
	}

	@Override
	public void onFrame(long timeMillis, boolean changed) {
		
		updateColor();
	}

	@Override
	protected void onQuadDrawn(String name) {
		
		setUniformArray("hueColor", color);
		setUniform1f("opacity", 1.0f);
	}

	@Override
	public void setEnabled(String name, boolean enabled) {
		
	}

	@Override
	public QuadSprite getQuad(String name) {
		
		return findSprite(name);
	}

	public SimpleScene findSprite(String name) {
		
		return (SimpleScene) super.getQuad(name);
	}
	
	@Override
	public void draw() {
		
		setOffset(posX, posY);
		
		super.draw();
	}

	@Override
	public String getLabel() {

		return "ChaiseLounge";
	}
}
