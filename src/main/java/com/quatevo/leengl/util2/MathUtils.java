/*
 * Static float helpers for clamping, interpolation, 2D vector differences and mapping a screen
 * point into model space through OpenGL unprojection.
 */
package com.quatevo.leengl.util2;

import android.opengl.GLES30;
import android.opengl.GLU;
import android.opengl.Matrix;

import com.quatevo.leengl.util.Point2;
import com.quatevo.leengl.util.Vector2;

public class MathUtils {

    /**
     * max first, then min, so when min exceeds max the result is max; clamp(5, 0, 3) is 3.
     */
    public static float clamp(float number, float min, float max) {
        return Math.min(Math.max(number, min), max);
    }

    /**
     * Unprojects the point at window depths 0 and 1 to get the near and far ends of a ray,
     * returning null if either call fails. The result steps from the near point by the ray's x and
     * y change per unit of maxZ minus minZ, scaled by the near point's z.
     */
    public static Vector2 screenToPlane(float x, float y,
                                        float[] initModelMatrix, float[] viewMatrix,
                                        float[] projectionMatrix, int[] viewport,
                                        float minZ, float maxZ) {

        float[] nearCoords = new float[4], farCoords = new float[4];

        // Window y counts from the bottom in GL, so the screen y is flipped against viewport[3],
        // the viewport height.
        float inverseY = viewport[3] - y;
        float[] modelViewMatrix = new float[16];

        // multiplyMM computes initModelMatrix times viewMatrix into modelViewMatrix.
        Matrix.multiplyMM(modelViewMatrix, 0, initModelMatrix, 0, viewMatrix, 0);
        boolean success = GLU.gluUnProject(x, inverseY, 0, modelViewMatrix, 0,
                projectionMatrix, 0, viewport, 0, nearCoords, 0) == GLES30.GL_TRUE;

        success &= GLU.gluUnProject(x, inverseY, 1, modelViewMatrix, 0,
                projectionMatrix, 0, viewport, 0, farCoords, 0) == GLES30.GL_TRUE;

        if (success) {
            nearCoords = divideByW(nearCoords);
            farCoords = divideByW(farCoords);

            float deltaX = farCoords[0] - nearCoords[0];
            float deltaY = farCoords[1] - nearCoords[1];
            float t = (maxZ - minZ);
            float zScale = nearCoords[2];

            deltaX /= t;
            deltaY /= t;
            float modelX = nearCoords[0] + zScale * deltaX;
            float modelY = nearCoords[1] + zScale * deltaY;
            return new Vector2(modelX, modelY);
        } else {
            return null;
        }
    }


    /**
     * Returns the vector from from to to, so subtract((1,2), (4,6)) is (3,4).
     */
    public static Point2 subtract(Vector2 from, Vector2 to) {
        return new Point2(to.x - from.x, to.y - from.y);
    }

    /**
     * Scales the given object in place and returns it, so (3,4) becomes (0.6,0.8); a zero-length
     * vector gives NaN components.
     */
    public static Point2 normalize(Point2 vector) {
        float magnitude = (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y);
        vector.x /= magnitude;
        vector.y /= magnitude;

        return vector;
    }

    /**
     * Divides all four components by w, leaving w as 1.
     */
    private static float[] divideByW(float[] coords) {
        float[] out = new float[4];
        for (int i = 0; i < coords.length; i++) {
            out[i] = coords[i] / coords[3];
        }
        return out;
    }

    /**
     * percent 0 gives start and 1 gives to, with no clamping; lerp(10, 20, 0.25) is 12.5.
     */
    public static float lerp(float start, float to, float percent) {
        return (start + percent * (to - start));
    }

}
