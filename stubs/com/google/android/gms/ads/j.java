// Stand-in for the Google Mobile Ads SDK's interstitial ad:
// a(String) sets the ad unit, a(request) loads one (in memory, no network), a() says whether one
// is loaded, b() shows it (a plain placeholder dialog) and uses it up. Only the members the project calls.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class j {

	private final Context context;
	private String adUnitId;
	private f_2.Request loaded;

	public j(Context context) {
		this.context = context;
	}

	public void a(String adUnit) {
		adUnitId = adUnit;
	}

	public void a(f_2.Request request) {
		if (adUnitId != null) loaded = request;
	}

	public boolean a() {
		return loaded != null;
	}

	public void b() {
		if (loaded == null) return;
		loaded = null;
		View placeholder = new View(context);
		placeholder.setBackgroundColor(Color.DKGRAY);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(placeholder);
		dialog.show();
	}
}
