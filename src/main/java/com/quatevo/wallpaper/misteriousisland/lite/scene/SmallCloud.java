/*
 * Draws one textured cloud quad whose size, tint and screen offset follow the day phase and a
 * placement table. The constructor builds the quad and binds its colour and alpha textures. Each
 * frame, onFrame records the time, advances any running scale animation and recomputes the tint
 * from PhaseController. draw then pushes pending size changes to the sprites, fetches the offset
 * from CloudFactory and delegates to QuadLayer. The tint array and the dirty flag carry state from
 * onFrame to the draw-time hooks.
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

public class SmallCloud extends QuadLayer {

    private SceneBase scene;
    private int index;
    private String type;

    public SmallCloud(SceneBase scene, int program, boolean large, int index, String type){
        super(program);

        this.scene = scene;
        this.index = index;
        this.type = type;

        // This is the unscaled edge length; updateScales multiplies it by scale whenever it
        // resizes the quads.
        this.baseSize = large? 50f : 30f;

        // The index selects the texture pair, e.g. index 3 loads Clouds/small_cloud3.pkm and
        // Clouds/small_cloud3_alpha.pkm.
        String name = "Clouds/small_cloud"+index;
        addQuad(scene, "cloud", baseSize, baseSize);
        alignQuad(getCurrentName(), RelativePosition.RightOf, null);
        setTextures(getCurrentName(), name+".pkm", name+"_alpha.pkm");
        getCloud(getCurrentName()).bindTexture(0, 0);
        getCloud(getCurrentName()).bindTexture(1, 1);
        // The value drops by a hundredth per index, so index 3 gives -50.03 and each cloud index
        // gets its own value.
        setOpacity(-50f - (index / 100f));
    }

    private float[] tint = new float[3];
    private float[] baseTint = { 0.439f, 0.635f, 0.878f };
    /**
     * Rebuilds the tint each frame from the current phase: a non-repeating rest phase gives the
     * base blue, any other non-repeating phase and every repeating phase other than lift and
     * retreat give white, and lift and retreat blend between the two.
     */
    private void updateTint() {
        if(!PhaseController.getCurrent().repeats()){
            if(PhaseController.getCurrent().equals(TransitionPhase.rest))
                System.arraycopy(baseTint, 0, tint, 0, 3);
            else
                Arrays.fill(tint, 1f);
        } else if(PhaseController.getCurrent().equals(TransitionPhase.lift) || PhaseController.getCurrent().equals(TransitionPhase.retreat)){
            // p is the blend weight: at p = 0 the tint equals c1, and at p = 1 it equals c2.
            float p = PhaseController.progressOf(0L);
            float[] c1 = baseTint, c2 = new float[]{ 1f, 1f, 1f };
            // Retreat fades from the base colour to white, and lift swaps the ends to fade from
            // white to the base colour; in lift at p = 0.5 the red channel is 1 × 0.5 + 0.439 ×
            // 0.5 = 0.7195.
            if(PhaseController.getCurrent().equals(TransitionPhase.lift)){
                c1 = c2;
                c2 = baseTint;
            }

            for(int i=0; i < 3; i++)
                tint[i] = c1[i] * (1 - p) + c2[i]*p;
        } else {
            Arrays.fill(tint, 1f);
        }
    }

    /**
     * State of the scale animation: scale moves by scaleSpeed per millisecond toward targetScale
     * while animating is true.
     */
    private float targetScale, scaleSpeed;
    private long currentTime;
    private float scale = 1f;
    private float baseSize;

    private boolean animating = false;
    private boolean dirty = false;
    private long lastTime = 0;

    /**
     * Steps scale by the time since the last frame, resizes every quad to baseSize × scale and
     * chains each quad RightOf the previous one so the quads stay side by side at their new size.
     */
    private void updateScales() {
        scale += (float) (currentTime - lastTime) * scaleSpeed;
        // The direction of scaleSpeed decides which side counts as overshooting, so the value
        // snaps to the target and the animation stops on the first frame that reaches or passes
        // it.
        if ((scaleSpeed > 0 && scale >= targetScale) || (scaleSpeed < 0 && scale <= targetScale)) {
            scale = targetScale;
            animating = false;
        }

        String previousName = null;
        for(int i=0; i < getQuadCount(); i++){
            String name = getQuadNameAt(i);

            getCloud(name).setSize(new Size(baseSize * scale, baseSize * scale));
            alignQuad(name, RelativePosition.RightOf, previousName);
            previousName = name;
        }

        // The sprites' own updateSize is deferred to draw, which runs it once and clears this
        // flag.
        dirty = true;
    }
    @Override
    protected QuadSprite createQuad(SceneBase scene, float width, float length) {
        return new TexturedScene(scene, width, length);
    }

    @Override
    public void onFrame(long currentTime, boolean changed) {
        this.currentTime = currentTime;
        // On the first frame, lastTime is seeded so the first scale step sees a zero delta.
        if(lastTime == 0)
            lastTime = currentTime;

        if(animating)
            updateScales();

        updateTint();
        // lastTime is updated after the scale step so the next frame measures its delta from this
        // one.
        lastTime = currentTime;
    }

    @Override
    protected void onQuadDrawn(String name) {
        // Opacity is a fixed 0.65 for every quad, and only the hue follows the phase.
        setUniform1f("opacity", 0.65f);
        setUniform3f("hueColor", tint[0], tint[1], tint[2]);
    }

    @Override
    public void setEnabled(String name, boolean enabled) {

    }

    @Override
    public QuadSprite getQuad(String name){
        return getCloud(name);
    }

    public TexturedScene getCloud(String name){
        return (TexturedScene)super.getQuad(name);
    }

    @Override
    public void draw() {
        if(dirty){
            for(int i=0; i < getQuadCount(); i++)
                getCloud(getQuadNameAt(i)).updateSize();
            dirty = false;
        }

        // The offset is looked up on every draw from the cloud type and its slot number, so the
        // placement table fully controls where the cloud sits.
        Vector2 offset = CloudFactory.itemFor(this.type, scene, getIndexOffset());
        setOffset(offset.x, offset.y);
        super.draw();
    }

    @Override
    public String getLabel() {
        return "SmallCloud"+index;
    }

    protected int getIndex() {
        return index;
    }

    /**
     * Index 1 maps to slot 0; LargeCloud overrides this mapping.
     */
    protected int getIndexOffset(){ return index - 1; }
}
