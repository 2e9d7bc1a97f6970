/*
 * Extends the image checkbox preference with one extra string, notSupportedMessage, read from its
 * own styleable attribute. Only the two constructors that receive an AttributeSet load it; the
 * context-only constructor skips loading, so the string stays null there, just as it does when the
 * attribute is absent.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quatevo.leengl.StyleableIds;

public class Gyro3dCheckBoxPreference extends ImageCheckBoxPreference {
	private String notSupportedMessage;

	public Gyro3dCheckBoxPreference(Context context) {
		super(context);
	}

	public Gyro3dCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadNotSupportedMessage(context, attrs);
	}

	public Gyro3dCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadNotSupportedMessage(context, attrs);
	}

	private void loadNotSupportedMessage(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.Gyro3dCheckBoxPreference);
		try {
			notSupportedMessage = a.getString(StyleableIds.Gyro3dCheckBoxPreference_notSupportedMessage);
		} finally {
			a.recycle();
		}
	}
}
