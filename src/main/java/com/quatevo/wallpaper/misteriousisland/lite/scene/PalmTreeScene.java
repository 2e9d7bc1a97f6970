/*
 * Builds a palm tree from nine leaf quads and one trunk quad, each textured from a colour file and
 * an alpha file, and makes the leaves sway. The constructor adds every quad, then fixes the layer
 * offset, then creates one Oscillator per leaf. That last step must come after the quads exist,
 * because each pivot is read from a finished sprite size. On each frame, onFrame refreshes the
 * shared hueColor from PhaseController and advances the oscillators. While drawing, onBeforeDraw
 * rotates each leaf by its oscillator value, and onQuadDrawn sends hueColor and a fixed opacity to
 * the shader.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.timing.CycleTimer;
import com.quatevo.leengl.timing.Oscillator;
import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

import java.util.Hashtable;

public class PalmTreeScene extends QuadLayer {

	/**
	 * Three colour components rebuilt by updateHueColor on every frame and uploaded as the
	 * hueColor uniform for each quad.
	 */
	private float[] hueColor = new float[3];
	/**
	 * Layer offset, fixed once by computePosition in the constructor and applied in draw.
	 */
	private float posX = 0.0f;
	private float posY = 0.0f;

	/**
	 * Per-leaf oscillators keyed by quad name. The trunk has no entry, which is how onBeforeDraw
	 * leaves it unrotated.
	 */
	private Hashtable<String, Oscillator> leaves = new Hashtable<String, Oscillator>(4);

	/**
	 * Base values that nextFlutterSpeed and nextSpeed scale at random each time a leaf starts a
	 * new swing.
	 */
	private float flutterAmount = 0.01f;
	private float windSpeed = 1.2f;

	/**
	 * Time of the previous onFrame; 0 means no frame has run yet.
	 */
	private long lastTime = 0;

	private boolean large;
	private boolean animated;

	public PalmTreeScene(SceneBase scene, int program, boolean large, boolean animated, float progress) {
		super(program);
		this.large = large;
		this.animated = animated;

		// Leaf quads are square; the trunk gets its own larger size further down.
		float size = large ? 8.25f : 3.75f;

		this.addQuad(scene, "leaf1", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(2.5f, 3.8f) : new Vector2(1.1f, 1.7f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf1.pkm", "Elements/Palm_tree/palm_tree_leaf1_alpha.pkm");
		// Each quad gets its own opacity value, stepping by 0.001 from leaf1 to the trunk, so no
		// two quads share one.
		this.setQuadOpacity(this.getCurrentName(), -29.889f);

		this.addQuad(scene, "leaf2", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(5.0f, 4.4f) : new Vector2(2.5f, 2.0f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf2.pkm", "Elements/Palm_tree/palm_tree_leaf2_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.888f);

		this.addQuad(scene, "leaf3", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(7.4f, 7.0f) : new Vector2(3.5f, 3.0f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf3.pkm", "Elements/Palm_tree/palm_tree_leaf3_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.887f);

		this.addQuad(scene, "leaf4", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(6.6f, 12.0f) : new Vector2(3.0f, 5.5f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf4.pkm", "Elements/Palm_tree/palm_tree_leaf4_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.886f);

		this.addQuad(scene, "leaf5", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(4.0f, 13.5f) : new Vector2(1.8f, 6.1f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf5.pkm", "Elements/Palm_tree/palm_tree_leaf5_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.885f);

		this.addQuad(scene, "leaf6", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(2.0f, 13.5f) : new Vector2(2.5f, 6.1f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf6.pkm", "Elements/Palm_tree/palm_tree_leaf6_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.884f);

		this.addQuad(scene, "leaf7", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(-2.9f, 11.5f) : new Vector2(-1.1f, 5.5f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf7.pkm", "Elements/Palm_tree/palm_tree_leaf7_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.883f);

		this.addQuad(scene, "leaf8", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(-4.5f, 8.0f) : new Vector2(-2.0f, 3.5f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf8.pkm", "Elements/Palm_tree/palm_tree_leaf8_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.882f);

		this.addQuad(scene, "leaf9", size, size);
		this.setQuadPosition(this.getCurrentName(), large ? new Vector2(-2.0f, 7.0f) : new Vector2(-0.8f, 3.5f), null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_leaf9.pkm", "Elements/Palm_tree/palm_tree_leaf9_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.881f);

		size = large ? 33.0f : 15.0f;
		this.addQuad(scene, "palm_tree", size, size);
		this.setQuadPosition(this.getCurrentName(), null, null);
		this.setTextures(this.getCurrentName(), "Elements/Palm_tree/palm_tree_trunk.pkm", "Elements/Palm_tree/palm_tree_trunk_alpha.pkm");
		this.setQuadOpacity(this.getCurrentName(), -29.88f);

		// Runs after every quad has its textures set, so all ten sprites, leaves and trunk alike,
		// get both bindings.
		for (int i = 0; i < this.getQuadCount(); i++) {
			SimpleScene sprite = this.getSprite(this.getQuadNameAt(i));
			sprite.bindTexture(0, 0);
			sprite.bindTexture(1, 1);
		}

		this.computePosition(progress);

		// Must follow the addQuad calls, since createLeaves reads each leaf sprite's size to place
		// its pivot.
		this.createLeaves();
	}

	/**
	 * Advances every leaf oscillator from lastTime to currentTime. When update returns true, the
	 * old target becomes the bound. The new target takes the sign opposite to getDirection, scaled
	 * by a fresh nextSpeed, and the speed is redrawn, so each leaf keeps its own random rhythm.
	 */
	private void updateLeaves(long currentTime) {
		// On the first frame both times are equal, so the oscillators see no elapsed time instead
		// of a jump from zero.
		if (this.lastTime == 0)
			this.lastTime = currentTime;

		for (Oscillator oscillator : this.leaves.values()) {
			if (oscillator.update(currentTime, this.lastTime)) {
				oscillator.setBound(oscillator.getTarget());
				oscillator.setTarget(-oscillator.getDirection() * this.nextSpeed());
				oscillator.setSpeed(this.nextFlutterSpeed());
			}
		}
		// Stored after the loop so every oscillator in one frame measures from the same previous
		// time.
		this.lastTime = currentTime;
	}

	/**
	 * The large layout starts at (14.6, 9.3) and the small one at (6.4, 1.8). When animated, only
	 * y moves, by lerp toward 7.5 or -1.3 with progress.
	 */
	private void computePosition(float progress) {
		if (this.large) {
			this.posX = 14.6f;
			this.posY = 9.3f;
			if (animated)
				this.posY = MathUtils.lerp(this.posY, 7.5f, progress);
		} else {
			this.posX = 6.4f;
			this.posY = 1.8f;
			if (animated)
				this.posY = MathUtils.lerp(this.posY, -1.3f, progress);
		}
	}

	/**
	 * Returns flutterAmount times a random factor in 0.667..1.333, times CycleTimer.getFactor()
	 * clamped to 0.2..2.0. With a factor of 1 and no random offset the result is 0.01; the
	 * extremes are about 0.0013 and 0.0267.
	 */
	private float nextFlutterSpeed() {
		return (this.flutterAmount + this.flutterAmount * RandomUtil.randomFloat(-0.333f, 0.333f)) * MathUtils.clamp(CycleTimer.getFactor(), 0.2f, 2.0f);
	}

	/**
	 * Returns windSpeed times (1 + factor), with the factor clamped to 0.4..1.0, so results lie
	 * between 1.68 and 2.4. A factor of 0.5 gives 1.2 * 1.5 = 1.8.
	 */
	private float nextSpeed() {
		return this.windSpeed + this.windSpeed * MathUtils.clamp(CycleTimer.getFactor(), 0.4f, 1.0f);
	}

	/**
	 * Gives each leaf an oscillator with a random speed and a first target whose sign varies per
	 * leaf. Leaf1, leaf2, leaf5 and leaf7 start positive and the rest negative, so the leaves do
	 * not all start swinging the same way. Each pivot is the sprite width and height divided by
	 * per-leaf constants with per-leaf signs. For a large leaf of size 8.25, leaf1's pivot is
	 * about (-0.97, -2.19).
	 */
	private void createLeaves() {
		Oscillator oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(this.nextSpeed());
		oscillator.pivot = new Vector2(
			-this.getSprite("leaf1").getSize().width / 8.53f,
			-this.getSprite("leaf1").getSize().height / 3.77f
		);
		this.leaves.put("leaf1", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(this.nextSpeed());
		oscillator.pivot = new Vector2(
			this.getSprite("leaf2").getSize().width / 8.0f,
			-this.getSprite("leaf2").getSize().height / 4.0f
		);
		this.leaves.put("leaf2", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(-this.nextSpeed());
		oscillator.pivot = new Vector2(
			this.getSprite("leaf3").getSize().width / 3.88f,
			-this.getSprite("leaf3").getSize().height / 7.53f
		);
		this.leaves.put("leaf3", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(-this.nextSpeed());
		oscillator.pivot = new Vector2(
			this.getSprite("leaf4").getSize().width / 4.41f,
			this.getSprite("leaf4").getSize().height / 4.0f
		);
		this.leaves.put("leaf4", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(this.nextSpeed());
		oscillator.pivot = new Vector2(
			this.getSprite("leaf5").getSize().width / 5.33f,
			this.getSprite("leaf5").getSize().height / 4.13f
		);
		this.leaves.put("leaf5", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(-this.nextSpeed());
		// Leaf6 keeps x at 0, so only its vertical pivot offset is set.
		oscillator.pivot = new Vector2(
			0,
			this.getSprite("leaf6").getSize().height / 3.55f
		);
		this.leaves.put("leaf6", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(this.nextSpeed());
		oscillator.pivot = new Vector2(
			-this.getSprite("leaf7").getSize().width / 2.84f,
			this.getSprite("leaf7").getSize().height / 9.14f
		);
		this.leaves.put("leaf7", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(-this.nextSpeed());
		oscillator.pivot = new Vector2(
			-this.getSprite("leaf8").getSize().width / 2.66f,
			-this.getSprite("leaf8").getSize().height / 7.11f
		);
		this.leaves.put("leaf8", oscillator);

		oscillator = new Oscillator(0, this.nextFlutterSpeed());
		oscillator.setTarget(-this.nextSpeed());
		oscillator.pivot = new Vector2(
			-this.getSprite("leaf9").getSize().width / 4.13f,
			-this.getSprite("leaf9").getSize().height / 16.0f
		);
		this.leaves.put("leaf9", oscillator);
	}

	/**
	 * Outside a repeating phase, the first three values of the current curve are copied unchanged.
	 */
	private void updateHueColor() {
		if (!PhaseController.getCurrent().repeats()) {
			System.arraycopy(
				PhaseController.currentCurve(), 0,
				this.hueColor, 0,
				3
			);
		} else {
			// Blend the current phase colour into the next one while the transition runs
			float progress = PhaseController.progressOf(0L);
			float[] color = PhaseController.currentCurve();
			float[] nextColor = PhaseController.curveOf(PhaseController.getCurrent().next());

			// The progress value is the blend weight: at 0.25, components 1.0 and 0.6 give 1.0 *
			// 0.75 + 0.6 * 0.25 = 0.9.
			for (int i = 0; i < 3; i++) {
				this.hueColor[i] = color[i] * (1f - progress) + nextColor[i] * progress;
			}
		}
	}

	/**
	 * Every quad is a SimpleScene, which is what lets getSprite cast the result of super.getQuad.
	 */
	@Override
	protected QuadSprite createQuad(SceneBase scene, float width, float height) {
		return new SimpleScene(scene, width, height);
	}

	/**
	 * The colour is refreshed before the leaves move; the changed flag is not used here.
	 */
	@Override
	public void onFrame(long currentTime, boolean changed) {
		this.updateHueColor();
		this.updateLeaves(currentTime);
	}

	/**
	 * Runs per quad, so every leaf and the trunk receive the same hueColor and an opacity uniform
	 * of 1.0.
	 */
	@Override
	protected void onQuadDrawn(String quad) {
		this.setUniformArray("hueColor", this.hueColor);

		this.setUniform1f("opacity", 1.0f);
	}

	/**
	 * Ignores both arguments and changes nothing.
	 */
	@Override
	public void setEnabled(String name, boolean enabled) {}

	/**
	 * Only leaves have oscillators, so the trunk is drawn without rotation. Each leaf turns around
	 * its pivot by the oscillator's current value.
	 */
	@Override
	protected void onBeforeDraw(String quad) {
		Oscillator oscillator = this.leaves.get(quad);
		if (oscillator != null)
			this.getSprite(quad).rotate(oscillator.pivot.x, oscillator.pivot.y, oscillator.value);
	}

	/**
	 * Routes through getSprite so callers get the SimpleScene built by createQuad.
	 */
	@Override
	public QuadSprite getQuad(String name) {
		return this.getSprite(name);
	}

	public SimpleScene getSprite(String name) {
		return (SimpleScene) super.getQuad(name);
	}

	/**
	 * The offset is set before drawing so all ten quads move together.
	 */
	@Override
	public void draw() {
		this.setOffset(this.posX, this.posY);
		super.draw();
	}

	@Override
	public String getLabel() {
		return "PalmTree";
	}
}
