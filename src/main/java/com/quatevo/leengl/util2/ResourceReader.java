/*
 * Reads a raw resource as text, one line at a time, using the platform default charset.
 */
package com.quatevo.leengl.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

    /**
     * Every line, including the last, is followed by a newline character in the result; an
     * IOException while reading makes it return null.
     */
    public static String readRawResource(Context context, int id) {
        InputStream inputStream = context.getResources().openRawResource(id);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder text = new StringBuilder();
        String nextLine;
        try {
            while ((nextLine = reader.readLine()) != null) {
                text.append(nextLine);
                text.append('\n');
            }

            reader.close();
            inputStreamReader.close();
            inputStream.close();
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }


}
