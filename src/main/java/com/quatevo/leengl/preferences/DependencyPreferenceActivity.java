/*
 * Settings screen that enables or disables preferences by the current value of the
 * RadioGroupPreference they depend on. onCreate inflates the subclass's resource, gathers every
 * ValueDependencyProvider in the tree, and builds one DependencyRule for each that has a
 * dependency key and allowed values. It also sets each dependent's starting enabled state. While
 * resumed, the activity re-checks the rules whose trigger key changed.
 */
package com.quatevo.leengl.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.quatevo.leengl.util.TypeCasts;

import java.util.ArrayList;
import java.util.List;

public abstract class DependencyPreferenceActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Stays null when no rule is built, which onSharedPreferenceChanged checks before looping.
	 */
	private ArrayList dependencies;
	
	protected abstract int getPreferencesResource();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(getPreferencesResource());

		List dependencyPreferences = collectDependents(getPreferenceScreen());
		for (Object preference : dependencyPreferences) {
			Preference dependentPreference = (Preference) preference;
			ValueDependencyProvider valueDependencyProvider = (ValueDependencyProvider) dependentPreference;
			CharSequence[] dependencyValues = valueDependencyProvider.getValueDependency();
			String dependency = dependentPreference.getDependency();

			if(dependency == null || dependencyValues == null) continue;
			
			// When the found preference can't be cast and null comes back, no rule is made for
			// this dependent.
			RadioGroupPreference triggerPreference = TypeCasts.cast(findPreference(dependency),RadioGroupPreference.class);
			if(triggerPreference == null) continue;
			if(dependencies == null) dependencies = new ArrayList();
			DependencyRule dependencyRule = new DependencyRule(this,dependentPreference,triggerPreference);
			dependencies.add(dependencyRule);
			for (CharSequence valueRule : dependencyValues) dependencyRule.allowedValues.add((String)valueRule);

			//Disable dependencies at startup	
			SharedPreferences preferences = triggerPreference.getSharedPreferences();
			if(preferences != null) {
				// With nothing stored, the trigger's default is used. For example, allowed values
				// {"1","2"} and a stored "0" leave the dependent disabled.
				String currentValue = preferences.getString(dependency,triggerPreference.getDefaultValue().toString());
				dependentPreference.setEnabled(dependencyRule.allowedValues.contains(currentValue));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so rules react only while this screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,String key) {
		if(dependencies == null) return;
		
		for (Object depRule : dependencies) {
			DependencyRule dependencyRule = (DependencyRule) depRule;
			if(!dependencyRule.trigger.getKey().equals(key)) continue;
			// A missing value reads as the empty string, which enables the dependent only if an
			// allowed value is empty.
			String currentValue = preferences.getString(key,"");
			dependencyRule.dependent.setEnabled(dependencyRule.allowedValues.contains(currentValue));
		}
	}

	private List collectDependents(PreferenceGroup group) {
		ArrayList dependencyPreferences = new ArrayList();
		int prefCount = group.getPreferenceCount();
		for(int i=0;i<prefCount;i++) {
			Preference p = group.getPreference(i);
			// Groups are searched recursively, and a group that is itself a
			// ValueDependencyProvider is added after its children.
			if(p instanceof PreferenceGroup) {
				dependencyPreferences.addAll(collectDependents((PreferenceGroup)p));
			}
			if(p instanceof ValueDependencyProvider) dependencyPreferences.add(p);
		}
		return dependencyPreferences;
	}
	
}
