/*
 * Builds a palm-and-island layer from nine leaf quads and two island halves, each given a colour
 * texture and an alpha texture. The constructor places every quad, fixes the layer's vertical
 * offset from the blend argument and creates one Oscillator per leaf. Each frame, onFrame
 * refreshes the shared hueTint from PhaseController and advances the leaf oscillators. At draw
 * time, onBeforeDraw rotates each leaf about its pivot by its oscillator value, and onQuadDrawn
 * pushes the tint and full opacity. The island halves have no oscillator, so they are never
 * rotated.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.timing.CycleTimer;
import com.quatevo.leengl.timing.Oscillator;
import com.quatevo.leengl.util.RandomUtil;
import com.quatevo.leengl.util.Vector2;
import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

import java.util.Hashtable;

public class Sand extends QuadLayer {

    /**
     * Tint sent to the shader as hueColor for every quad; updateHueTint rewrites it in place each
     * frame.
     */
    private float[] hueTint = new float[3];
    private boolean large;
    private boolean blended;
    /**
     * The layer's y offset, which draw applies; updateOffset sets it once in the constructor.
     */
    private float offsetY = 0;
    /**
     * One Oscillator per leaf name. initLeaves fills all nine, and names with no entry (the island
     * halves) are drawn unrotated.
     */
    private Hashtable<String, Oscillator> leaves = new Hashtable<String, Oscillator>(4);
    private float baseSway = .01f;
    private float swingSpeed = 1.2f;
    /**
     * Time of the previous frame. Zero means no frame has run yet, which updateSway treats as zero
     * elapsed time.
     */
    private long lastTime = 0;

    public Sand(SceneBase scene, int program, boolean large, boolean blended, float blend) {
        super(program);

        this.large = large;
        this.blended = blended;
        // Leaf quads are square: 8 units for the large variant and 3.5 for the small one. The
        // positions below are chosen per variant, not scaled from one set.
        final float leafSize = large ? 8 : 3.5f;

        // define layers and texture them
        String baseTexName = "Island/Palm_tree_leaves";

        // Each quad is added first, and the calls after it act on that quad through
        // getCurrentName(), so addQuad must come before them.
        addQuad(scene, "leaf1", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(10, 10) : new Vector2(4.7f, 4.4f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_1.pkm",
                baseTexName + "/" + "leaf_1_alpha.pkm");
        // Opacity values rise by 0.001 from one leaf to the next, so no two leaves share a value;
        // the island halves share the value that follows leaf9.
        setQuadOpacity(getCurrentName(), -30.001f);

        addQuad(scene, "leaf2", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(12.8f, 9.5f) : new Vector2(5.7f, 4.2f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_2.pkm",
                baseTexName + "/" + "leaf_2_alpha.pkm");
        setQuadOpacity(getCurrentName(), -30.0f);

        addQuad(scene, "leaf3", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(15.8f, 10) : new Vector2(6.8f, 4.5f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_3.pkm",
                baseTexName + "/" + "leaf_3_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.999f);

        addQuad(scene, "leaf4", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(16.5f, 10.4f) : new Vector2(7.2f, 4.5f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_4.pkm",
                baseTexName + "/" + "leaf_4_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.998f);

        addQuad(scene, "leaf5", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(18, 14) : new Vector2(7.9f, 6f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_5.pkm",
                baseTexName + "/" + "leaf_5_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.997f);

        addQuad(scene, "leaf6", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(16.3f, 16.6f) : new Vector2(7.1f, 7.2f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_6.pkm",
                baseTexName + "/" + "leaf_6_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.996f);

        addQuad(scene, "leaf7", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(11.6f, 16.6f) : new Vector2(5.1f, 7.2f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_7.pkm",
                baseTexName + "/" + "leaf_7_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.995f);

        addQuad(scene, "leaf8", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(9.5f, 14.3f) : new Vector2(4f, 6.2f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_8.pkm",
                baseTexName + "/" + "leaf_8_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.994f);

        addQuad(scene, "leaf9", leafSize, leafSize);
        setQuadPosition(getCurrentName(),
                large ? new Vector2(10.3f, 12.5f) : new Vector2(4.6f, 5.5f),
                null);
        setTextures(getCurrentName(),
                baseTexName + "/" + "leaf_9.pkm",
                baseTexName + "/" + "leaf_9_alpha.pkm");
        setQuadOpacity(getCurrentName(), -29.993f);

        baseTexName = "Island";

        // the island
        final float size = large ? 64f : 28f;
        // i is pre-incremented, so the halves are named "1" and "2" and load the island_p1 and
        // island_p2 textures. The first half is aligned with no neighbour and the second right of
        // the first.
        int i = 0;
        while (i < 2) {
            final String name = Integer.toString(++i);
            addQuad(scene, name, size, size);
            alignQuad(getCurrentName(),
                    RelativePosition.RightOf,
                    i == 1 ? null : getPreviousName());
            setTextures(getCurrentName(),
                    baseTexName + "/" + "island_p" + name + ".pkm",
                    baseTexName + "/" + "island_p" + name + "_alpha.pkm");
            setQuadOpacity(getCurrentName(), -29.992f);
        }

        // bind both texture units of every sprite
        for (int j = 0; j < getQuadCount(); j++) {
            // The cast inside findLeafSprite holds because createQuad always builds a SimpleScene.
            // The loop covers all eleven quads, leaves and island alike.
            final SimpleScene quad = findLeafSprite(getQuadNameAt(j));
            quad.bindTexture(0, 0);
            quad.bindTexture(1, 1);
        }

        // blend parameters
        updateOffset(blend);

        // rotation pivots and initial sway
        initLeaves();
    }

    // leaves sway drift
    private void updateSway(long time) {
        // On the first frame lastTime is set to time, so the oscillators start with zero elapsed
        // time instead of the whole span since zero.
        if (lastTime == 0) {
            lastTime = time;
        }
        for (Oscillator curr : leaves.values()) {
            // update returns true once an oscillator reaches its target, and only then is a new
            // swing planned.
            final boolean change = curr.update(time, lastTime);
            // set a new bound when target is reached
            if (change) {
                // The reached target becomes the new bound. The new target is a fresh swing speed
                // times the negated getDirection(), and each leaf draws its own random speed
                // through pickLeafSpeed, which keeps the leaves out of step.
                curr.setBound(curr.getTarget());
                // set new Speed and Target, different for each leaf
                final float dir = -curr.getDirection();
                final float speed = pickSwingSpeed();
                curr.setTarget(speed * dir);
                curr.setSpeed(pickLeafSpeed());
            }
        }

        // Saved only after all leaves are updated, so every oscillator in one frame sees the same
        // interval.
        lastTime = time;
    }

    /**
     * Takes the variant's base offset and, for blended layers, interpolates it toward a second
     * value by blend; unblended layers keep the base. Large with blend 0.5 gives lerp(4, 2.2, 0.5)
     * = 3.1; small with blend 0.5 gives lerp(-0.8, -3.8, 0.5) = -2.3.
     */
    private void updateOffset(float blend) {
        float offset = large ? 4f : -.8f;
        if (large) {
            if (blended) {
                offset = MathUtils.lerp(offset, 2.2f, blend);
            }
        } else {
            if (blended) {
                offset = MathUtils.lerp(offset, -3.8f, blend);
            }
        }
        offsetY = offset;
    }

    /**
     * Returns a per-leaf speed: baseSway jittered by up to a third either way (0.00667 to
     * 0.01333), times the cycle factor clamped to 0.2..2. With no jitter and a factor of 3, the
     * result is 0.01 * 2 = 0.02.
     */
    private float pickLeafSpeed() {
        final float base = baseSway + baseSway * RandomUtil.randomFloat(-.333f, +.333f);
        final float factor = MathUtils.clamp(CycleTimer.getFactor(), .2f, 2);
        return base * factor;
    }

    /**
     * Returns a swing target magnitude of 1.2 plus 1.2 times the cycle factor clamped to 0.4..1,
     * so it ranges from 1.68 to 2.4; a factor of 0.5 gives 1.8.
     */
    private float pickSwingSpeed() {
        final float blend = MathUtils.clamp(CycleTimer.getFactor(), .4f, 1);
        return swingSpeed + (swingSpeed * blend);
    }

    /**
     * Creates the nine leaf oscillators, each starting at 0. Leaves 1, 2, 5 and 7 first swing
     * toward positive targets and the rest toward negative ones. pivot holds the point that
     * onBeforeDraw rotates about, derived from the leaf's size; for the large variant leaf1 gets
     * (-8/3.05, -8/3.05), about (-2.62, -2.62). This must run after the quads are added, because
     * it calls findLeafSprite on them.
     */
    private void initLeaves() {
        Oscillator t1 = new Oscillator(0, pickLeafSpeed());
        t1.setTarget(pickSwingSpeed());
        t1.pivot = new Vector2(-findLeafSprite("leaf1").getSize().width / 3.05f, -findLeafSprite("leaf1").getSize().height / 3.05f);
        leaves.put("leaf1", t1);

        Oscillator t2 = new Oscillator(0, pickLeafSpeed());
        t2.setTarget(pickSwingSpeed());
        t2.pivot = new Vector2(-findLeafSprite("leaf2").getSize().width / 11.64f, -findLeafSprite("leaf2").getSize().height / 2.67f);
        leaves.put("leaf2", t2);

        Oscillator t3 = new Oscillator(0, pickLeafSpeed());
        t3.setTarget(-pickSwingSpeed());
        t3.pivot = new Vector2(findLeafSprite("leaf3").getSize().width / 7.53f, -findLeafSprite("leaf3").getSize().height / 3.88f);
        leaves.put("leaf3", t3);

        Oscillator t4 = new Oscillator(0, pickLeafSpeed());
        t4.setTarget(-pickSwingSpeed());
        t4.pivot = new Vector2(findLeafSprite("leaf4").getSize().width / 4, -findLeafSprite("leaf4").getSize().height / 3.28f);
        leaves.put("leaf4", t4);

        Oscillator t5 = new Oscillator(0, pickLeafSpeed());
        t5.setTarget(pickSwingSpeed());
        t5.pivot = new Vector2(findLeafSprite("leaf5").getSize().width / 2.42f, 0);
        leaves.put("leaf5", t5);

        Oscillator t6 = new Oscillator(0, pickLeafSpeed());
        t6.setTarget(-pickSwingSpeed());
        t6.pivot = new Vector2(findLeafSprite("leaf6").getSize().width / 3.46f, findLeafSprite("leaf6").getSize().height / 3.88f);
        leaves.put("leaf6", t6);

        Oscillator t7 = new Oscillator(0, pickLeafSpeed());
        t7.setTarget(pickSwingSpeed());
        t7.pivot = new Vector2(-findLeafSprite("leaf7").getSize().width / 3.66f, findLeafSprite("leaf7").getSize().height / 4);
        leaves.put("leaf7", t7);

        Oscillator t8 = new Oscillator(0, pickLeafSpeed());
        t8.setTarget(-pickSwingSpeed());
        t8.pivot = new Vector2(-findLeafSprite("leaf8").getSize().width / 2.25f, findLeafSprite("leaf8").getSize().height / 12.80f);
        leaves.put("leaf8", t8);

        Oscillator t9 = new Oscillator(0, pickLeafSpeed());
        t9.setTarget(-pickSwingSpeed());
        t9.pivot = new Vector2(-findLeafSprite("leaf9").getSize().width / 3.12f, -findLeafSprite("leaf9").getSize().height / 14.22f);
        leaves.put("leaf9", t9);
    }

    /**
     * When the phase does not repeat, copies the current phase's colour curve. Otherwise it blends
     * linearly from the current curve to the next phase's curve by progressOf(0); with c = 1.0, n
     * = 0.6 and progress 0.25, a channel becomes 0.75 + 0.15 = 0.9. Both curves need at least
     * three entries.
     */
    private void updateHueTint() {
        if (!PhaseController.getCurrent().repeats()) {
            final float[] curve = PhaseController.currentCurve();
            System.arraycopy(curve, 0, hueTint, 0, 3);
        } else {
            final float progress = PhaseController.progressOf(0);
            final float[] current = PhaseController.currentCurve();
            final float[] next = PhaseController.curveOf(PhaseController.getCurrent().next());
            for (int i = 0; i < 3; i++) {
                final float c = current[i];
                final float n = next[i];
                hueTint[i] = (c * (1 - progress)) + (n * progress);
            }
        }
    }

    // Overrides --------------------------------------------------------------
    @Override
    public void setEnabled(String name, boolean enabled) {
    }

    // Leaf sprite
    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float height) {
        // Every quad in this layer is a SimpleScene, which the cast in findLeafSprite relies on.
        return new SimpleScene(scene, width, height);
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        updateHueTint();
        updateSway(currentTime);
    }

    @Override
    protected void onQuadDrawn(String name) {
        // Runs for each quad, so every leaf and island half gets full opacity and the same shared
        // tint.
        setUniform1f("opacity", 1f);
        setUniform3f("hueColor", hueTint[0], hueTint[1], hueTint[2]);
    }

    @Override
    protected void onBeforeDraw(String name) {
        // Island halves have no oscillator and are skipped. Leaves are rotated about their
        // pivot by the oscillator's current value.
        final Oscillator oscillator = leaves.get(name);
        if (oscillator != null) {
            findLeafSprite(name).rotate(oscillator.pivot.x, oscillator.pivot.y, oscillator.value);
        }
    }

    @Override
    public QuadSprite getQuad(String name) {
        return findLeafSprite(name);
    }

    public SimpleScene findLeafSprite(String name) {
        return (SimpleScene) super.getQuad(name);
    }

    @Override
    public void draw() {
        // Set on every draw, before super.draw, so the whole layer is shifted vertically by
        // offsetY.
        setOffset(0, offsetY);
        super.draw();
    }

    @Override
    public String getLabel() {
        return "Island";
    }
}
