/*
 * A checkbox preference that puts a drawable from XML at the front of its row and reports a
 * value-dependency list through ValueDependencyProvider. Both attribute constructors load the
 * dependency list and the image, while the context-only constructor leaves both null. onBindView
 * finds or inserts a tagged ImageView on each bind. onGetDefaultValue keeps a copy of whatever
 * default the base class parses.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.TypeCasts;

public class ImageCheckBoxPreference extends CheckBoxPreference implements ValueDependencyProvider {
	private CharSequence[] valueDependency;
	private Drawable image;
	private Object defaultValue;

	public ImageCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadValueDependency(context, attrs);
		loadImage(context, attrs);

	}


	public ImageCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadValueDependency(context, attrs);
		loadImage(context, attrs);
	}

	public ImageCheckBoxPreference(Context context) {
		super(context);
	}

	private void loadValueDependency(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RadioGroupPreference);
		try {
			// A string-array attribute supplies the whole list. If reading it as a text array
			// throws, the attribute is read as a single string and wrapped in a one-element array.
			// An absent attribute leaves the field null.
			valueDependency = a.getTextArray(StyleableIds.RadioGroupPreference_radioGroupValueDependency);
		} catch (Exception e) {
			String temp = a.getString(StyleableIds.RadioGroupPreference_radioGroupValueDependency);
			if (temp != null) {
				valueDependency = new String[1];
				valueDependency[0] = temp;
			}
		} finally {
			a.recycle();
		}
	}

	private void loadImage(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ImageCheckBoxPreference);
		try {
			image = a.getDrawable(StyleableIds.ImageCheckBoxPreference_image);
		} finally {
			a.recycle();
		}
	}

	@Override
	public CharSequence[] getValueDependency() {
		return valueDependency;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The "icon" tag lets later binds of a reused row find the earlier ImageView instead of
		// adding another one.
		ImageView imageView = TypeCasts.cast(view.findViewWithTag("icon"), ImageView.class);
		if (imageView == null) {
			imageView = new ImageView(getContext());
			((LinearLayout) view).addView(imageView, 0);
			imageView.setTag("icon");
		}
		imageView.setImageDrawable(image);

	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		this.defaultValue = super.onGetDefaultValue(a, index);
		return defaultValue;
	}

}
