/*
 * Lets the user pick a point on a map and save it under a name in the location table, either as a
 * new row or, when an "_id" extra is given, over that row's values. The search box geocodes text
 * to recenter the map. A tap on the map records the point and opens the naming dialog, whose set
 * button writes the row, announces the change and dismisses the dialog, which finishes the
 * activity. Cancel only hides the dialog, so the activity stays open for another tap.
 */
package vallario.ar.action;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import vallario.ar.R;
import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.widget.PinItemizedOverlay;
import vallario.ar.widget.ReturnButtonClickListener;

/**
 * 位置情報設定のActivityです.
 */
public class LocationSettingActivity extends MapActivity {

    private SQLiteDatabase mDatabase;

    private LocationSettingActivity mInstance;

    private Dialog mSettingDialog;

    private EditText mCurrentSettingName;

    private Geocoder mGeocoder;

    private MapView mMapView;

    private GeoPoint mTappedPoint;

    private String mCurrentSettingId;

    private PinItemizedOverlay mPinItemizedOverlay;

    /**
     * Receives map taps. It stores the tapped point for the set button, which can only be reached
     * through the dialog this overlay opens, so the point is filled in before it is read.
     */
    private class LocationOverlay extends Overlay {
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onTap(GeoPoint p, MapView mapView) {
            Utils.logDebug(getClass(), "onTap");

            mTappedPoint = p;
            // The dismiss listener closes the whole screen, so a dismiss after a successful save
            // returns to the previous screen; hide, used by the cancel button, does not fire it.
            mSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mSettingDialog.show();
            // Returning true marks the tap as handled by this overlay.
            return true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle icicle) {
        Utils.logDebug(getClass(), "onCreate");

        super.onCreate(icicle);
        mInstance = this;
        mDatabase = DBHelper.getDatabase(this);
        mGeocoder = new Geocoder(this, Locale.JAPAN);
        setContentView(R.layout.location_setting);

        mMapView = (MapView) findViewById(R.id.location_setting_map);
        mMapView.setBuiltInZoomControls(true);
        // The zoom level is set once here; the new and edit branches below change only the center.
        mMapView.getController().setZoom(17);
        mMapView.getOverlays().add(new LocationOverlay());
        mPinItemizedOverlay = new PinItemizedOverlay(getResources().getDrawable(R.drawable.pin));
        mMapView.getOverlays().add(mPinItemizedOverlay);

        Button searchButton = (Button) findViewById(R.id.location_setting_search);
        EditText searchText = (EditText) findViewById(R.id.location_setting_search_text);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchText.getText().length() > 0) {
                    try {
                        // At most one match is requested. The first result recenters the map and,
                        // when the name field is still empty, the search text becomes the
                        // suggested name.
                        List<Address> addresses = mGeocoder.getFromLocationName(searchText.getText().toString(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address foundAddress = addresses.get(0);
                            GeoPoint center = Utils.toGeoPoint(foundAddress.getLongitude(), foundAddress.getLatitude());
                            mMapView.getController().setCenter(center);
                            Utils.hideKeyboard(view);

                            if (mCurrentSettingName.getText().length() == 0) {
                                mCurrentSettingName.setText(searchText.getText());
                            }
                        }
                        else {
                            // A search that finds nothing shows a toast, while a geocoder I/O
                            // failure is only logged.
                            Toast.makeText(mInstance, R.string.not_found, Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        Utils.logError(getClass(), e);
                    }
                }
            }
        });

        mSettingDialog = new Dialog(this);
        mSettingDialog.setContentView(R.layout.location_setting_dialog);
        mSettingDialog.setTitle(R.string.location_setting);
        mCurrentSettingName = (EditText) mSettingDialog.findViewById(R.id.location_setting_dialog_name);
        Button set = (Button) mSettingDialog.findViewById(R.id.location_setting_dialog_set);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty name the set button does nothing and the dialog stays open.
                if (mCurrentSettingName.getText().length() > 0) {
                    ContentValues locationValues = new ContentValues();
                    locationValues.put("name", mCurrentSettingName.getText().toString());
                    // Coordinates are stored as the GeoPoint's millionths-of-a-degree integers,
                    // the form that the polling service divides by 1E6.
                    locationValues.put("latitude", mTappedPoint.getLatitudeE6());
                    locationValues.put("longitude", mTappedPoint.getLongitudeE6());
                    // With no "_id" extra a new row is inserted; otherwise the row with that id is
                    // overwritten.
                    if (mCurrentSettingId == null) {
                        mDatabase.insert("location", null, locationValues);
                    }
                    else {
                        mDatabase.update("location", locationValues, "_id=?",
                                new String[] {mCurrentSettingId});
                    }
                    // Announcing the table lets registered listeners, such as the polling service,
                    // refresh their location data.
                    DBHelper.notifyDataChanged("location");
                    mSettingDialog.dismiss();
                }
            }
        });
        Button cancel = (Button) mSettingDialog.findViewById(R.id.location_setting_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSettingDialog.hide();
            }
        });
        Button returnButton = (Button) mSettingDialog.findViewById(R.id.location_setting_dialog_return);
        returnButton.setOnClickListener(new ReturnButtonClickListener());

        mCurrentSettingId = getIntent().getStringExtra("_id");
        Utils.logDebug(getClass(), "currentSettingId:", mCurrentSettingId);
        GeoPoint currentCenter;
        if (mCurrentSettingId == null) {
            mCurrentSettingName.setText("");
            // A new location starts with no pin and a fixed default center given in millionths of
            // a degree.
            currentCenter = new GeoPoint(35713730, 139762337);
            mPinItemizedOverlay.clearPoint();
        }
        else {
            // The id must name an existing row, because with no match moveToFirst leaves no
            // current row and the reads below would throw.
            Cursor cursor = mDatabase.query("location", new String[] {"name", "latitude", "longitude"},
                    "_id=?", new String[] {mCurrentSettingId}, null, null, null);
            cursor.moveToFirst();
            mCurrentSettingName.setText(cursor.getString(0));
            currentCenter = new GeoPoint(cursor.getInt(1), cursor.getInt(2));
            // An edited location shows its saved point as a pin, and the map is centered on it.
            mPinItemizedOverlay.addPoint(currentCenter);
            cursor.close();
        }
        mMapView.getController().setCenter(currentCenter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabase.close();
    }

}
