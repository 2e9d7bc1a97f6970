/*
 * Wraps a FrameListener as a Callable. setTime and setForced store the arguments for the next run,
 * and call, through render, passes them to onFrame and returns 0.
 */
package com.quatevo.leengl.timing.task;

import com.quatevo.leengl.wallpaper.FrameListener;

import java.util.concurrent.Callable;

public class RenderTask implements Callable {
	private final FrameListener renderer;
	private long time;
	private boolean forced;

	public RenderTask(FrameListener renderer) {
		this.renderer = renderer;
	}

	public Integer render() {
		renderer.onFrame(time, forced);
		return 0;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public FrameListener getRenderer() {
		return this.renderer;
	}

	@Override
	public Object call() {
		return render();
	}
}
