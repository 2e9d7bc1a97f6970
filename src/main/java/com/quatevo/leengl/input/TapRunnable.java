/*
 * Runs on the GL thread and calls onTap on the owner's current tap listener, skipping the call
 * when none is set.
 */
package com.quatevo.leengl.input;

class TapRunnable implements Runnable {

    final PageGestureDetector owner;

    TapRunnable(PageGestureDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final TapListener listener = this.owner.getTapListener();
        if (listener != null) {
            listener.onTap();
        }
    }

}
