/*
 * Draws a single life ring quad with colour and alpha textures. Its offset is fixed by the size
 * variant, and for blended layers its y offset is interpolated by the blend factor. onFrame
 * recomputes the tint from PhaseController each frame, onQuadDrawn sends that tint with full
 * opacity, and draw reapplies the offset on every call.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class LifeRing extends QuadLayer {

    private float[] tint = new float[3];
    private float offsetX = 0;
    private float offsetY = 0;
    private boolean large;
    private boolean blended;

    public LifeRing(SceneBase scene, int program, boolean large, boolean blended, float blend) {
        super(program);

        this.large = large;
        this.blended = blended;
        final float unitSize = large ? 6.5f : 3f;

        addQuad(scene, "life_ring", unitSize, unitSize);
        setQuadPosition(getCurrentName(),
                null,
                null);
        setTextures(getCurrentName(),
                "Elements/life_ring.pkm",
                "Elements/life_ring_alpha.pkm");
        findRingSprite(getCurrentName()).bindTexture(0, 0);
        findRingSprite(getCurrentName()).bindTexture(1, 1);
        setOpacity(-29.892f);

        // make blended
        updateOffset(blend);
    }

    /**
     * Called once from the constructor, and only y is blended. Large with blend 0.5 gives
     * lerp(-7.4, -9.4, 0.5) = -8.4; small gives lerp(-5.6, -8.6, 0.5) = -7.1.
     */
    private void updateOffset(float blend) {
        if (large) {
            offsetX = -10.8f;
            offsetY = -7.4f;
            if (blended) {
                offsetY = MathUtils.lerp(offsetY, -9.4f, blend);
            }
        } else {
            offsetX = -4.7f;
            offsetY = -5.6f;
            if (blended) {
                offsetY = MathUtils.lerp(offsetY, -8.6f, blend);
            }
        }
    }

    // Overrides --------------------------------------------------------------
    @Override
    public void setEnabled(String name, boolean enabled) {
    }

    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float height) {
        return new SimpleScene(scene, width, height);
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {

        // Copies the current curve for non-repeating phases; otherwise blends the current and next
        // curves by progressOf(0). For example, c = 1.0, n = 0.6 and progress 0.25 give 0.9.
        if (!PhaseController.getCurrent().repeats()) {
            final float[] curve = PhaseController.currentCurve();
            System.arraycopy(curve, 0, tint, 0, 3);
        } else {
            final float progress = PhaseController.progressOf(0);
            final float[] current = PhaseController.currentCurve();
            final float[] next = PhaseController.curveOf(PhaseController.getCurrent().next());
            for (int i = 0; i < 3; i++) {
                final float c = current[i];
                final float n = next[i];
                tint[i] = (c * (1 - progress)) + (n * progress);
            }
        }
    }

    @Override
    protected void onQuadDrawn(String name) {

        // Sends the whole tint array, which always holds exactly three entries.
        setUniformArray("hueColor", tint);
        setUniform1f("opacity", 1f);
    }

    @Override
    public QuadSprite getQuad(String name) {
        return findRingSprite(name);
    }

    public SimpleScene findRingSprite(String name) {
        return (SimpleScene) super.getQuad(name);
    }

    @Override
    public void draw() {
        // ring position
        super.setOffset(offsetX, offsetY);
        // The offset is set just before drawing, so it applies to this draw.
        super.draw();
    }

    @Override
    public String getLabel() {
        return "LifeRing";
    }
}
