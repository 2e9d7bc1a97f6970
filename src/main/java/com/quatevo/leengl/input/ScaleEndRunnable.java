/*
 * Tells the owner's current scale listener on the GL thread that a scale gesture ended, if such a
 * listener is set.
 */
package com.quatevo.leengl.input;

class ScaleEndRunnable implements Runnable {

    final PageGestureDetector owner;

    ScaleEndRunnable(PageGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ScaleListener listener = this.owner.getScaleListener();
        if (listener != null) {
            listener.onScaleEnd();
        }
    }
}
