/*
 * Carries a touch-down point and its pressure to the GL thread and hands them to the owner's
 * current gesture listener as onPinch; nothing happens when no listener is set.
 */
package com.quatevo.leengl.input;

class PinchRunnable implements Runnable {

    final float x;
    final float y;
    final float pressure;
    final PageGestureDetector owner;

    PinchRunnable(PageGestureDetector owner, float x, float y, float pressure) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    @Override
    public void run() {
        final GestureListener listener = this.owner.getListener();
        if (listener != null) {
            listener.onPinch(x, y, pressure);
        }
    }
}
