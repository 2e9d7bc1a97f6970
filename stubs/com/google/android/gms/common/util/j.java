// Stand-in for Play services' com.google.android.gms.common.util.j (platform version checks).
package com.google.android.gms.common.util;

import android.os.Build;

public final class j
{
	// Whether the platform is Android O (API 26) or newer.
	public static boolean k()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}
}
