package com.quatevo.leengl.wallpaper;

import android.opengl.ETC1Util;

/***
 * Callback for a loaded ETC1 texture.
 *
 */
public interface TextureCallback {

	/***
	 * Called when a texture was loaded.
	 * @param image The loaded image.
	 * @param tag Object associated with the request.
	 */
	void onTextureLoaded(ETC1Util.ETC1Texture image, Object tag);
}
