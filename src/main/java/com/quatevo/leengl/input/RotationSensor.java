/*
 * Runs the rotation-vector sensor on its own looper thread and turns each reading into three
 * angles. run prepares the looper, creates the handler, finds the default rotation-vector sensor
 * and registers at the fastest rate, so callbacks arrive on this thread. Each reading becomes a
 * rotation matrix, is remapped for the display's current rotation and converted to orientation,
 * then written into angles under that array's lock. The static start and stop helpers act on the
 * most recently constructed instance.
 */
package com.quatevo.leengl.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class RotationSensor extends Thread implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private Handler handler;
    private Display display;
    private Context context;
    private float[] rotationMatrix;
    private float[] angles;
    private float[] remappedMatrix;
    private float[] orientation;
    private boolean ready;
    private static RotationSensor instance;

    public RotationSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Matrices hold 16 floats, the 4x4 form the rotation and remap calls below fill.
        rotationMatrix = new float[16];
        remappedMatrix = new float[16];
        angles = new float[3];
        orientation = new float[3];
        // Each construction replaces the instance used by startSensor and stopSensor.
        instance = this;
    }

    public static void stopSensor() {
        if (instance != null) {
            instance.unregister();
        }
    }

    public static void startSensor() {
        if (instance != null) {
            instance.register();
        }
    }

    private void updateDisplay() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Refreshes the display first so a rotation change made while unregistered is picked up; the
     * sensor and handler are the ones run assigned.
     */
    public void register() {
        updateDisplay();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, handler);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR && event.values != null) {
            synchronized (this) {
                ready = true;
            }
            // If the platform rejects the vector's length, the first three components are retried
            // alone; with fewer than three the matrix falls back to identity.
            try {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            } catch (IllegalArgumentException e) {
                if (event.values.length >= 3) {
                    float values[] = new float[3];
                    for (int i = 0; i < 3; i++) {
                        values[i] = event.values[i];
                    }
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
                } else {
                    Matrix.setIdentityM(rotationMatrix, 0);
                }
            }

            // Each display rotation uses its own axis pair, which decides the device axes the
            // orientation below is measured against.
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    SensorManager.remapCoordinateSystem(rotationMatrix,
                            SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_Z,
                            remappedMatrix);
                    break;

                case Surface.ROTATION_90:
                    SensorManager.remapCoordinateSystem(rotationMatrix,
                            SensorManager.AXIS_Z, SensorManager.AXIS_Y,
                            remappedMatrix);
                    break;

                case Surface.ROTATION_180:
                    SensorManager.remapCoordinateSystem(rotationMatrix,
                            SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z,
                            remappedMatrix);
                    break;

                case Surface.ROTATION_270:
                    SensorManager.remapCoordinateSystem(rotationMatrix,
                            SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_MINUS_Y,
                            remappedMatrix);
                    break;
            }

            // getOrientation gives azimuth, pitch and roll in radians.
            SensorManager.getOrientation(remappedMatrix, orientation);

            // Stores pitch, roll shifted by a quarter turn, and azimuth; a roll of 0 gives
            // angles[1] of about 1.571. Locking the array lets a reader holding the same lock get
            // all three from one reading.
            synchronized (angles) {
                angles[0] = orientation[1];
                angles[1] = -orientation[2] + (float) Math.PI / 2.0f;
                angles[2] = orientation[0];
            }
        }
    }

    @Override
    public void run() {
        // Looper.prepare must come before the handler is built on this thread's looper;
        // Looper.loop then blocks, delivering sensor events until the looper quits.
        Looper.prepare();
        handler = new RotationHandler(Looper.myLooper());

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        updateDisplay();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, handler);

        Looper.loop();
    }
}
