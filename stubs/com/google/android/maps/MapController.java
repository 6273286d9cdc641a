// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

/**
 * Moves and zooms its {@link MapView}.
 */
public class MapController {
    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mMapView.mCenter = point;
        mMapView.invalidate();
    }

    /**
     * Stores any level as given, unclamped and with no return value, unlike Maps v1, which clamps
     * the level and returns it.
     */
    public void setZoom(int zoomLevel) {
        mMapView.mZoom = zoomLevel;
        mMapView.invalidate();
    }
}
