/*
 * Preference row with two image buttons that open social-network pages and store no value.
 * onBindView replaces the row's content with the buttons and tags them "twitter" and "facebook".
 * onClick reads the tag and starts an ACTION_VIEW intent for the matching page.
 */
package com.quatevo.leengl.preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quatevo.leengl.ButtonIds;
import com.quatevo.leengl.util.TypeCasts;

public class SocialNetworkPreference extends BasePreference implements OnClickListener {


	public SocialNetworkPreference(Context context) {
		super(context);
	}

	public SocialNetworkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SocialNetworkPreference(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = TypeCasts.cast(super.onCreateView(parent),LinearLayout.class);
		if(layout == null) layout = new LinearLayout(getContext());
		layout.removeAllViews();
		// Horizontal so the two buttons sit side by side.
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		LinearLayout socialButtons = TypeCasts.cast(view,LinearLayout.class);
		if(socialButtons == null) return;
		
		socialButtons.removeAllViews();
		// Both buttons share this one params object and wrap their content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ImageButton twitterButton = new ImageButton(getContext());
		twitterButton.setLayoutParams(layoutParams);
		// A transparent background lets only the image show.
		twitterButton.setBackgroundColor(Color.TRANSPARENT);
		twitterButton.setImageResource(ButtonIds.twitter);
		twitterButton.setTag("twitter");
		twitterButton.setOnClickListener(this);
		socialButtons.addView(twitterButton);
		
		ImageButton facebookButton = new ImageButton(getContext());
		facebookButton.setLayoutParams(layoutParams);
		facebookButton.setBackgroundColor(Color.TRANSPARENT);
		facebookButton.setImageResource(ButtonIds.facebook);
		facebookButton.setTag("facebook");
		facebookButton.setOnClickListener(this);
		socialButtons.addView(facebookButton);
	}

	@Override
	public void onClick(View v) {
		 // Untagged views are ignored, and the tag alone decides which page opens.
		 if(v.getTag() == null) return;
		
		 if(v.getTag().toString().equals("twitter")) {
			 Intent twitterIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://twitter.com/ExampleStudio"));  
			 getContext().startActivity(twitterIntent);
		 }
		 
		 if(v.getTag().toString().equals("facebook")) {
			 // The app-scheme link is tried first. If starting it throws, for instance because no
			 // installed app handles that scheme, the web page is opened instead.
			 try {
				 Intent facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://profile/examplestudio"));
				 getContext().startActivity(facebookIntent);
			 } catch (Exception ignoreException) {
				 Intent facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/examplestudio"));
				 getContext().startActivity(facebookIntent);
			 }
		 }
	}
}
