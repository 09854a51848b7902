// Stand-in for the Maps add-on that the phone supplies (com.google.android.maps): the activity that
// hosts a MapView. No registry serves the add-on; this keeps only what the app calls.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
