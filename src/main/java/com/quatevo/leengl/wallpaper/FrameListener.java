package com.quatevo.leengl.wallpaper;

/***
 * Methods of this interface are invoked once per frame.
 *
 */
public interface FrameListener {

	/***
	 * Called once per frame.
	 * @param currentTime The frame time, in milliseconds of uptime.
	 * @param changed True if the day phase changed.
	 */
	void onFrame(long currentTime, boolean changed);
}
