/*
 * Shows a single horizontally centered image and opens a store page for a configured URI when the
 * image is tapped. The constructor reads the drawable and the URI suffix from XML. onCreateView
 * wraps one ImageView, with this preference as its click listener, in a vertical LinearLayout, so
 * the drawable is fixed when the view is created. onClick picks a URI prefix at tap time and
 * starts a view intent.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.StoreLauncher;

public class LargePromoImagePreference extends BasePreference implements View.OnClickListener {
	private Drawable image;
	private String uri;

	public LargePromoImagePreference(Context context) {
		this(context, null);
	}

	public LargePromoImagePreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LargePromoImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.LargePromoImagePreference);
		try {
			image = a.getDrawable(StyleableIds.LargePromoImagePreference_image);
			uri = a.getString(StyleableIds.LargePromoImagePreference_uriString);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// A missing or empty uri attribute makes taps do nothing.
		if (uri != null && !uri.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse((StoreLauncher.isPackageInstalled(getContext().getPackageManager(), "com.android.vending") ||
					StoreLauncher.isPackageInstalled(getContext().getPackageManager(), "de.androidpit.app") ?
					"market://" : "http://play.google.com/store/") + uri));
			getContext().startActivity(intent);
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// A new layout is built on each call instead of reusing the base class view.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(lp);
		imageView.setImageDrawable(image);
		imageView.setOnClickListener(this);
		layout.addView(imageView);

		return layout;
	}
}
