/*
 * Preference screen for the wallpaper, built from R.xml.settings, that also holds a banner AdView
 * and an interstitial object. onCreate sets the layout, makes the setup calls and loads both. The
 * banner's own calls follow onResume, onPause and onDestroy, and each preference click first
 * consults the interstitial before the normal handling. A button whose tag holds a SKU opens that
 * product in the store.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.k;
import com.quatevo.leengl.preferences.DependencyPreferenceActivity;
import com.quatevo.leengl.util.StoreLauncher;

public class IslandSettings extends DependencyPreferenceActivity {

	private AdView adView;
	private j interstitial;

	/**
	 * A new request object is built on each call.
	 */
	private void loadInterstitial() {

		f_2 interstitialRequest = new f_2();
		interstitialRequest.c("G");

		interstitial.a(interstitialRequest.a());
	}

	@Override
	protected int getPreferencesResource() {
		return R.xml.settings;
	}

	/**
	 * A button without a tag is ignored; the tag must be a String, or the cast throws.
	 */
	public void b_getFullVer_Click(View v) {
		Button b = (Button) v;
		if (b.getTag() != null) {
			String sku = (String) b.getTag();
			StoreLauncher.openStore(b.getContext(), sku);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before findViewById, because the AdView comes from this layout.
		setContentView(R.layout.prefscreen_layout);

		k.a(this, "ca-app-pub-0000000000000000~0000000000");

		// Look up the AdView as a resource and load a request.
		adView = this.findViewById(R.id.adView);
		f_2 adRequest = new f_2();
		adRequest.c("G");
		adView.a(adRequest.a());

		interstitial = new j(this);

		// Set the interstitial ad unit
		interstitial.a("ca-app-pub-0000000000000000/0000000000");

		// Load ads
		loadInterstitial();
	}

	@Override
	protected void onDestroy() {
		adView.c();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adView.b();
		super.onPause();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// When a() returns true, b() is called; otherwise a new request is loaded. In both cases
		// the click then reaches the base class unchanged.
		if (interstitial.a()) {
			interstitial.b();
		} else {
			loadInterstitial();
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();

		adView.a();
	}

}
