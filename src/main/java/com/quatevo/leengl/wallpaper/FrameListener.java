package com.quatevo.leengl.wallpaper;

/***
 * Methods of this interface are invoked once per frame.
 *
 */
public interface FrameListener {

	/***
	 * Called once per frame.
	 * @param elapsedTime  Elapsed time value.
	 * @param hasScrolled True if scrolled.
	 */
	void onFrame(long elapsedTime, boolean hasScrolled);
}
