package com.quatevo.leengl.input;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the rotation sensor thread's looper, on which sensor events are delivered.
 */
class RotationHandler extends Handler {

    RotationHandler(Looper looper) {
        super(looper);
    }
}
