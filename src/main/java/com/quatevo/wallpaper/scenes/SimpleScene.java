/*
 * A TexturedScene, with texture binding by unit, whose isFeatureEnabled check always reports
 * false.
 */
package com.quatevo.wallpaper.scenes;

import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.TexturedScene;

public class SimpleScene extends TexturedScene {
	
	public SimpleScene(SceneBase scene, float width, float height) {
		super(scene, width, height);
	}

	@Override
	protected boolean isFeatureEnabled() {
		return false;
	}	

}
