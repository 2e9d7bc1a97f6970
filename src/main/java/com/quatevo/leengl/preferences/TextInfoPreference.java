/*
 * Preference that only displays the text from its text attribute. On each bind it replaces the
 * standard title and summary views with one padded TextView. It stores no value.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.TypeCasts;

public class TextInfoPreference extends BasePreference {
	
	private String text;
	
	public TextInfoPreference(Context context) {
		this(context,null);
	}

	public TextInfoPreference(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TextInfoPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs,StyleableIds.TextInfoPreference);
		try {
			// Null when the attribute is absent, which leaves the TextView empty.
			text = array.getString(StyleableIds.TextInfoPreference_text);
		} finally {
			array.recycle();
		}
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent),LinearLayout.class);
		if(layout == null) layout = new LinearLayout(getContext());
		layout.removeAllViews();
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		LinearLayout layout = TypeCasts.cast(view,LinearLayout.class);
		if(layout == null) return;

		// Cleared first so a recycled view shows one TextView rather than a growing stack.
		layout.removeAllViews();

		TextView info = new TextView(getContext());
		// 8 dp of horizontal padding, e.g. 16 px at density 2.0; the int cast drops fractions.
		info.setPadding((int)(8 * density),0,(int)(8 *density),0);
		info.setText(text);
		layout.addView(info);
	}
}
