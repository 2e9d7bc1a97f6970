/*
 * Preference that shows its entries as a vertical list of radio buttons and stores the chosen
 * entry value as a string. Each button can have an icon, a summary line and a disabled look. The
 * constructor reads parallel attribute arrays, and onSetInitialValue loads selectedValue.
 * onBindView rebuilds the buttons and checks the one that matches, and onCheckedChanged unchecks
 * the others and persists the new value. Tapping a summary's text lines checks that row's button
 * through onClick.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.TypeCasts;

public class RadioGroupPreference extends BasePreference implements OnClickListener, OnCheckedChangeListener {

	/**
	 * entries, entryValues, icons, summaries and enableStates are parallel arrays indexed by
	 * button position; onBindView sizes the loop by entryValues.
	 */
	private CharSequence[] entries;
	private CharSequence[] entryValues;
	private int[] icons;
	private CharSequence[] summaries;
	/**
	 * Parsed with Boolean.parseBoolean, so any text other than "true" (case ignored) marks that
	 * entry disabled.
	 */
	private boolean[] enableStates;
	private String selectedValue;
	private RadioButton[] buttons;
	/**
	 * Set around the programmatic check in onBindView so that onCheckedChanged neither persists a
	 * value nor unchecks other buttons during the build.
	 */
	private boolean suppressCallback = false;

	public RadioGroupPreference(Context context) {
		this(context,null);
	}

	public RadioGroupPreference(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RadioGroupPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray array = context.obtainStyledAttributes(attrs,StyleableIds.RadioGroupPreference, 0, 0);
		try {
			entries = array.getTextArray(StyleableIds.RadioGroupPreference_android_entries);
			entryValues = array.getTextArray(StyleableIds.RadioGroupPreference_android_entryValues);
			CharSequence[] tmpIcons = array.getTextArray(StyleableIds.RadioGroupPreference_icons);
			summaries = array.getTextArray(StyleableIds.RadioGroupPreference_summaries);
			CharSequence[] tmpStates = array.getTextArray(StyleableIds.RadioGroupPreference_enableStates);
			if(tmpStates != null) {
				enableStates = new boolean[tmpStates.length];
				for (int i = 0; i < tmpStates.length; i++) {
					enableStates[i] = Boolean.parseBoolean((String) tmpStates[i]);
				}
			}
			// Without icons the constructor stops here; returning inside try still runs the
			// finally block that recycles the array.
			if(tmpIcons == null || tmpIcons.length == 0) return;
			
			icons = new int[tmpIcons.length];
			for (int i = 0; i < tmpIcons.length; i++) {
				String imgName = (String) tmpIcons[i];
				// Strips any path and extension to get a drawable name; for example,
				// "res/drawable/star.png" becomes "star", which getIdentifier then looks up in
				// this app's package.
				int start = imgName.lastIndexOf('/');
				int end = imgName.lastIndexOf('.');
				if(end  == -1) imgName = imgName.substring(start + 1);
				else imgName = imgName.substring(start + 1,end);
				icons[i] = array.getResources().getIdentifier(imgName,"drawable",context.getPackageName());
			}
		} finally {
			array.recycle();
		}
	}

	@Override
	protected Object readValue(TypedArray array,int index) {
		return array.getString(index);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent),LinearLayout.class);
		if(layout == null) layout = new LinearLayout(getContext());
		// The default content is cleared so the row holds only the RadioGroup, which onBindView
		// finds as child 0.
		layout.removeAllViews();
		
		RadioGroup radioGroup = new RadioGroup(getContext());
		layout.addView(radioGroup);
		
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		LinearLayout layout = TypeCasts.cast(view,LinearLayout.class);
		if(layout == null) return;
		
		RadioGroup radioGroup = (RadioGroup) layout.getChildAt(0);
		// Buttons are recreated on every bind, so buttons holds the ones from the latest bind.
		radioGroup.removeAllViews();
		
		buttons = new RadioButton[entryValues.length];
		boolean isSet = false;
		for(int i = 0; i < entryValues.length; i++) {
			
			// Each row is a horizontal layout with an optional icon, the button, and then either
			// the entry text on the button or a two-line text block.
			LinearLayout buttonWithAppendix = new LinearLayout(getContext());
			buttonWithAppendix.setOrientation(LinearLayout.HORIZONTAL);
			
			if(icons != null) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(icons[i]);
				icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				icon.setPadding(Math.round(8 * density),Math.round(2 * density),0,Math.round(2 * density));
				buttonWithAppendix.addView(icon);
			}
			
			RadioButton button = new RadioButton(getContext());
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
			// Disabled entries can't be clicked and are drawn dark grey; onClick also checks
			// isClickable so their text lines can't select them either.
			if(enableStates != null && !enableStates[i]) {
				button.setClickable(false);
				button.setTextColor(Color.DKGRAY);
			}
			button.setTag(entryValues[i]);
			if(entryValues[i].equals(selectedValue)) {
				suppressCallback = true;
				button.setChecked(true);
				suppressCallback = false;
				isSet = true;
			}
			button.setOnCheckedChangeListener(this);
			buttons[i] = button;
			buttonWithAppendix.addView(button);
			
			if(summaries != null && summaries[i] != null && !summaries[i].equals("")) {
				LinearLayout texts = new LinearLayout(getContext());
				texts.setOrientation(LinearLayout.VERTICAL);
				texts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				
				TextView line1 = new TextView(getContext());
				line1.setText(entries[i]);
				line1.setTag(button);
				line1.setTextAppearance(getContext(),android.R.style.TextAppearance_Medium);
				line1.setTextColor(Color.WHITE);
				line1.setHighlightColor(Color.WHITE);
				line1.setGravity(Gravity.CENTER_VERTICAL);
				line1.setOnClickListener(this);
				if(enableStates != null && !enableStates[i]) line1.setTextColor(Color.DKGRAY);
	
				TextView line2 = new TextView(getContext());
				line2.setText(summaries[i]);
				line2.setTag(button);
				line2.setTextAppearance(getContext(),android.R.style.TextAppearance_Small);
				line2.setTextColor(Color.LTGRAY);
				line2.setHighlightColor(Color.LTGRAY);
				line2.setGravity(Gravity.CENTER_VERTICAL);
				line2.setOnClickListener(this);
				if(enableStates != null && !enableStates[i]) line2.setTextColor(Color.DKGRAY);
				
				texts.addView(line1);
				texts.addView(line2);
				
				buttonWithAppendix.addView(texts);
			} else {
				button.setText(entries[i]);
			}
			
			radioGroup.addView(buttonWithAppendix);
		}
		
		// When no entry matches selectedValue, the first button is checked. Its listener is
		// attached and suppressCallback is off, so this persists the first entry value.
		if(!isSet) buttons[0].setChecked(true);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// A restored value falls back to "0" when nothing is stored; otherwise the default parsed
		// by readValue is used.
		selectedValue = restoreValue ? getPersistedString("0") : (String) defaultValue;
	}

	//onCheckedChangeListener for the radio buttons
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		if(!isChecked || suppressCallback) return;
		
		RadioButton selectedButton = (RadioButton) buttonView;
		// The buttons sit in separate row layouts rather than directly in the RadioGroup, so the
		// group can't keep a single selection itself and the other buttons are unchecked here.
		for (RadioButton rb : buttons) {
			if(rb.equals(selectedButton)) continue;
			rb.setChecked(false);
		}
		
		selectedValue = (String) selectedButton.getTag();
		persistString(selectedValue);
	}

	@Override
	public void onClick(View v) {
		
		// Only the TextViews of a summary block register this listener, and each one's tag is the
		// button of its row.
		if(!(v instanceof TextView)) {
			return;
		} else  {
			TextView tv = (TextView) v;
			RadioButton rb = (RadioButton) tv.getTag();
			if(rb.isClickable()) rb.setChecked(true);
		}
	}
}
