/*
 * Info screen for the wallpaper that gives the base activity its name, thumbnail, service
 * component and ad layout. onCreate looks up the banner AdView and loads a request. The banner's
 * calls then follow onResume, onPause and onDestroy, the same pattern IslandSettings uses.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import android.content.ComponentName;
import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.k;
import com.quatevo.leengl.wallpaper.WallpaperInfoActivity;

public class MainActivity extends WallpaperInfoActivity {

	private AdView adView;

	@Override
	protected String getWallpaperName() {
		return getResources().getString(R.string.app_name);
	}

	@Override
	protected int getThumbResource() {
		return R.drawable.island_thumb;
	}

	@Override
	protected ComponentName getComponent() {
		// Points at IslandService, the wallpaper service that this screen refers to.
		return new ComponentName(this, IslandService.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_activity_ads;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		k.a(this, "ca-app-pub-0000000000000000~0000000000");

		// Look up the AdView as a resource and load a request.
		adView = this.findViewById(R.id.adView);
		f_2 adRequest = new f_2();
		adRequest.c("G");
		adView.a(adRequest.a());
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
	protected void onResume() {
		super.onResume();
		adView.a();
	}

}
