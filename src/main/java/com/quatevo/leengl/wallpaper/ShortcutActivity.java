/*
 * Answers a shortcut-creation request with RESULT_OK and an intent whose extras describe the
 * shortcut. The extras carry a launch intent for the subclass's target component, the shortcut
 * name and the icon resource. Subclasses supply only these three values.
 */
package com.quatevo.leengl.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public abstract class ShortcutActivity extends Activity {

	/**
	 * Returns resource identifier of the icon to be shown.
	 * @return Resource ID of the icon.
	 */
	protected abstract int getIconResource();


	/**
	 * Returns the Component that will be started once the shortcut is picked.
	 * @return Target component.
	 */
	protected abstract ComponentName getTargetComponent();

	/**
	 * Returns the shortcut name.
	 * @return Your shortcut name, for example "my game".
	 */
	protected abstract String getShortcutName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ShortcutIconResource records this package and the resource id, so the receiver can load
		// the icon from this app's resources.
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, getIconResource());
		Intent launchIntent = new Intent();
		launchIntent.setComponent(getTargetComponent());
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutName());
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		// The result reaches the caller that started this activity once it finishes.
		setResult(RESULT_OK, intent);
		finish();
	}
}
