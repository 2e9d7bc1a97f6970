/*
 * Info screen for a live wallpaper that shows its name, thumbnail and an SDK-dependent hint. The
 * OK handler tries the direct live-wallpaper setter, then the generic chooser, then a dialog, and
 * finishes the activity once any intent starts. Subclasses supply the name, thumbnail and service
 * component. The email link and the social handlers open external activities.
 */
package com.quatevo.leengl.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatevo.leengl.LayoutIds;
import com.quatevo.leengl.MiscIds;
import com.quatevo.leengl.ViewIds;

public abstract class WallpaperInfoActivity extends Activity implements View.OnClickListener {

	private String wallpaperName;
	private boolean legacy;

	/**
	 * Image resource shown as the wallpaper thumbnail.
	 * @return
	 */
	protected abstract int getThumbResource();

	/**
	 * Returns the name of the wallpaper, shown in the header, the chooser hint and used as mail subject.
	 * @return Your wallpaper's name, non-null!
	 */
	protected abstract String getWallpaperName();

	/**
	 * Opens the live wallpaper setter, or the wallpaper chooser if the setter is not available.
	 */
	public void bOKClick(View view) {

		boolean opened = false;
		// On legacy devices the setter is skipped and the chooser is used directly.
		if (!legacy) {
			opened = openWallpaperSetter();
		}
		if (opened){
			// Success, we're done.
			return;
		}

		// Failed, so try to use the chooser.

		opened = openChooser();

		if (opened){
			// Success, we're done.
			return;
		}
		// Failed, show dialog as fallback.
		showNotFoundDialog();
	}
	/***
	 * Must return the wallpaper service's component.
	 * For example <br><code>return new ComponentName(this, SampleSpaceWallpaperService.class);</code>
	 * @return non-null ComponentName. See also {@link android.content.Intent#getComponent()}
	 */
	protected abstract ComponentName getComponent();

	/***
	 * Use this method whenever going with a custom layout.
	 * @return Layout identifier of the visual layout you need.
	 */
	protected int getLayoutId() { return LayoutIds.leen_main_activity; }

	/**
	 * Shown if neither the wallpaper setter nor the chooser could be opened.
	 */
	private void showNotFoundDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(MiscIds.not_found_caption));
		dlg.setMessage(getString(MiscIds.not_found_message));
		// OK finishes the activity through FinishOnClickListener; cancelling only closes the
		// dialog.
		dlg.setPositiveButton("OK", new FinishOnClickListener(this));
		dlg.setCancelable(true);
		AlertDialog alert = dlg.create();
		alert.show();
	}

	/**
	 * Attempts to call a new activity to apply the wallpaper.
	 * @return False only if nothing could be invoked.
	 */
	@SuppressLint("InlinedApi")
    private boolean openWallpaperSetter() {
		boolean opened = false;
		try {
			Intent wallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

			// The component preselects this wallpaper in the setter.
			wallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, getComponent());

			startActivity(wallpaper);
			// finish runs only after startActivity returns without throwing, so a failed launch
			// leaves the activity open for the next fallback.
			finish();
			opened = true;
		} catch (ActivityNotFoundException ex) {
			// Either failure makes bOKClick fall back to the chooser.
			opened = false;
		} catch (IllegalStateException ex) {
			opened = false;
		}

		return opened;
	}

	private boolean openChooser() {

		boolean opened = false;
		try {
			Intent wallpaper = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			// The toast tells the user which wallpaper to pick, since no component is passed to
			// the chooser; it is shown even if startActivity then fails.
			Toast.makeText(this, getString(MiscIds.small_message_part1) + wallpaperName + getString(MiscIds.small_message_part2), Toast.LENGTH_LONG).show();
			startActivity(wallpaper);
			finish();
			opened = true;
		} catch (ActivityNotFoundException ex) {
			opened = false;
		} catch (IllegalStateException ex) {
			opened = false;
		}

		return opened;
	}

	@Override
	public void onClick(View view) {

		// Only the email view is handled; other views registered with this listener do nothing.
		if (view.getId() != ViewIds.tvEmail)
			return;

		// Builds a send intent with the configured address and the wallpaper name as subject,
		// shown through a chooser with a header.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/html");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(MiscIds.message_email)});
		i.putExtra(Intent.EXTRA_SUBJECT, wallpaperName);
		startActivity(Intent.createChooser(i, getString(MiscIds.message_email_header)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// Cached because openChooser and onClick also use it.
		wallpaperName = getWallpaperName();
		// ACTION_CHANGE_LIVE_WALLPAPER exists from API 16, so older devices are marked legacy and
		// shown a different hint.
		legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
		String infoText = getString(legacy ? MiscIds.message_part3 : MiscIds.message_part3_16);

		((TextView)findViewById(ViewIds.tvHeader2)).setText("\"" + wallpaperName + "\"");
		((ImageView)findViewById(ViewIds.ivThumb)).setImageResource(getThumbResource());
		((TextView)findViewById(ViewIds.tvInfo)).setText(infoText);
		findViewById(ViewIds.tvEmail).setOnClickListener(this);
	}

	public void onFacebookClick(View view) {
		// Any exception from the first startActivity, such as no app handling the profile scheme,
		// falls back to a web address in the browser.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/examplestudio"));
			startActivity(intent);
		} catch (Exception ex) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio"));
			startActivity(browserIntent);
		}
	}

	public void onTwitterClick(View view) {
		// Opens the web address in whatever app handles it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/ExampleStudio"));
		startActivity(browserIntent);
	}
}
