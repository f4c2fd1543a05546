/*
 * Stand-in for the old ads SDK's AdView, which no registry serves. It is a plain, empty layout that
 * layouts can hold; loadAd shows no ad and contacts no server.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
