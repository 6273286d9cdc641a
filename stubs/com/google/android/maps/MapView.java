// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its centre and zoom, draws its overlays and hands taps to them as points. It
 * draws no map: points and pixels stand on a plain linear scale around the centre, 360 degrees
 * over 256 * 2^zoom pixels.
 */
public class MapView extends View {
    GeoPoint mCenter = new GeoPoint(0, 0);
    int mZoom = 1;
    private final MapController mController = new MapController(this);
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    /**
     * Does nothing here; the Maps v1 MapView shows its zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    private double microdegreesPerPixel() {
        return 360E6 / (256.0 * (1 << mZoom));
    }

    Point toPixels(GeoPoint point) {
        return new Point(
                (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - mCenter.getLongitudeE6()) / microdegreesPerPixel()),
                (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - mCenter.getLatitudeE6()) / microdegreesPerPixel()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only one pass with shadow false, unlike Maps v1, which draws each overlay twice, first
        // with shadow true.
        for (Overlay overlay : mOverlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        GeoPoint point = new GeoPoint(
                (int) Math.round(mCenter.getLatitudeE6() - (event.getY() - getHeight() / 2.0) * microdegreesPerPixel()),
                (int) Math.round(mCenter.getLongitudeE6() + (event.getX() - getWidth() / 2.0) * microdegreesPerPixel()));
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            if (mOverlays.get(i).onTap(point, this)) break;
        }
        return true;
    }
}
