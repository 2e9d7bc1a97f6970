/*
 * Robolectric tests for the IslandSettings preference screen. Each test may seed the default
 * SharedPreferences, then builds the activity with start() and finds preferences by key. It then
 * drives their rows or dialogs and checks both the stored values and the text shown. view()
 * renders a preference's row against the activity's list. click() taps that row through the list
 * adapter, then idles the main looper. find() searches a view tree, and next() takes the
 * application's next started intent, so each intent is read once.
 */
package com.quatevo.wallpaper.misteriousisland.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdView;
import com.quatevo.leengl.preferences.BasePreference;
import com.quatevo.leengl.preferences.RadioGroupPreference;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class IslandSettingsTest {
	private static final String FULL = "com.quatevo.wallpaper.misteriousisland";
	/**
	 * Set only by start(), so every helper that reads it needs start() to have run in the test
	 * first.
	 */
	private IslandSettings a;

	private void start() {
		a = Robolectric.buildActivity(IslandSettings.class).setup().get();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Preference pref(String key) {
		return a.findPreference(key);
	}

	/** The row the list shows for the preference. */
	private View view(String key) {
		// Passing null as the view to reuse makes each call build the row anew, so tests keep the
		// returned view and drive that one.
		return pref(key).getView(null, a.getListView());
	}

	/** Taps the preference's row in the list. */
	private void click(String key) {
		ListView list = a.getListView();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches by identity and clicks every position holding the preference; a key absent
			// from the adapter clicks nothing. The position doubles as the row id.
			if (adapter.getItem(i) == pref(key)) list.performItemClick(null, i, i);
		}
		// Runs what the click posted to the main looper, such as showing a dialog or an ad, before
		// the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first, pre-order: the root itself is tested first, the first match wins, and null
	 * means no view in the tree matched.
	 */
	private static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), p);
			if (found != null) return found;
		}
		return null;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void opensWithEveryPreferenceAtItsDefaultTheAdViewAndTheButton() {
		start();
		// Key/value pairs read two at a time. BasePreference entries compare their default value,
		// others their checked state; the boxed Integer 5 only equals an Integer default, not a
		// Long or String.
		Object[] defaults = {"scrolling_mode", "auto", "virt_screens", 5, "show_direct_button", true,
				"button_position", "topright", "h_adjustment", 0, "v_adjustment", 0, "limit_fps", false, "fps", 30};
		for (int i = 0; i < defaults.length; i += 2) {
			String key = (String) defaults[i];
			Preference p = pref(key);
			assertEquals(key, defaults[i + 1], p instanceof BasePreference
					? ((BasePreference) p).getDefaultValue() : ((TwoStatePreference) p).isChecked());
		}
		// Every scene-object checkbox starts checked.
		for (String key : new String[] {"hammock", "sunshade", "palm_tree", "shack", "chest_shack", "chest_beach",
				"steering_wheel", "chaise_lounge", "life_ring", "fishing_net", "boat"}) {
			assertTrue(key, ((TwoStatePreference) pref(key)).isChecked());
		}
		assertTrue(a.findViewById(R.id.adView) instanceof AdView);
		// The full-version button is found by its tag, the full app's package name, and must be
		// visible on the screen.
		assertTrue(a.getWindow().getDecorView().findViewWithTag(FULL).isShown());
	}

	@Test
	public void radioGroupPersistsCheckedOrClickedEntryButNotADisabledOne() {
		start();
		View v = view("scrolling_mode");
		((RadioButton) v.findViewWithTag("custom")).setChecked(true);
		assertEquals("custom", prefs().getString("scrolling_mode", null));
		RadioButton builtin = v.findViewWithTag("builtin");
		// The row part whose tag is the RadioButton itself is what takes the tap; clicking it must
		// check "builtin", uncheck "custom" and persist "builtin".
		find(v, x -> x.getTag() == builtin).performClick();
		assertTrue(builtin.isChecked());
		assertFalse(((RadioButton) v.findViewWithTag("custom")).isChecked());
		assertEquals("builtin", prefs().getString("scrolling_mode", null));

		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.entries, "@array/scrolling_mode_entries")
				.addAttribute(android.R.attr.entryValues, "@array/scrolling_mode_values")
				.addAttribute(R.attr.summaries, "@array/scrolling_mode_summaries")
				// no item of the values array reads "true", so every entry is disabled
				.addAttribute(R.attr.enableStates, "@array/scrolling_mode_values").build();
		// A standalone preference, not the one on the screen, so it starts from these attributes
		// alone.
		View disabled = new RadioGroupPreference(a, attrs).getView(null, a.getListView());
		RadioButton custom = disabled.findViewWithTag("custom");
		find(disabled, x -> x.getTag() == custom).performClick();
		assertFalse(custom.isChecked());
	}

	@Test
	public void unknownStoredRadioValueLeavesTheFirstEntryChecked() {
		// Seeded before start() so the screen reads it on creation; "middle" is no entry value, so
		// the first entry, "topleft", shows checked.
		prefs().edit().putString("button_position", "middle").commit();
		start();
		assertTrue(((RadioButton) view("button_position").findViewWithTag("topleft")).isChecked());
	}

	@Test
	public void virtScreensIsEnabledOnlyWhileScrollingModeIsCustom() {
		prefs().edit().putString("scrolling_mode", "custom").commit();
		start();
		// The seeded "custom" enables it at creation; the checks that follow show each radio
		// change toggles it at once.
		assertTrue(pref("virt_screens").isEnabled());
		View modes = view("scrolling_mode");
		((RadioButton) modes.findViewWithTag("auto")).setChecked(true);
		assertFalse(pref("virt_screens").isEnabled());
		((RadioButton) modes.findViewWithTag("custom")).setChecked(true);
		assertTrue(pref("virt_screens").isEnabled());
	}

	@Test
	public void seekBarPersistsMinValuePlusProgressAndShowsIt() {
		start();
		ViewGroup v = (ViewGroup) view("h_adjustment");
		SeekBar bar = (SeekBar) find(v, x -> x instanceof SeekBar);
		// The stored default 0 shows as progress 10, so the bar's minimum is -10. One right-key
		// step gives progress 11, which stores -10 + 11 = 1 and labels the second child "1".
		assertEquals(10, bar.getProgress());
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(1, prefs().getInt("h_adjustment", 0));
		assertEquals("1", text(v.getChildAt(1)));
	}

	@Test
	public void timePickerPersistsHhMmAndShowsTheDeviceTimeFormat() {
		// With 24-hour format at creation, the default sunset summary reads "20:00".
		ShadowSettings.set24HourTimeFormat(true);
		start();
		assertEquals("20:00", pref("sunset").getSummary());
		// Switched to 12-hour before saving, so the new summary must follow the device format. The
		// stored value stays "19:30" in HH:mm either way.
		ShadowSettings.set24HourTimeFormat(false);
		// a finger picks the time: in touch mode the dialog's hour header holds no focus to restore
		new Instrumentation().setInTouchMode(true);
		click("sunset");
		AlertDialog dialog = (AlertDialog) ((DialogPreference) pref("sunset")).getDialog();
		TimePicker picker = (TimePicker) find(dialog.getWindow().getDecorView(), x -> x instanceof TimePicker);
		picker.setHour(19);
		picker.setMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's handling finish before the stored value and summary are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("19:30", prefs().getString("sunset", null));
		assertEquals("07:30 PM", pref("sunset").getSummary());
	}

	@Test
	public void imageCheckBoxesShowTheirImageAndPersistTheCheck() {
		start();
		ImageView hammock = view("hammock").findViewWithTag("icon");
		ImageView gyro = view("gyro_3d").findViewWithTag("icon");
		// getCreatedFromResId proves each icon came from its own drawable resource.
		assertEquals(R.drawable.pref_hammock, shadowOf(hammock.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pref_gyro, shadowOf(gyro.getDrawable()).getCreatedFromResId());
		// One click flips each box: hammock from checked to unchecked, gyro_3d from unchecked to
		// checked.
		click("hammock");
		click("gyro_3d");
		assertFalse(prefs().getBoolean("hammock", true));
		assertTrue(prefs().getBoolean("gyro_3d", false));
	}

	@Test
	public void emailSocialAndPromoPreferencesOpenTheirTargets() {
		start();
		view("email").findViewWithTag("email").performClick();
		// The email row starts a chooser whose wrapped intent carries the subject string.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.settings_email_subject),
				chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));

		View social = view("social");
		social.findViewWithTag("twitter").performClick();
		assertEquals("http://twitter.com/ExampleStudio", next().getDataString());
		// no app takes fb://, only a browser takes the web page
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		social.findViewWithTag("facebook").performClick();
		assertEquals(web.getData(), next().getData());
		// Turned off again so the store intents below start without any resolver.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		View promo = ((ViewGroup) view("full_version")).getChildAt(0);
		promo.performClick();
		assertEquals("http://play.google.com/store/details?id=" + FULL, next().getDataString());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(a.getPackageManager()).installPackage(store);
		promo.performClick();
		assertEquals("market://details?id=" + FULL, next().getDataString());
	}

	@Test
	public void fullVersionButtonOpensTheStorePageOfItsTag() {
		start();
		a.getWindow().getDecorView().findViewWithTag(FULL).performClick();
		// This button's web URL uses the store's apps/details path, unlike the promo row's
		// store/details path checked above.
		assertEquals("http://play.google.com/store/apps/details?id=" + FULL, next().getDataString());
	}

	@Test
	public void preferenceClickShowsTheLoadedInterstitialElseLoadsOne() {
		start();
		// The first click shows the loaded interstitial. The second finds none loaded, so no new
		// dialog appears. The third shows a newly loaded one.
		click("info");
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		click("info");
		assertSame(ad, ShadowDialog.getLatestDialog());
		click("info");
		assertNotSame(ad, ShadowDialog.getLatestDialog());
	}

	@Test
	public void infoPreferencesShowTheirTexts() {
		start();
		assertEquals(a.getString(R.string.settings_info), text(((ViewGroup) view("info")).getChildAt(0)));
		ViewGroup day = (ViewGroup) view("day_time");
		// With no sun times known, both day_time lines read N/A.
		assertEquals("Sunrise: N/A", text(day.getChildAt(0)));
		assertEquals("Sunset: N/A", text(day.getChildAt(1)));
	}
}
