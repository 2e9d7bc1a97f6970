/*
 * Renders a horizontal row with a "Mail to:" label and a tinted, clickable address line, and turns
 * a tap on that line into a send intent shown through an app chooser. The subject is read from XML
 * by the two attribute constructors. onCreateView returns an emptied horizontal LinearLayout, and
 * onBindView rebuilds both TextViews in it on every bind. onBindView also registers this
 * preference as the address line's click listener, and onClick checks the view tag before acting.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevo.leengl.MiscIds;
import com.quatevo.leengl.StyleableIds;
import com.quatevo.leengl.util.TypeCasts;

public class EmailPreference extends BasePreference implements View.OnClickListener {
	private String subject;

	public EmailPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// getString yields null when the attribute is absent. The context-only constructor never
		// reads it, so subject also stays null there.
		subject = readSubject(context, attrs);
	}

	public EmailPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		subject = readSubject(context, attrs);
	}

	public EmailPreference(Context context) {
		super(context);
	}

	private String readSubject(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.EmailPreference);
		try {
			return a.getString(StyleableIds.EmailPreference_subject);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onBindView(View parentView) {
		super.onBindView(parentView);
		LinearLayout layout = TypeCasts.cast(parentView, LinearLayout.class);
		if (layout == null) return;
		layout.removeAllViews();

		TextView header = new TextView(getContext());
		header.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		// Padding is rounded from dp, so at density 1.5, 12 dp becomes 18 px and 8 dp becomes 12
		// px.
		header.setPadding(Math.round(12 * density), Math.round(8 * density),
				Math.round(8 * density), Math.round(8 * density));
		header.setText("Mail to:");
		layout.addView(header);

		TextView address = new TextView(getContext());
		address.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
		address.setPadding(0, Math.round(8 * density),
				Math.round(8 * density), Math.round(12 * density));
		address.setTextColor(Color.parseColor("#2C82EB"));
		address.setText("support@app-mail.example");
		// onClick keys on this tag; without it, taps on this view are ignored.
		address.setTag("email");
		address.setOnClickListener(this);
		layout.addView(address);
	}

	@Override
	public void onClick(View view) {
		// Checking for null before toString keeps taps on untagged views from throwing.
		if (view.getTag() != null && view.getTag().toString().equals("email")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The type is used when matching apps that can receive the send. The recipient array
			// and the subject go in as extras, and a null subject is passed through unchanged.
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[]{"support@app-mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			getContext().startActivity(
					Intent.createChooser(intent,
							getContext().getString(MiscIds.message_email_header)));
		}
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent), LinearLayout.class);
		if (layout == null) layout = new LinearLayout(getContext());
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

}
