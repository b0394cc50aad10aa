// Stand-in for the ad SDK's AdView (not the real SDK): an empty view that the menu layout
// inflates; loadAd fetches nothing and destroy frees nothing, each only logs that it was called.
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

	public void destroy() {
		Log.i("AdView", "destroy");
	}
}
