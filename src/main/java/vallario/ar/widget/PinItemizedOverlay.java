/*
 * Map overlay that draws one pin per stored GeoPoint, with the pin image anchored at its bottom
 * centre. Points live in a plain list, and populate is called after each change so that the
 * overlay rebuilds its items through size and createItem.
 */
package vallario.ar.widget;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;

import java.util.ArrayList;
import java.util.List;

public class PinItemizedOverlay extends ItemizedOverlay<PinOverlayItem>{

	private List<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	
	public PinItemizedOverlay(Drawable pin){
		super(boundCenterBottom(pin));
	}
	
	@Override
	protected PinOverlayItem createItem(int i) {
		GeoPoint point = mPoints.get(i);
		return new PinOverlayItem(point);
	}

	@Override
	public int size() {
		return mPoints.size();
	}
	
	public void addPoint(GeoPoint point){
		mPoints.add(point);
		// Without populate, the overlay would keep items that no longer match mPoints.
		populate();
	}
	
	public void clearPoint(){
		mPoints.clear();
		// A focus left from before the clear would index past the empty list.
		setLastFocusedIndex(-1);
		populate();
	}

}
