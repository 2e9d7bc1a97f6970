/*
 * Arrays of attribute ids for preference types, each paired with int indexes into that array, in
 * the shape Android's obtainStyledAttributes takes. Each index names a slot in the array and in
 * the TypedArray it yields.
 */
package com.quatevo.leengl;

public final class StyleableIds 
{
	public static final int[] DayTimeInfoPreference;
	public static final int DayTimeInfoPreference_sunriseHeader;
	public static final int DayTimeInfoPreference_sunsetHeader;
	
	public static final int[] EmailPreference;
	public static final int EmailPreference_subject;
	
	public static final int[] Gyro3dCheckBoxPreference;
	public static final int Gyro3dCheckBoxPreference_notSupportedMessage;
	
	public static final int[] ImageCheckBoxPreference;
	public static final int ImageCheckBoxPreference_image;
	
	public static final int[] LargePromoImagePreference;
	public static final int LargePromoImagePreference_image;
	public static final int LargePromoImagePreference_uriString;
	
	public static final int[] NewAppPromoPreference;
	/**
	 * The indexes here and for PromoPreference are inline constants, while the rest are assigned
	 * in the static block. Either way, each index must equal its id's position in the array built
	 * below; for example, NewAppPromoPreference_icon = 2 selects 2130903178.
	 */
	public static final int NewAppPromoPreference_android_title = 0;
	public static final int NewAppPromoPreference_fullPackage = 1;
	public static final int NewAppPromoPreference_icon = 2;
	public static final int NewAppPromoPreference_litePackage = 3;
	
	public static final int[] PromoPreference;
	public static final int PromoPreference_android_entries = 0;
	public static final int PromoPreference_fullPackages = 1;
	public static final int PromoPreference_icons = 2;
	public static final int PromoPreference_litePackages = 3;
	
	public static final int[] RadioGroupPreference;
	public static final int RadioGroupPreference_android_entries;
	public static final int RadioGroupPreference_android_entryValues;
	public static final int RadioGroupPreference_enableStates;
	public static final int RadioGroupPreference_icons;
	public static final int RadioGroupPreference_radioGroupValueDependency;
	public static final int RadioGroupPreference_summaries;
	
	public static final int[] SeekBarPreference;
	public static final int SeekBarPreference_android_title;
	public static final int SeekBarPreference_maxValue;
	public static final int SeekBarPreference_minValue;
	
	public static final int[] TextInfoPreference;
	public static final int TextInfoPreference_text;
	
	static 
	{
		DayTimeInfoPreference_sunriseHeader = 0;
		DayTimeInfoPreference_sunsetHeader = 1;
		EmailPreference_subject = 0;
		Gyro3dCheckBoxPreference_notSupportedMessage = 0;
		ImageCheckBoxPreference_image = 0;
		LargePromoImagePreference_image = 0;
		LargePromoImagePreference_uriString = 1;
		RadioGroupPreference_android_entries = 0;
		RadioGroupPreference_android_entryValues = 1;
		RadioGroupPreference_enableStates = 2;
		RadioGroupPreference_icons = 3;
		RadioGroupPreference_radioGroupValueDependency = 4;
		RadioGroupPreference_summaries = 5;
		SeekBarPreference_android_title = 0;
		SeekBarPreference_maxValue = 1;
		SeekBarPreference_minValue = 2;
		TextInfoPreference_text = 0;
		// Every array lists its ids in ascending order, and the index constants follow that order.
		// For example, PromoPreference is {16842930, 2130903171, 2130903182, 2130903211}, with
		// android_entries 0 through litePackages 3. Reordering an array without renumbering its
		// indexes would make reads return the wrong attribute.
		DayTimeInfoPreference = new int[] { 2130903272, 2130903273 };
		EmailPreference = new int[] { 2130903264 };
		Gyro3dCheckBoxPreference = new int[] { 2130903222 };
		ImageCheckBoxPreference = new int[] { 2130903183 };
		LargePromoImagePreference = new int[] { 2130903183, 2130903319 };
		// Ids recur across arrays: 16843233 opens both this array and SeekBarPreference at
		// android_title index 0. 2130903182 is PromoPreference_icons at index 2 but
		// RadioGroupPreference_icons at index 3, so an index is valid only with its own array.
		NewAppPromoPreference = new int[] { 16843233, 2130903170, 2130903178, 2130903210 };
		PromoPreference = new int[] { 16842930, 2130903171, 2130903182, 2130903211 };
		RadioGroupPreference = new int[] { 16842930, 16843256, 2130903156, 2130903182, 2130903241, 2130903271 };
		SeekBarPreference = new int[] { 16843233, 2130903215, 2130903217 };
		TextInfoPreference = new int[] { 2130903278 };
	}
}
