// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

/**
 * A point on the map in microdegrees (degrees times 1E6), latitude first.
 */
public class GeoPoint {
    /**
     * This stub has no equals or hashCode, so two points with the same microdegrees differ as keys
     * or in collections, unlike the Maps library's GeoPoint, which compares by value.
     */
    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }
}
