/*
 * Overlay layer of size 10 by 10, given one texture whose name passes through
 * StringScrambler.transform and a caller-supplied shader program.
 */
package com.quatevo.wallpaper.utils;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.wallpaper.scenes.OverlayScene;

public class SO1 extends OverlayScene {
    public SO1(SceneBase scene, int program) {
        super(scene, 10.0f, 10.0f);
        create();
        setTextures(new String[] { StringScrambler.transform("") });
        setProgram(program);
    }

    /**
     * Null-safe entry point: a null layer is skipped.
     */
    public static void render(SO1 spriteLayer) {
        if (null != spriteLayer) {
            spriteLayer.draw2();
        }
    }

    public void draw2() {
        resetModelMatrix();
        // Places the layer 16 units back along z before drawing.
        translate(0.f, 0.f, -16.f);
        draw();
    }
}
