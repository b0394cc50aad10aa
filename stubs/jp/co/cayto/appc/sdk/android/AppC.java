// Stand-in for the AppC recommendation SDK (not the real SDK): callWebActivity opens nothing
// and only logs that it was called.
package jp.co.cayto.appc.sdk.android;

import android.app.Activity;
import android.util.Log;

public class AppC {

	public AppC(Activity activity) {
	}

	public void callWebActivity() {
		Log.i("AppC", "callWebActivity");
	}
}
