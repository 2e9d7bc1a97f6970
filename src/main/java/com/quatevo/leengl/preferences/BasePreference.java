/*
 * Base for custom preferences: collects the trigger values for value-based dependencies and caches
 * the default value a subclass parses. The framework calls onGetDefaultValue, which asks readValue
 * first and falls back to the standard parsing when readValue returns null.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.quatevo.leengl.StyleableIds;

public abstract class BasePreference extends Preference implements ValueDependencyProvider {
	
	/**
	 * Screen density that subclasses use to turn dp sizes into pixels; for example, 8 dp at
	 * density 2.0 is 16 px.
	 */
	protected float density;
	private Object defaultValue;
	private CharSequence[] valueDependency;
	
	public BasePreference(Context context) {
		this(context,null);
	}

	public BasePreference(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public BasePreference(Context context, AttributeSet attrs, int defaultStyle) {
		super(context,attrs,defaultStyle);
		density = getContext().getResources().getDisplayMetrics().density;
		
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.RadioGroupPreference);
		// If the attribute can't be read as a text array, it is read as one string and wrapped in
		// a one-element array; otherwise valueDependency stays null and no dependency rule is
		// built for this preference.
		try {
			valueDependency = array.getTextArray(StyleableIds.RadioGroupPreference_radioGroupValueDependency);
		} catch (Exception ignore) {
			String tmp = array.getString(StyleableIds.RadioGroupPreference_radioGroupValueDependency);
			if(tmp != null) {
				valueDependency = new String[1];
				valueDependency[0] = tmp;
			}
		} finally {
			array.recycle();
		}
	}
	
	/**
	 * Hook for subclasses; returning null here makes onGetDefaultValue use the framework's own
	 * parsing.
	 */
	protected Object readValue(TypedArray array, int index) {
		return null;
    }

	@Override
	public CharSequence[] getValueDependency() {
		return valueDependency;
	}
	
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray array,int index) {
		defaultValue = readValue(array,index);
		if(defaultValue == null) defaultValue = super.onGetDefaultValue(array,index);
        return defaultValue;
    }

}
