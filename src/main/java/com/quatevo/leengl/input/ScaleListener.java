/*
 * Receives scale gestures: the reversal count, mean stroke length and center.
 */
package com.quatevo.leengl.input;

import com.quatevo.leengl.util.Vector2;

public interface ScaleListener {

    void onScale(int pointers, float distance, Vector2 center);

    void onScaleEnd();
}
