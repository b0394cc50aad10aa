// Stand-in for the ad SDK's AdView (not the real SDK): an empty view that the menu layout
// inflates; loadAd fetches nothing and only logs that it was asked to load.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest objAdRequest) {
		Log.i("AdView", "loadAd");
	}
}
