/*
 * Five button ids. facebook and twitter are assigned in the static block, so they are not
 * compile-time constants.
 */
package com.quatevo.leengl;

public final class ButtonIds 
{
	public static final int black_button = 2131165268;
	public static final int facebook;
	public static final int reset_button = 2131165308;
	public static final int twitter;
	public static final int yellow_button = 2131165313;
	
	static 
	{
		facebook = 2131165281;
		twitter = 2131165312;
	}
}
