/*
 * Reuses the small-cloud layer and changes only the placement slot passed to CloudFactory, which
 * becomes the index minus 5.
 */
package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;

public class LargeCloud extends SmallCloud {
    public LargeCloud(SceneBase scene, int program, boolean large, int index, String type) {
        super(scene, program, large, index, type);
    }

    @Override
    protected int getIndexOffset(){
        // Index 6 maps to slot 1 here, the same slot that index 2 gets in SmallCloud.
        return getIndex() - 5;
    }
}
