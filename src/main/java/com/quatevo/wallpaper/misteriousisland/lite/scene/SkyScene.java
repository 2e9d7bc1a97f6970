/*
 * Draws one sky quad whose texture and shader program follow the current PhaseController phase.
 * setEnabled registers a pair of sky textures for each of eight phases, loads the current pair and
 * picks the program. onFrame acts only when told the phase changed: it uses a single-texture
 * program for non-repeating phases and a blend program for repeating ones. In a repeating phase,
 * onQuadDrawn passes the phase progress as transitionFactor for the blend.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class SkyScene extends QuadLayer {

	private boolean large;
	/**
	 * The two shader programs swapped by phase: one texture, or two blended.
	 */
	private int singleTextureProgram, blendProgram;

	public SkyScene(SceneBase scene, int singleTextureProgram, int blendProgram, boolean landscape, boolean invertScroll, float stage) {
		// Built with program 0, then switched to the single-texture program at the end of the
		// constructor.
		super(0);
		this.large = landscape;
		this.singleTextureProgram = singleTextureProgram;
		this.blendProgram = blendProgram;

		float size = landscape ? 640f : 400f;

		this.addQuad(scene, "main", size, size);
		this.alignQuad(this.getCurrentName(), RelativePosition.RightOf, null);

		this.setOpacity(-100f);
		this.setProgram(this.singleTextureProgram);
	}

	@Override
	protected QuadSprite createQuad(SceneBase scene, float width, float height) {
		return new SimpleScene(scene, width, height);
	}

	@Override
	public void onFrame(long currentTime, boolean changed) {
		// Nothing is rebuilt unless the changed flag is set.
		if (changed) {
			int program = 0;
			if (!PhaseController.getCurrent().repeats()) {
				// The second texture is turned off, and the current phase's texture is loaded at
				// index 0.
				this.getSprite("main").enableTexture(1, false);

				this.setTextureIndex("main", 0);
				this.addTextures("main", new String[] {
					PhaseController.currentLabel()
				});

				program = this.singleTextureProgram;
			} else {
				this.getSprite("main").enableTexture(1, true);

				program = this.blendProgram;
			}
			this.setProgram(program);
		}
	}

	@Override
	protected void onQuadDrawn(String quad) {
		// transitionFactor is only sent in repeating phases, the ones drawn with the blend
		// program.
		if (!PhaseController.getCurrent().repeats())
			return;

		this.setUniform1f("transitionFactor", PhaseController.progressOf(0L));
	}

	/**
	 * Runs the same setup whatever name and enabled are. Phases share texture pairs: drop and rise
	 * use sunrise and day, hold and show use day and sunset, sink and lift use sunset and night,
	 * and rest and retreat use night and sunrise.
	 */
	@Override
	public void setEnabled(String name, boolean enabled) {
		PhaseController.register(TransitionPhase.drop, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");
		PhaseController.register(TransitionPhase.rise, "Sky/sky_sunrise.pkm", "Sky/sky_day.pkm");

		PhaseController.register(TransitionPhase.hold, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");
		PhaseController.register(TransitionPhase.show, "Sky/sky_day.pkm", "Sky/sky_sunset.pkm");

		PhaseController.register(TransitionPhase.sink, "Sky/sky_sunset.pkm", "Sky/sky_night.pkm");
		PhaseController.register(TransitionPhase.lift, "Sky/sky_sunset.pkm", "Sky/sky_night.pkm");

		PhaseController.register(TransitionPhase.rest, "Sky/sky_night.pkm", "Sky/sky_sunrise.pkm");
		PhaseController.register(TransitionPhase.retreat, "Sky/sky_night.pkm", "Sky/sky_sunrise.pkm");

		this.invalidate();
		this.setTextures("main", PhaseController.currentSecondaryLabel(), PhaseController.currentLabel());
		this.getSprite("main").bindTexture(0, 0);
		this.getSprite("main").bindTexture(1, 1);

		// The program and second texture are matched to the phase at once, without waiting for a
		// changed frame.
		if (PhaseController.getCurrent().repeats()) {
			this.setProgram(this.blendProgram);
			this.getSprite("main").enableTexture(1, true);
		} else {
			this.setProgram(this.singleTextureProgram);
			this.getSprite("main").enableTexture(1, false);
		}
	}

	@Override
	public QuadSprite getQuad(String name) {
		return this.getSprite(name);
	}

	public SimpleScene getSprite(String name) {
		return (SimpleScene) super.getQuad(name);
	}

	/**
	 * The sky is always offset by (0, 20), whatever the layout.
	 */
	@Override
	public void draw() {
		this.setOffset(0.0f, 20.0f);
		super.draw();
	}

	@Override
	public String getLabel() {
		return "Sky";
	}
}
