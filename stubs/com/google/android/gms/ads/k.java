// Stand-in for the Google Mobile Ads SDK's initialiser:
// a(context, appId) initialises the SDK with the app id. Only the members the project calls.
package com.google.android.gms.ads;

import android.content.Context;

public class k {

	static Context context;
	static String appId;

	public static void a(Context c, String id) {
		context = c.getApplicationContext();
		appId = id;
	}
}
