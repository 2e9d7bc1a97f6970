/*
 * Links one dependent preference to the RadioGroupPreference whose selected value enables it when
 * that value is in allowedValues.
 */
package com.quatevo.leengl.preferences;

import android.preference.Preference;

import java.util.ArrayList;

class DependencyRule {
	final DependencyPreferenceActivity activity;
	public RadioGroupPreference trigger;
	public Preference dependent;
	/**
	 * String values that the activity fills in after construction; the list is empty until then.
	 */
	public ArrayList allowedValues;

	public DependencyRule(DependencyPreferenceActivity activity, Preference dependent, RadioGroupPreference trigger) {
		this.activity = activity;
		allowedValues = new ArrayList();
		this.dependent = dependent;
		this.trigger = trigger;
	}
}
