// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

import android.app.Activity;

/**
 * The activity that holds a {@link MapView}.
 */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
