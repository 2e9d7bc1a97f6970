// Stand-in for the Google Mobile Ads SDK's banner view (AdView): a View that layouts inflate and
// that shows a plain placeholder once a request is loaded; a(request) loads (in memory, no network),
// a() resumes, b() pauses, c() destroys. Only the members the project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private f_2.Request request;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMinimumHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
	}

	public void a(f_2.Request adRequest) {
		if (destroyed) return;
		request = adRequest;
		setBackgroundColor(Color.LTGRAY);
	}

	public void a() {
		paused = false;
	}

	public void b() {
		paused = true;
	}

	public void c() {
		destroyed = true;
		request = null;
		setBackgroundColor(Color.TRANSPARENT);
	}
}
