/*
 * Two layout ids, both assigned in the static initializer, so neither is a compile-time constant.
 */
package com.quatevo.leengl;

public final class LayoutIds 
{
	public static final int dialog_color_picker;
	public static final int leen_main_activity;
	
	static 
	{
		dialog_color_picker = 2131361820;
		leen_main_activity = 2131361821;
	}
}
