/*
 * Holds static helpers that convert decimal degrees into the millionths-of-a-degree integers a map
 * GeoPoint takes, hide the soft keyboard for a view, and log under one shared tag with the calling
 * class's name as a prefix.
 */
package vallario.ar;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.maps.GeoPoint;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * ユーティリティクラスです.
 */
public final class Utils {
    /**
     * 緯度と経度からMapView用のGeoPointを返します.
     * @param longitude 経度
     * @param latitude 緯度
     * @return MapView用GeoPoint
     */
    public static GeoPoint toGeoPoint(double longitude, double latitude) {
        // The double goes through its decimal string, so BigDecimal starts from the printed value
        // and not from the double's exact binary expansion.
        BigDecimal longitudeDecimal = new BigDecimal(String.valueOf(longitude));
        BigDecimal latitudeDecimal = new BigDecimal(String.valueOf(latitude));
        // Rounds half-up to six places and then scales by a million, e.g. 35.6812345 becomes
        // 35.681235 and then 35681235; the parameters take longitude first, while GeoPoint takes
        // latitude first.
        latitudeDecimal = latitudeDecimal.setScale(6, RoundingMode.HALF_UP);
        longitudeDecimal = longitudeDecimal.setScale(6, RoundingMode.HALF_UP);
        latitudeDecimal = latitudeDecimal.multiply(BigDecimal.valueOf(1E+6));
        longitudeDecimal = longitudeDecimal.multiply(BigDecimal.valueOf(1E+6));
        return new GeoPoint(latitudeDecimal.intValue(), longitudeDecimal.intValue());
    }

    /**
     * ソフトキーボードを非表示にします.
     * @param view 対応する{@link View}
     */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void logDebug(Class<?> clazz, String... messages) {
        // The class name and one space come first, then the messages with no separator, e.g.
        // "vallario.ar.action.MainActivity ServiceSwitch changed:true".
        StringBuilder buffer = new StringBuilder(clazz.getCanonicalName()).append(" ");
        for (String message : messages) buffer.append(message);
        Log.d("AtReminder", buffer.toString());
    }

    public static void logError(Class<?> clazz, Throwable tr, String... messages) {
        StringBuilder buffer = new StringBuilder(clazz.getCanonicalName()).append(" ");
        for (String message : messages) buffer.append(message);
        Log.e("AtReminder", buffer.toString(), tr);
    }
}
