/*
 * Draws one large cloud as two textured halves side by side, tinted by the current transition
 * phase and moved on each draw to the position CloudFactory gives for its number. onFrame records
 * the frame time, advances any pending size change and recomputes hueTint. draw then applies any
 * deferred resize, moves the layer and renders it. updateScale and draw share the reload flag, so
 * sprite sizes are refreshed only on the draw that follows a change.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util.Size;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.TexturedScene;
import com.quatevo.wallpaper.misteriousisland.lite.scene2.CloudFactory;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;

import java.util.Arrays;

public class LargeClouds extends QuadLayer {

    private SceneBase scene;
    private int cloudNumber;
    private String cloudBase;

    // Texturing and Scaling
    private float[] hueTint = new float[3];
    /**
     * Tint used in the rest phase and as one end of the lift and retreat fades; the other end is
     * plain white.
     */
    private float[] defaultTint = new float[]{.439f, .635f, .878f};

    private float size;
    private float targetScale;
    private float growthRate;
    /**
     * Multiplier on size for both halves; 1 means the size set in the constructor.
     */
    private float scale = 1;
    private boolean growing = false;
    private boolean reload = false;

    //  Timing
    private long lastTime = 0;
    private long now;

    public LargeClouds(SceneBase scene, int program, boolean large, int num, String base) {
        super(program);

        this.scene = scene;
        this.cloudNumber = num;
        this.cloudBase = base;

        // Halves are 100 units square for the large variant and 60 otherwise.
        float quadSize = large ? 100 : 60;
        size = quadSize;
        String texture = "Clouds/large_cloud" + num + "_p";

        // Init
        int i = 0;
        // Pre-incrementing i names the halves "1" and "2", and those names also select the
        // large_cloudN_p1 and _p2 textures.
        while (i < 2) {
            final String name = Integer.toString(++i);
            addQuad(scene, name, quadSize, quadSize);
            alignQuad(getCurrentName(),
                    RelativePosition.RightOf,
                    getPreviousName());
            setTextures(getCurrentName(),
                    texture + getCurrentName() + ".pkm",
                    texture + getCurrentName() + "_alpha.pkm");
            findCloudSprite(getCurrentName()).bindTexture(0, 0);
            findCloudSprite(getCurrentName()).bindTexture(1, 1);
        }

        // Opacity depends on the cloud number, so each cloud gets its own value: num 3 gives -75 -
        // 0.03 * 2 = -75.06. The float divisor avoids integer division, which would drop the
        // fraction for any num below 100.
        setOpacity(-75.0f - (num / 100f * 2));
    }

    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float height) {
        return new TexturedScene(scene, width, height);
    }

    /**
     * Sets hueTint from the phase. A non-repeating rest phase uses
     * defaultTint and any other non-repeating phase uses white. Lift fades from white to
     * defaultTint over progressOf(0), retreat fades the other way, and other repeating phases use
     * white. Lift at progress 0.5 gives red 0.5 + 0.2195 = 0.7195.
     */
    private void updateColor() {

        if (!PhaseController.getCurrent().repeats()) {
            if (PhaseController.getCurrent().equals(TransitionPhase.rest)) {
                System.arraycopy(defaultTint, 0, hueTint, 0, 3);
            } else {
                Arrays.fill(hueTint, 1);
            }
        } else if (PhaseController.getCurrent().equals(TransitionPhase.lift)
                || PhaseController.getCurrent().equals(TransitionPhase.retreat)) {

            final float progress = PhaseController.progressOf(0);
            float[] start, end;

            if (PhaseController.getCurrent().equals(TransitionPhase.lift)) {
                start = new float[]{1, 1, 1};
                end = defaultTint;
            } else {
                start = defaultTint;
                end = new float[]{1, 1, 1};
            }

            for (int i = 0; i < 3; i++) {
                final float s = start[i];
                final float e = end[i];
                hueTint[i] = (s * (1 - progress)) + (e * progress);
            }

        } else {

            Arrays.fill(hueTint, 1);
        }
    }

    private void updateScale() {
        // Scale changes linearly with elapsed time: at scale 1, growthRate 0.001 and 50 elapsed,
        // it becomes 1.05.
        scale += (growthRate * (now - lastTime));
        // A step that passes targetScale in the direction of growth is clamped to it, which also
        // ends the growth; with a target of 1.02, the step above stops at 1.02.
        if ((growthRate > 0 && scale >= targetScale) || (growthRate < 0 && scale <= targetScale)) {
            scale = targetScale;
            growing = false;
        }

        String prev = null;
        // Each half is resized and realigned right of the previous one, so the two stay adjacent
        // at the new size.
        for (int i = 0; i < getQuadCount(); i++) {
            final String name = getQuadNameAt(i);
            findCloudSprite(name).setSize(new Size(size * scale, size * scale));
            alignQuad(name, RelativePosition.RightOf, prev);
            prev = name;
        }
        // resized sprites are refreshed on the next draw
        reload = true;
    }

    // Overrides --------------------------------------------------------------
    @Override
    public void setEnabled(String name, boolean enabled) {
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        now = currentTime;
        // On the first frame no time has elapsed, so a pending scale change does not jump.
        if (lastTime == 0) {
            lastTime = now;
        }

        if (growing) {
            updateScale();
        }
        updateColor();
        // Updated last, so updateScale always sees the interval since the previous frame.
        lastTime = now;
    }

    @Override
    protected void onQuadDrawn(String name) {

        setUniform3f("hueColor", hueTint[0], hueTint[1], hueTint[2]);
        setUniform1f("opacity", 0.85f);
    }

    @Override
    protected void onBeforeDraw(String name) {
    }

    @Override
    public QuadSprite getQuad(String name) {
        return findCloudSprite(name);
    }

    public TexturedScene findCloudSprite(String name) {
        return (TexturedScene) super.getQuad(name);
    }

    @Override
    public void draw() {
        if (reload) {
            for (int i = 0; i < getQuadCount(); i++) {
                final String name = getQuadNameAt(i);
                findCloudSprite(name).updateSize();
            }
            reload = false;
        }
        // Cloud numbers start at 1 while CloudFactory takes a zero-based index, hence the minus
        // one.
        Vector2 pos = CloudFactory.itemFor(cloudBase, scene, this.cloudNumber - 1);
        setOffset(pos.x, pos.y);
        super.draw();
    }

    @Override
    public String getLabel() {
        return "LargeCloud" + cloudNumber;
    }
}
