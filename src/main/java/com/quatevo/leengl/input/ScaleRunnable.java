/*
 * Carries one scale report to the GL thread and passes it to the owner's current scale listener,
 * if one is set; center is the same Vector2 the tracker created for that report.
 */
package com.quatevo.leengl.input;

import com.quatevo.leengl.util.Vector2;

class ScaleRunnable implements Runnable {

    final int pointerCount;
    final float distance;
    final Vector2 center;
    final PageGestureDetector owner;

    ScaleRunnable(PageGestureDetector owner, int pointerCount, float distance, Vector2 center) {
        this.owner = owner;
        this.pointerCount = pointerCount;
        this.distance = distance;
        this.center = center;
    }

    @Override
    public void run() {
        final ScaleListener listener = this.owner.getScaleListener();
        if (listener != null) {
            listener.onScale(pointerCount, distance, center);
        }
    }
}
