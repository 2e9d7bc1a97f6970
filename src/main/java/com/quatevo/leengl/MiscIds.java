/*
 * Twenty-two integer id constants, one per named resource such as message parts, captions, arrows
 * and content descriptions.
 */
package com.quatevo.leengl;

public final class MiscIds 
{
	public static final int arrow_down = 2131492905;
	public static final int arrow_right = 2131492906;
	public static final int button_full_ver = 2131492908;
	public static final int button_lite_ver = 2131492909;
	public static final int content_descriptor = 2131492923;
	/**
	 * Nine fields, this one among them, are left blank here and set in the static block. Unlike
	 * the thirteen inline ones, they are not compile-time constants, so they cannot serve as
	 * switch case labels and are not inlined into other classes.
	 */
	public static final int dialog_color_picker;
	public static final int facebook_content_desc = 2131492928;
	public static final int message_email;
	public static final int message_email_header;
	public static final int message_ok_button = 2131492948;
	public static final int message_part1 = 2131492949;
	public static final int message_part2 = 2131492950;
	public static final int message_part3;
	public static final int message_part3_16;
	public static final int message_part4 = 2131492953;
	public static final int message_version_history = 2131492954;
	public static final int not_found_caption;
	public static final int not_found_message;
	public static final int press_color_to_apply = 2131492960;
	public static final int small_message_part1;
	public static final int small_message_part2;
	public static final int twitter_content_desc = 2131492980;
	
	/**
	 * Each blank final must be assigned exactly once, here and only here, or compilation fails.
	 */
	static 
	{
		// This value differs from LayoutIds.dialog_color_picker (2131361820), so the two
		// same-named fields must be qualified by their class.
		dialog_color_picker = 2131492926;
		message_email = 2131492946;
		message_email_header = 2131492947;
		message_part3 = 2131492951;
		message_part3_16 = 2131492952;
		not_found_caption = 2131492957;
		not_found_message = 2131492958;
		small_message_part1 = 2131492975;
		small_message_part2 = 2131492976;
	}
}
