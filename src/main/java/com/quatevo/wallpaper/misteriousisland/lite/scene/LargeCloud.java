package com.quatevo.wallpaper.misteriousisland.lite.scene;

import com.quatevo.leengl.wallpaper.SceneBase;

public class LargeCloud extends SmallCloud {
    public LargeCloud(SceneBase scene, int depthLevel, boolean large, int index, String type) {
        super(scene, depthLevel, large, index, type);
    }

    @Override
    protected int getIndexOffset(){
        return updateBounds() - 5;
    }
}
