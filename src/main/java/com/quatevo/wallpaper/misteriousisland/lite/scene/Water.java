/*
 * Draws animated water as two side-by-side quads that step through a 25-frame texture sequence,
 * tinted from the phase colour curves and placed at a height set at construction. Each frame,
 * onFrame advances the texture frame from elapsed time, steps the fade level and recomputes the
 * tint. onQuadDrawn uploads the tint, and draw applies the vertical offset. The frame clock keeps
 * its own lastTime and the fade keeps lastFadeTime, so the two advance independently.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.RelativePosition;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.TransitionPhase;
import com.quatevo.wallpaper.scenes.OverlayScene;

public class Water extends QuadLayer {

    public Water(SceneBase scene, int program, boolean large, boolean animated, float progress){
        super(program);

        this.animated = animated;
        this.large = large;

        frameCount = 25;
        // At 25 frames per second, each frame lasts 1000 / 25 = 40 ms.
        frameMillis = 1000 / frameCount;
        float size = large? 66f : 29f;
        int numElements = 2;

        // Quads are named "1" and "2", and each is aligned to the right of the one added before
        // it.
        for(int i=0; i < numElements; i++){
            addQuad(scene, Integer.toString(i+1), size, size);
            alignQuad(getCurrentName(), RelativePosition.RightOf, getPreviousName());
        }

        setOpacity(-30.004f);
        updateOffset(progress);

        String[] p1 = new String[frameCount], p2 = new String[frameCount];

        for(int i = 0; i < frameCount; i++){
            // Builds names from Water/frame01 to Water/frame25, with a _p1 texture for quad "1"
            // and a _p2 texture for quad "2".
            String f = "Water/frame"+String.format("%02d", i+1);
            p1[i] = f+"_p1.pkm";
            p2[i] = f+"_p2.pkm";
        }

        setTextures("1", p1);
        setTextures("2", p2);

        // Both quads start on the first frame; advanceFrame keeps them on the same index
        // afterwards.
        getQuad("1").setTextureIndex(0);
        getQuad("2").setTextureIndex(0);
    }

    private float offsetY = 0;
    private int frame = 0, frameCount = 0;
    private double frameMillis;
    private long lastTime = 0;

    private boolean animated, large;

    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float length) {
        return new OverlayScene(scene, width, length);
    }

    private void advanceFrame(long currentTime){
        // The first call seeds the clock, so no frame advance happens until time passes.
        if(lastTime == 0)
            lastTime = currentTime;

        // number of whole frame intervals passed since the last frame change
        long diff = currentTime - lastTime;
        // For example, a 95 ms gap gives floor(95 / 40) = 2 frames.
        int advance = (int)Math.floor(diff / frameMillis);
        frame += advance;
        // Reaching or passing the last frame restarts the sequence at frame 0.
        if(frame >= frameCount)
            frame = 0;

        getQuad("1").setTextureIndex(frame);
        getQuad("2").setTextureIndex(frame);
        // lastTime moves forward only by whole frame intervals, so the 95 ms gap adds 80 ms and
        // the remaining 15 ms counts toward the next frame.
        if(advance > 0)
            lastTime += (long)(advance * frameMillis);

    }

    /**
     * Animated water lerps its height by progress, e.g. at 0.5 the large water sits at −38.3 and
     * the small at −20.5; static water stays at the progress-0 height.
     */
    private void updateOffset(float progress){
        if(animated){
            if(large){
                offsetY = MathUtils.lerp(-37.3f, -39.3f, progress);
                return;
            }

            offsetY = MathUtils.lerp(-19f, -22f, progress);
            return;
        }

        if(large){
            offsetY = -37.3f;
            return;
        }

        offsetY = -19f;
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        advanceFrame(currentTime);
        updateFade(currentTime);
        updateColor();
    }

    private float[] baseTint = { 0.439f, 0.635f, 0.878f }, tint = new float[3];
    private void updateColor(){
        if(!PhaseController.getCurrent().repeats()){
            // In a non-repeating phase, rest uses the base blue and every other phase uses its own
            // curve as is.
            System.arraycopy(PhaseController.getCurrent().equals(TransitionPhase.rest)? baseTint : PhaseController.currentCurve(), 0, tint, 0, 3);
            return;
        }

        float p = PhaseController.progressOf(0L);
        float[] c1, c2;

        // Lift blends from its curve to the base colour, retreat from the base colour to the next
        // phase's curve, and the other repeating phases from their own curve to the next phase's
        // curve, all weighted by p.
        if(PhaseController.getCurrent().equals(TransitionPhase.lift)){
            c1 = PhaseController.currentCurve();
            c2 = baseTint;
        } else {
            c1 = PhaseController.getCurrent().equals(TransitionPhase.retreat)? baseTint : PhaseController.currentCurve();
            c2 = PhaseController.curveOf(PhaseController.getCurrent().next());
        }

        for(int i=0; i < 3; i++)
            tint[i] = c1[i] * (1 - p) + c2[i]*p;
    }


    private boolean fading = false;
    private float fadeRate = 0f, fadeLevel = 0f, fadeSpeed = 1f;
    private long lastFadeTime = 0L;

    /**
     * While fading, the level moves by fadeRate × fadeSpeed per millisecond and is clamped to the
     * range 0 to 1, which ends the fade.
     */
    private void updateFade(long currentTime) {
        if(lastFadeTime == 0)
            lastFadeTime = currentTime;

        if(fading){
            long diff = currentTime - lastFadeTime;
            fadeLevel += fadeRate * diff * fadeSpeed;

            if(fadeLevel >= 1f){
                fading = false;
                fadeLevel = 1f;
            }

            if(fadeLevel <= 0f){
                fading = false;
                fadeLevel = 0f;
            }
        }

        // The timestamp advances even when no fade runs, so a fade starting later does not jump by
        // the idle time.
        lastFadeTime = currentTime;
    }

    @Override
    protected void onQuadDrawn(String name) {
        setUniformArray("hueColor", tint);
    }

    @Override
    public void setEnabled(String name, boolean enabled) {

    }

    @Override
    public void draw() {
        // Only the vertical position varies; the horizontal offset stays at 0.
        setOffset(0f, offsetY);
        super.draw();
    }

    @Override
    public String getLabel() {
        return "Water";
    }
}
