package com.quatevo.leengl.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * StoreLauncher
 * This class manages the opening of supported stores
 */
public class StoreLauncher 
{
	// Globals
	public static StoreType store = StoreType.Google;
	public static boolean enabled = true;
	
	/**
	 * Open the store page of the given package
	 */
	public static void openStore(Context context, String packageName)
	{
		// Show the store
		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		// Check if Play Store or AndroidPIT is installed or not
		if (isPackageInstalled(context.getPackageManager(), "com.android.vending") ||
			isPackageInstalled(context.getPackageManager(), "de.androidpit.app"))
		{
			// Preference 1: store is installed => market link
			goToMarket.setData(Uri.parse("market://details?id=" + packageName));
		}
		else
		{
			// Preference 2: store is not installed => play store link
			goToMarket.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
		}
		context.startActivity(goToMarket);
	}
	
	/**
	 * Checks if specified package is installed
	 * @return true, if installed and false otherwise
	 */
	public static boolean isPackageInstalled(PackageManager pm, String packageName)
	{
		boolean isInstalled = true;
		try
		{
			// Try to get package info
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			isInstalled = false;
		}
		return isInstalled;
	}
}
