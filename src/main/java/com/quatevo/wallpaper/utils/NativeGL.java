/*
 * Binds two methods to the NativeGL library, which the static block loads when the class is first
 * initialised.
 */
package com.quatevo.wallpaper.utils;

import android.content.Context;

import com.quatevo.leengl.wallpaper.LeenRenderer;
import com.quatevo.leengl.wallpaper.SceneBase;

public class NativeGL {
    static {
        System.loadLibrary("NativeGL");
    }

    public static native void init(Context context, LeenRenderer renderer);

    public static native void render(SceneBase scene, SO1 sprite);
}
