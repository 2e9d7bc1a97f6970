/*
 * Sixteen view ids. Nine are inline compile-time constants, usable as switch case labels; seven
 * are blank finals assigned in the static block.
 */
package com.quatevo.leengl;

public final class ViewIds 
{
	public static final int bOK = 2131230753;
	public static final int color_picker_view;
	public static final int imageButton1 = 2131230793;
	public static final int imageButton2 = 2131230794;
	public static final int ivThumb;
	public static final int mainLayout = 2131230803;
	public static final int new_color_panel;
	public static final int old_color_panel;
	public static final int promoImageView = 2131230819;
	public static final int svMain = 2131230852;
	public static final int tvContactUs = 2131230867;
	public static final int tvEmail;
	public static final int tvHeader1 = 2131230869;
	public static final int tvHeader2;
	public static final int tvHeader3 = 2131230871;
	public static final int tvInfo;
	
	/**
	 * Values assigned here interleave with the inline ones: tvContactUs 2131230867, tvEmail
	 * 2131230868, tvHeader1 2131230869 and tvHeader2 2131230870. Where a field is initialized says
	 * nothing about its value.
	 */
	static 
	{
		color_picker_view = 2131230768;
		ivThumb = 2131230797;
		new_color_panel = 2131230809;
		old_color_panel = 2131230815;
		tvEmail = 2131230868;
		tvHeader2 = 2131230870;
		tvInfo = 2131230872;
	}
}
