/*
 * Dialog button listener that finishes the given WallpaperInfoActivity; it serves as the OK button
 * of the not-found dialog.
 */
package com.quatevo.leengl.wallpaper;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

	final WallpaperInfoActivity activity;

	FinishOnClickListener(WallpaperInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
