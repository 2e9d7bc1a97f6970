/*
 * Integer preference shown as a title, the current value and a slider between minValue and
 * maxValue. The slider works in offsets from minValue: onBindView sets its range to maxValue -
 * minValue and its position to value - minValue. onProgressChanged adds minValue back, persists
 * the result and updates the value label. onSetInitialValue must load value before the view is
 * bound.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.TypeCasts;

public class SeekBarPreference extends BasePreference implements OnSeekBarChangeListener {

	private int value;
	private String title;
	/**
	 * Both bounds default to 0 when their attribute is missing.
	 */
	private int minValue;
	private int maxValue;
	private TextView valueView;


	public SeekBarPreference(Context context) {
		this(context,null);
	}

	public SeekBarPreference(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs,StyleableIds.SeekBarPreference);
		try {
			minValue = array.getInteger(StyleableIds.SeekBarPreference_minValue,0);
			maxValue = array.getInteger(StyleableIds.SeekBarPreference_maxValue,0);
			title = array.getString(StyleableIds.SeekBarPreference_android_title);
		} finally {
			array.recycle();
		}
	}

	@Override
	protected Object readValue(TypedArray array,int index) {
		// Reads the default as an int, or 0 when it can't be read; onSetInitialValue casts it back
		// to Integer.
		return array.getInt(index,0);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent),LinearLayout.class);
		if(layout == null) layout = new LinearLayout(getContext());
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		LinearLayout layout = TypeCasts.cast(view,LinearLayout.class);
		if(layout == null) return;
		
		// Views are rebuilt on each bind, and valueView is replaced so later progress updates go
		// to the label on screen.
		layout.removeAllViews();

		TextView titleView = new TextView(getContext());

		LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// An 8 dp left margin converted with density, e.g. 16 px at density 2.0.
		paramsTitle.setMargins((int)(8 * density),0,0,0);
		titleView.setLayoutParams(paramsTitle);
		titleView.setText(title);
		layout.addView(titleView);

		valueView = new TextView(getContext());
		valueView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setText(String.format("%d", value));
		layout.addView(valueView);

		LinearLayout lowerLayout = new LinearLayout(getContext());
		lowerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		lowerLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView minLabel = new TextView(getContext());
		LinearLayout.LayoutParams paramsMin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsMin.gravity = Gravity.CENTER_VERTICAL;
		paramsMin.setMargins((int)(8 * density),0,(int)(2 *density),0);
		minLabel.setLayoutParams(paramsMin);
		minLabel.setText(String.format("%d", minValue));
		lowerLayout.addView(minLabel);

		SeekBar seekBar = new SeekBar(getContext());
		LinearLayout.LayoutParams paramsBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// With weight 1, the bar takes the width left over between the min and max labels.
		paramsBar.weight = 1;
		seekBar.setLayoutParams(paramsBar);
		// For example, min 10 and max 50 give the range 0..40, and a stored value of 25 puts the
		// thumb at 15.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		lowerLayout.addView(seekBar);

		TextView maxLabel = new TextView(getContext());
		LinearLayout.LayoutParams paramsMax = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsMax.gravity = Gravity.CENTER_VERTICAL;
		paramsMax.setMargins((int)(2 * density),0,(int)(8 *density),0);
		maxLabel.setLayoutParams(paramsMax);
		maxLabel.setText(String.format("%d", maxValue));
		lowerLayout.addView(maxLabel);

		layout.addView(lowerLayout);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Falls back to 0 when nothing is stored.
		value = restoreValue ? getPersistedInt(0) : (Integer) defaultValue;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
		// Only user drags change the value, so the setProgress call in onBindView persists
		// nothing.
		if(!fromUser) return;

		// For example, progress 15 with minValue 10 stores 25.
		value = progress + minValue;
		persistInt(value);
		valueView.setText(String.format("%d", value));
	}
}
