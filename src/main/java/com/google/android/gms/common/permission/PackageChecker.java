/*
 * Wraps a Context to answer permission and package questions, passing most calls straight to the
 * Context or its PackageManager. Only isCallerInstantApp adds logic: it decides whether the party
 * on the other side of the current Binder call is an instant app.
 */
package com.google.android.gms.common.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.permission.a;
import com.google.android.gms.common.util.j;

public class PackageChecker 
{
	private final Context context;

	public PackageChecker(Context context) 
	{
		this.context = context;
	}

	public int checkCallingPermission(String permission) 
	{
		return this.context.checkCallingOrSelfPermission(permission);
	}

	public int checkPermission(String permission, String packageName) 
	{
		return this.context.getPackageManager().checkPermission(permission, packageName);
	}

	public ApplicationInfo getApplicationInfo(String packageName, int flags)
			throws NameNotFoundException 
	{
		return this.context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public boolean isCallerInstantApp() 
	{
		// A calling uid equal to this process's uid means the call came from this app itself, or
		// no Binder call is in progress, so a.a checks the own Context instead of looking up a
		// package by uid.
		if (Binder.getCallingUid() == Process.myUid()) 
		{
			return a.a(this.context);
		}
		// The caller's package name is looked up and passed to isInstantApp only when j.k() is
		// true; otherwise, or when the uid has no name, the result is false.
		if (j.k()) 
		{
			String packageName = this.context.getPackageManager().getNameForUid(
					Binder.getCallingUid());
			if (packageName != null) 
			{
				return this.context.getPackageManager().isInstantApp(packageName);
			}
		}
		return false;
	}

	public PackageInfo getPackageInfo(String packageName, int flags)
			throws NameNotFoundException 
	{
		return this.context.getPackageManager().getPackageInfo(packageName, flags);
	}
}
