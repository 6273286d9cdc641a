// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * A layer over the map that may take taps.
 */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /**
     * @return true when the tap was handled, so no overlay below gets it
     */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
