/*
 * An untyped list whose elements are cast to RenderTask when removeRenderer searches them.
 */
package com.quatevo.leengl.timing.task;

import com.quatevo.leengl.wallpaper.FrameListener;

import java.util.ArrayList;

public class RenderTaskList extends ArrayList {
	public void removeRenderer(FrameListener renderer) {
		if (renderer == null) return;
		// Scans from the end and removes only the last task whose renderer equals the given one; a
		// null renderer is ignored.
		for (int i = this.size() - 1; i >= 0; i--) {
			RenderTask task = (RenderTask) this.get(i);
			if (task.getRenderer().equals(renderer)) {
				this.remove(i);
				break;
			}
		}
	}
}
