/*
 * Shows two stacked text lines in a preference row, each reading "header: time". The constructor
 * pulls the two headers from XML attributes and falls back to empty headers and "N/A" times.
 * onCreateView supplies an emptied vertical LinearLayout, and onBindView refills it with new
 * TextViews on every bind, so the row is rebuilt from the current header and time strings each
 * time it is bound.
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

public class DayTimeInfoPreference extends BasePreference {
	TextView sunriseView;
	TextView sunsetView;
	private String sunriseHeader;
	private String sunsetHeader;
	private String sunriseTime;
	private String sunsetTime;

	public DayTimeInfoPreference(Context context) {
		this(context, null);
	}

	public DayTimeInfoPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DayTimeInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// These defaults hold when an attribute is missing, so a preference declared without
		// attributes shows ": N/A" on both lines.
		sunriseHeader = "";
		sunsetHeader = "";
		sunriseTime = "N/A";
		sunsetTime = "N/A";

		// The one- and two-argument constructors pass null attrs here. Recycling in finally
		// releases the array even if reading an attribute throws.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DayTimeInfoPreference);
		try {
			if (a.hasValue(StyleableIds.DayTimeInfoPreference_sunriseHeader))
				sunriseHeader = a.getString(StyleableIds.DayTimeInfoPreference_sunriseHeader);
			if (a.hasValue(StyleableIds.DayTimeInfoPreference_sunsetHeader))
				sunsetHeader = a.getString(StyleableIds.DayTimeInfoPreference_sunsetHeader);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onBindView(View parentView) {
		super.onBindView(parentView);
		LinearLayout layout = TypeCasts.cast(parentView, LinearLayout.class);
		if (layout == null) return;
		// Clearing first keeps repeated binds of a reused layout from stacking extra rows.
		layout.removeAllViews();

		sunriseView = new TextView(getContext());
		sunriseView.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are dp converted to pixels and truncated by the cast, so at density 1.5 the left
		// margin is 12 px and the right margin is 3 px.
		lp.setMargins((int) (8 * density), 0, (int) (2 * density), 0);
		sunriseView.setLayoutParams(lp);
		sunriseView.setText(sunriseHeader + ": " + sunriseTime);
		layout.addView(sunriseView);

		sunsetView = new TextView(getContext());
		sunsetView.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (8 * density), 0, (int) (2 * density), 0);
		sunsetView.setLayoutParams(lp);
		sunsetView.setText(sunsetHeader + ": " + sunsetTime);
		layout.addView(sunsetView);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent), LinearLayout.class);
		// Falls back to a plain layout when the base view is not a LinearLayout, so the cast in
		// onBindView still succeeds later.
		if (layout == null) layout = new LinearLayout(getContext());
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}
}
