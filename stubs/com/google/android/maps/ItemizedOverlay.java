// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: only what the app calls.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of items that share one marker; subclasses give the items through createItem and size.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable mDefaultMarker;
    private final List<Item> mItems = new ArrayList<Item>();
    private int mLastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    /**
     * Sets the marker's bounds so that its bottom centre stands on the point.
     */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /**
     * Rebuilds the items, one createItem call for each index below size().
     */
    protected final void populate() {
        mItems.clear();
        for (int i = 0; i < size(); i++) {
            mItems.add(createItem(i));
        }
    }

    /**
     * Draws the marker on each item's point.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow argument is ignored here: the marker is drawn the same way on both passes and
        // no shadow is drawn, unlike the Maps library, which draws the marker's shadow when shadow
        // is true.
        for (Item item : mItems) {
            Point pixel = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(pixel.x, pixel.y);
            mDefaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Sets the index of the item that last had focus, -1 for none; this stand-in draws no focus.
     */
    protected void setLastFocusedIndex(int lastFocusedIndex) {
        mLastFocusedIndex = lastFocusedIndex;
    }

    public final Item getItem(int position) {
        return mItems.get(position);
    }
}
