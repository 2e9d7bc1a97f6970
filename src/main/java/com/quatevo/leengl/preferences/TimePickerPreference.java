/*
 * Dialog preference for a time of day. onSetInitialValue loads a TimeOfDay and shows it as the
 * summary, and onCreateDialogView builds a TimePicker from it in the device's 12- or 24-hour
 * style. A positive close copies the picker's hour and minute back, refreshes the summary and
 * persists the time as a string.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.quatevo.leengl.timing.TimeOfDay;

public class TimePickerPreference extends ValueDialogPreference {

	private TimeOfDay time;
	private TimePicker picker;
	
	public TimePickerPreference(Context context) {
		this(context,null);
	}

	public TimePickerPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
      
		setDialogIcon(null);
	}
	
	private boolean use24HourFormat() {
		return DateFormat.is24HourFormat(getContext());
	}
	
	@Override
    protected Object readValue(TypedArray array,int index) {
    	// The XML default is parsed into a TimeOfDay so that onSetInitialValue can cast it.
    	return TimeOfDay.parse(array.getString(index),0,0);
    }
	
	@Override
	protected View onCreateDialogView() {
		picker = new TimePicker(getContext());
		picker.setIs24HourView(use24HourFormat());
		// time must already be set by onSetInitialValue before the dialog opens.
		picker.setCurrentHour(time.hour);
		picker.setCurrentMinute(time.minute);
		return picker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if(positiveResult) {
			time.hour = picker.getCurrentHour();
			time.minute = picker.getCurrentMinute();
			// The summary follows the device's hour setting, while the stored string is formatted
			// with false regardless of it, so the persisted form doesn't change with that setting.
			setSummary(time.format(!use24HourFormat()));
			persistString(time.format(false));
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			// Focus is cleared before the base dismissal runs; a NullPointerException from this
			// step is swallowed so that dismissal still proceeds.
			picker.clearFocus();
		} catch (NullPointerException ignore) {}
		super.onDismiss(dialog);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
			// With nothing stored, this falls back to parsing "00:00".
			time = restoreValue ? TimeOfDay.parse(getPersistedString("00:00"),0,0) : (TimeOfDay) defaultValue;
			setSummary(time.format(!use24HourFormat()));
	}
}
