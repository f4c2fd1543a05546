/*
 * Shows the about screen and turns taps on its four rows into outgoing intents. Three rows open a
 * web page in a viewer, and the fourth opens a chooser for sending a mail to the developer
 * address. Each tap records a tracker event under the about category before its intent starts.
 */
package gene.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The four clickable rows are kept as fields so onClick can tell which one was tapped by
	 * comparing them with the view it receives.
	 */
	private LinearLayout rateMeLayout; 
	private LinearLayout faceBookLayout;
	private LinearLayout twitterLayout;
	private LinearLayout emailDeveloperLayout;
	
	 protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
		setTitle("About");
		
		// Each cast assumes the id names a LinearLayout in about_page; any other view type there
		// throws ClassCastException.
		rateMeLayout = (LinearLayout)findViewById(R.id.rate_me_layout);
		rateMeLayout.setOnClickListener(this);
		
		faceBookLayout = (LinearLayout)findViewById(R.id.facebook_layout);
		faceBookLayout.setOnClickListener(this);
		
		twitterLayout = (LinearLayout)findViewById(R.id.twitter_layout);
		twitterLayout.setOnClickListener(this);
		
		emailDeveloperLayout = (LinearLayout)findViewById(R.id.email_developer_layout);
		emailDeveloperLayout.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		
	    // At most one branch runs per tap, and a view that is none of the four rows does nothing.
	    if(v.equals(rateMeLayout)){
	    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=gene.android");
	    	tracker.trackEvent(TRACKER_ABOUT, TRACKER_RATE, CLASS_TAG, 0);
	    	startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    }else if(v.equals(faceBookLayout)){
	    	Uri uri = Uri.parse("http://www.facebook.com/sample.page");
	    	tracker.trackEvent(TRACKER_ABOUT, TRACKER_FACEBOOK, CLASS_TAG, 0);
	    	startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    }else if(v.equals(twitterLayout)){
	    	Uri uri = Uri.parse("http://twitter.com/#!/samplehandle");
	    	tracker.trackEvent(TRACKER_ABOUT, TRACKER_TWITTER, CLASS_TAG, 0);
	    	startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    }else if(v.equals(emailDeveloperLayout)){
	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	tracker.trackEvent(TRACKER_ABOUT, TRACKER_EMAIL, CLASS_TAG, 0);
			emailIntent.setType("plain/text");
		  
			// Add data to the intent, the receiving app will decide what to do with it.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
		 
			// Wrapping the send intent in a chooser lets the user pick the sending app instead of
			// the system picking one.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	    }
		
	}
}
