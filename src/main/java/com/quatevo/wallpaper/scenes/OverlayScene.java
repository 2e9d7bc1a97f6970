/*
 * A plain QuadSprite of the given size whose isFeatureEnabled check always reports false.
 */
package com.quatevo.wallpaper.scenes;

import com.quatevo.leengl.wallpaper.QuadSprite;
import com.quatevo.leengl.wallpaper.SceneBase;

public class OverlayScene extends QuadSprite {

	public OverlayScene(SceneBase scene, float w, float h) {
		super(scene, w, h);
	}

	@Override
	protected boolean isFeatureEnabled() {
		return false;
	}	

}
