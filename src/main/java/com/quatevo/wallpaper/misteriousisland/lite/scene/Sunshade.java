/*
 * Draws a single sunshade quad at a fixed offset whose height can be moved by a progress value
 * given at construction, tinted from the phase colour curves. computePosition runs once in the
 * constructor. Each frame, onFrame refreshes the tint from PhaseController and onQuadDrawn uploads
 * it as hueColor. draw applies the stored offset before delegating to QuadLayer.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.util2.MathUtils;
import com.quatevo.leengl.wallpaper.QuadLayer;
import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.misteriousisland.lite.scene.phase.PhaseController;
import com.quatevo.wallpaper.scenes.SimpleScene;

public class Sunshade extends QuadLayer {

    public Sunshade(SceneBase scene, int program, boolean large, boolean animated, float progress){
        super(program);
        this.large = large;
        this.animated = animated;

        // The large and small variants differ in quad size, in base position and in how far the
        // animated variant moves.
        float size = large? 16f : 7f;
        addQuad(scene, "sunshade", size, size);
        setQuadPosition(getCurrentName(), null, null);
        setTextures(getCurrentName(), "Elements/sunshade.pkm", "Elements/sunshade_alpha.pkm");

        getSprite(getCurrentName()).bindTexture(0, 0);
        getSprite(getCurrentName()).bindTexture(1, 1);
        setOpacity(-29.899f);
        computePosition(progress);
    }

    private float posX = 0, posY = 0;
    private boolean large, animated;

    private float[] tint = new float[3];

    /**
     * When animated, y moves from the base height toward a lower end as progress goes from 0 to 1;
     * at progress 0.5 the large shade sits at −1.75 and the small one at −4.6.
     */
    private void computePosition(float progress){
        float y = 0;
        if(large){
            posX = -18.6f;
            y = -0.8f;
            if(animated)
                y = MathUtils.lerp(y, -2.7f, progress);
        } else {
            posX = -8f;
            y = -3f;
            if(animated)
                y = MathUtils.lerp(y, -6.2f, progress);
        }

        posY = y;
    }

    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float length) {
        return new SimpleScene(scene, width, length);
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        // In a non-repeating phase, the tint is the current phase's curve unchanged.
        if(!PhaseController.getCurrent().repeats()){
            System.arraycopy(PhaseController.currentCurve(), 0, tint, 0, 3);
            return;
        }

        float p = PhaseController.progressOf(0L);
        // In a repeating phase, the tint blends from the current phase's curve to the next phase's
        // curve by progress p, e.g. at p = 0.25 each channel is 0.75 × current + 0.25 × next.
        float[] c1 = PhaseController.currentCurve(), c2 = PhaseController.curveOf(PhaseController.getCurrent().next());

        for(int i=0; i < 3; i++)
            tint[i] = c1[i] * (1 - p) + c2[i]*p;
    }

    @Override
    protected void onQuadDrawn(String name) {
        setUniformArray("hueColor", tint);
    }

    @Override
    public void setEnabled(String name, boolean enabled) {

    }

    @Override
    public QuadSprite getQuad(String name){
        return getSprite(name);
    }

    public SimpleScene getSprite(String name){
        return (SimpleScene)super.getQuad(name);
    }

    @Override
    public void draw() {
        // The offset is computed once at construction, so draw only reapplies it.
        setOffset(posX, posY);
        super.draw();
    }

    @Override
    public String getLabel() {
        return "Sunshade";
    }
}
