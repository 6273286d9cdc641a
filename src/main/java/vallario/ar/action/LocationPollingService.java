/*
 * Runs in the background while started and requests GPS fixes. When a fix comes within the
 * configured distance of a saved location that still has unnotified to-dos, it posts a
 * notification, marks those to-dos notified and plays the ringtone. The service registers itself
 * for database change notices, so a settings change rebuilds the GPS request and a location change
 * requeries the cursor that the listener walks. The listener shares that cursor and the database
 * handle with the service, and onDestroy closes them and removes the updates.
 */
package vallario.ar.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.db.DataChangeListener;

/**
 * 位置情報のポーリングを行うサービスです.
 */
public class LocationPollingService extends Service implements
        DataChangeListener {

    private SQLiteDatabase mDatabase;

    private LocationManager mLocationManager;

    private Cursor mNotifyDistanceSettingCursor;

    private Cursor mTimeSettingCursor;

    private Cursor mDistanceSettingCursor;

    private Cursor mLocationCursor;

    private MyLocationListener mLocationListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only driven through
        // startService and stopService.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        Utils.logDebug(getClass(), "onCreate()");

        super.onCreate();
        mDatabase = DBHelper.getDatabase(this);
        DBHelper.registerDataChangeListener(this);
        mNotifyDistanceSettingCursor = mDatabase.query("settings", null,
                "name=?", new String[] { "notify_distance" }, null, null,
                null);
        mTimeSettingCursor = mDatabase.query("settings", null,
                "name=?", new String[] { "polling_time" }, null, null,
                null);
        mDistanceSettingCursor = mDatabase.query("settings", null,
                "name=?", new String[] { "polling_distance" }, null, null,
                null);
        // This same cursor object is handed to every listener, so requerying it in onDataChanged
        // updates the rows the listener iterates without a restart.
        mLocationCursor = mDatabase.query("location", null, null, null,
                null, null, null);
        restartPolling();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        Utils.logDebug(getClass(), "onDestroy()");

        super.onDestroy();
        mNotifyDistanceSettingCursor.close();
        mTimeSettingCursor.close();
        mDistanceSettingCursor.close();
        mLocationCursor.close();
        DBHelper.unregisterDataChangeListener(this);
        mDatabase.close();
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * DBの変更通知を受けたときに呼び出されるメソッドです.
     * @param table table name
     */
    public void onDataChanged(String table) {
        if (table.equals("location")) {
            mLocationCursor.requery();
        }
        if (table.equals("settings")) {
            restartPolling();
        }
    }

    /**
     * ポーリングを再開します.
     */
    private void restartPolling() {
        // The old listener is removed first, so each restart leaves exactly one registered
        // listener; on the first call both fields are still null and nothing is removed.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mNotifyDistanceSettingCursor.requery();
        mNotifyDistanceSettingCursor.moveToFirst();
        // The value sits in the third column of each settings row. The row must exist, because on
        // an empty result moveToFirst leaves no current row and getInt would throw.
        int distance = mNotifyDistanceSettingCursor.getInt(2);
        mTimeSettingCursor.requery();
        mTimeSettingCursor.moveToFirst();
        int time = mTimeSettingCursor.getInt(2);
        mDistanceSettingCursor.requery();
        mDistanceSettingCursor.moveToFirst();
        int pollingDistance = mDistanceSettingCursor.getInt(2);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The notify distance is fixed into the listener when it is built, which is why a settings
        // change needs a new listener and not just a requery.
        mLocationListener = new MyLocationListener(this, manager, mDatabase, mLocationCursor, distance);
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(
                Context.LOCATION_SERVICE);
        // The time setting is in minutes and is converted to milliseconds, e.g. 5 gives 5 × 60 ×
        // 1000 = 300000; the polling distance is passed as the minimum movement in meters between
        // updates.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                time * 60 * 1000, pollingDistance, mLocationListener);
    }

    /**
     * 位置情報ポーリング用の{@link LocationListener}です.
     */
    private static class MyLocationListener implements LocationListener {

        private Context mContext;

        private NotificationManager mNotificationManager;

        private SQLiteDatabase mDatabase;

        private Cursor mLocationCursor;

        private int mNotifyDistance;

        public MyLocationListener(Context context, NotificationManager manager, SQLiteDatabase db,
                Cursor cursor, int notifyDistance) {
            mContext = context;
            mNotificationManager = manager;
            mDatabase = db;
            mLocationCursor = cursor;
            mNotifyDistance = notifyDistance;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onLocationChanged(Location loc) {
            // Skips the whole pass once onDestroy has closed the shared cursor.
            if (!mLocationCursor.isClosed()) {
                mLocationCursor.moveToFirst();
                while (!mLocationCursor.isAfterLast()) {
                    // Columns are read by position: 0 is the row id, 1 the name, and 2 and 3 the
                    // latitude and longitude stored as millionths of a degree, so 35681235 / 1E6
                    // gives 35.681235.
                    int latitude = mLocationCursor.getInt(2);
                    int longitude = mLocationCursor.getInt(3);
                    float[] distances = new float[3];
                    Location.distanceBetween(latitude / 1E6,
                            longitude / 1E6, loc.getLatitude(), loc
                                    .getLongitude(), distances);
                    // distances[0] is the distance in meters, and only locations strictly closer
                    // than the notify distance go on to the to-do check.
                    if (distances[0] < mNotifyDistance) {
                        // Only to-dos of this location that are not yet notified are counted, so
                        // once they are marked below, later fixes in range post nothing until an
                        // unnotified to-do exists for it again.
                        Cursor todoCursor = mDatabase.query("todo", new String[] { "name" },
                                "location_id=? and notified=0", new String[] {mLocationCursor.getString(0)},
                                null, null, null);
                        if (todoCursor.getCount() != 0) {
                            // The title joins the location name with the distance rounded to whole
                            // meters, e.g. 123.6 becomes 124; the text is each pending to-do name
                            // followed by a space.
                            String title = String.format("%sまであと%dメートル", mLocationCursor.getString(1),
                                    Math.round(distances[0]));
                            StringBuilder message = new StringBuilder();
                            todoCursor.moveToFirst();
                            while (!todoCursor.isAfterLast()) {
                                message.append(todoCursor.getString(0)).append(" ");
                                todoCursor.moveToNext();
                            }
                            // FLAG_ACTIVITY_NEW_TASK belongs on the intent: as the PendingIntent's
                            // flags it reads as FLAG_CANCEL_CURRENT and kills earlier notices' taps.
                            PendingIntent launch = PendingIntent.getActivity(mContext,
                                    0, new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                    0);
                            Notification notification = new Notification.Builder(mContext)
                                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                                    .setTicker(title).setWhen(System.currentTimeMillis())
                                    .setContentTitle("AtReminder").setContentText(message)
                                    .setContentIntent(launch).build();
                            // The location id is used as the notification id, so a later notice
                            // for the same location replaces the earlier one instead of stacking.
                            mNotificationManager.notify(mLocationCursor.getInt(0), notification);

                            ContentValues values = new ContentValues();
                            values.put("notified", 1);
                            // Every to-do of the location is flagged, and the change is then
                            // announced so other listeners reload their to-do data.
                            mDatabase.update("todo", values, "location_id=?",
                                    new String[] {mLocationCursor.getString(0)});
                            DBHelper.notifyDataChanged("todo");
                            Uri uri = RingtoneManager
                                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                            RingtoneManager.getRingtone(mContext, uri)
                                    .play();
                        }
                        todoCursor.close();
                    }

                    mLocationCursor.moveToNext();
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
