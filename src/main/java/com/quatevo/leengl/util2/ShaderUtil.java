/*
 * Builds GL programs from vertex and fragment shader sources read as raw resources. compileProgram
 * compiles each source through compileShader, attaches both shaders to a new program and links it.
 * Whenever a compile or the link fails, it logs the GL info log and returns 0 in place of an id.
 * Every call issues GLES20 commands, so it has to run on a thread with a current GL context.
 */
package com.quatevo.leengl.util2;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtil {

    private static final String TAG = "ShaderUtil";

    /**
     * Compiles both raw shader sources and links them into a program.
     * @return The program, 0 if a shader did not compile or the program did not link.
     */
    public static int compileProgram(Context context, int vertexRawId, int fragmentRawId) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, ResourceReader.readRawResource(context, vertexRawId));
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, ResourceReader.readRawResource(context, fragmentRawId));
        // Both sources are compiled before either result is checked, so a failing fragment shader
        // still gets its log written even when the vertex shader failed too.
        if (vertexShader == 0 || fragmentShader == 0)
            return 0;

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        // glGetProgramiv writes the link status into the first slot of the array, and 0 there
        // means the link failed.
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        // The compile status comes back the same way, in the array's first slot, with 0 for
        // failure.
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
