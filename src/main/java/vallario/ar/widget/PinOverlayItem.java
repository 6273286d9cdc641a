/*
 * Overlay item that holds only a map point, with an empty title and snippet.
 */
package vallario.ar.widget;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class PinOverlayItem extends OverlayItem{

	public PinOverlayItem(GeoPoint point) {
		super(point, "", "");
	}

}
