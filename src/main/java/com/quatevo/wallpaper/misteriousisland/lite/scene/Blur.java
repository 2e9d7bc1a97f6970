/*
 * Draws a horizontal strip of five blur quads as one scene layer, shifted vertically by an offset
 * and tinted by the phase colour curves. The constructor builds the strip and fixes the vertical
 * offset. onFrame refreshes the tint, tracks frame time and, while running is set, steps progress
 * through advance. onQuadDrawn uploads the tint and draw applies the offset.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class Blur extends QuadLayer {
	
	private float[] color = new float[3];
	private boolean large;
	private boolean animated;
	private float posY = 0;

	public Blur(SceneBase scene, int program, boolean large, boolean animated, float progress) {
		
		super(program);
		this.large = large;
		this.animated = animated;
		
		float size = large ? 26f : 12f;

		for (int i = 0; i < 5; i++) {
			
			// Names run blur1 to blur5, and each quad is aligned to the right of the one added
			// before it.
			addQuad(scene, String.format("blur%d", (i+1)), size, size);
			alignQuad(getCurrentName(), RelativePosition.RightOf, getPreviousName());
			setTextures(getCurrentName(), "Horizon/blur.pkm", "Horizon/blur_alpha.pkm");
			findSprite(getCurrentName()).bindTexture(0, 0);
			findSprite(getCurrentName()).bindTexture(1, 1);
			
			setQuadOpacity(getCurrentName(), -60.0f+29.997f);
		}
		
		computePosition(progress);
	}
	
	private long lastTime = 0;
	private float progress = 0;
	private float target = 0;
	private float speed = 0;
	private float direction = 0;
	private boolean running = false;
	
	// Moves progress toward target and stops once it is reached.
	private void advance(long time) {
		
		// Elapsed milliseconds times speed times direction; with 16 ms, speed 0.01 and direction 1
		// the step is 0.16.
		float delta = (time - lastTime) * speed * direction;
		
		progress += delta;
		
		// The overshoot test depends on the sign of direction, so a direction of 0 matches neither
		// branch and running stays set.
		if ((direction > 0 && progress >= target) || (direction < 0 && progress <= target)) {
			
			progress = target;
			running = false;
		}
	}
	

	
	/**
	 * Reads its parameter, not the progress field of the same name, and runs only from the
	 * constructor.
	 */
	private void computePosition(float progress) {
		
		float y;
		
		if (large) {
			
			y = animated ? MathUtils.lerp(-5.0f, -7.0f, progress) : -5.0f;
			
		} else {
			
			y = animated ? MathUtils.lerp(-5.3f, -8.0f, progress) : -5.3f;
		}
		
		posY = y;
	}

	@Override
	protected QuadSprite createQuad(SceneBase scene, float width, float height) {
		
		return new SimpleScene(scene, width, height);
	}
	
	private void updateColor() {
		
		if (!PhaseController.getCurrent().repeats()) {
		
			System.arraycopy(PhaseController.currentCurve(), 0, color, 0, 3);
		
		} else {
		
			float p = PhaseController.progressOf(0L);
			float[] startColor = PhaseController.currentCurve();
			float[] endColor = PhaseController.curveOf(PhaseController.getCurrent().next());
			
			for (int i = 0; i < 3; i++) color[i] = startColor[i] * (1 - p) + endColor[i] * p;
		}
	}

	@Override
	public void onFrame(long timeMillis, boolean changed) {
		
		// Seeds lastTime on the first frame so the first advance step covers zero time instead of
		// the whole clock value.
		if (lastTime == 0) lastTime = timeMillis;
		
		updateColor();
		
		if (running) advance(timeMillis);
		
		// Stored after advance so the next frame's delta spans only one frame interval.
		lastTime = timeMillis;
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
		
		// x stays 0, leaving the strip's horizontal layout to the alignment set in the
		// constructor.
		setOffset(0, posY);
		
		super.draw();
	}

	@Override
	public String getLabel() {

		return "Blur";
	}
}
