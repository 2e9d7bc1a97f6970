// Stand-in for Play services' com.google.android.gms.common.permission.a (instant app check).
package com.google.android.gms.common.permission;

import android.content.Context;

import com.google.android.gms.common.util.j;

public final class a
{
	// Whether this app runs as an instant app; platforms before O have none.
	public static boolean a(Context context)
	{
		return j.k() && context.getPackageManager().isInstantApp();
	}
}
