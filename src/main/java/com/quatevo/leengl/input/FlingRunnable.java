/*
 * Carries a point to the GL thread and, when it runs, hands it to the owner's current gesture
 * listener as onFling, doing nothing if none is set.
 */
package com.quatevo.leengl.input;

class FlingRunnable implements Runnable {

    final float x;
    final float y;
    final PageGestureDetector owner;

    FlingRunnable(PageGestureDetector owner, float x, float y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        final GestureListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onFling(x, y);
        }
    }
}
