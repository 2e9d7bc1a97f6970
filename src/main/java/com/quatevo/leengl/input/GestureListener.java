/*
 * Callbacks the page gesture detector delivers on the GL thread, each with the screen coordinates
 * of the touch.
 */
package com.quatevo.leengl.input;

public interface GestureListener {

    void onDown(float x, float y);

    void onFling(float x, float y);

    void onPinch(float x, float y, float pressure);

    void onScroll(float x, float y);

    void onScrollEnd(float x, float y);
}
