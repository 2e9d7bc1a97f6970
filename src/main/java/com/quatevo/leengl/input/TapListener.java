/*
 * Notified on the GL thread when the page window or offset has moved enough.
 */
package com.quatevo.leengl.input;

public interface TapListener {

    void onTap();
}
