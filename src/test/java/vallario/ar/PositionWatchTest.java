/*
 * Robolectric tests of the stored data and of the position watch. The database must have three
 * tables and default settings. The settings screen's three spinners store their choices and make a
 * running LocationPollingService renew its GPS request. Given a GPS fix near a place with
 * unnotified to-dos, the service posts one notification per place, marks those to-dos notified and
 * plays the ringtone. Fixes are fed through the shadow LocationManager and are handled only after
 * the main looper runs. Each test that creates the service destroys it, and one test checks that
 * this removes the location listener.
 */
package vallario.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vallario.ar.TestRows.count;
import static vallario.ar.TestRows.db;
import static vallario.ar.TestRows.insertPlace;
import static vallario.ar.TestRows.insertTodo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import vallario.ar.action.LocationPollingService;
import vallario.ar.action.MainActivity;
import vallario.ar.action.SettingsActivity;
import vallario.ar.db.DBHelper;

/** The database, the settings screen and the service that watches the position. */
@RunWith(RobolectricTestRunner.class)
public class PositionWatchTest {
    /**
     * Field initialisers run per test instance, after Robolectric has set up that test's
     * application.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager mLocationManager =
            shadowOf((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
    private final NotificationManager mNotificationManager =
            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void databaseIsMadeWithItsTablesAndDefaultSettings() {
        Cursor tables = db().rawQuery("select name from sqlite_master where type='table' and name in "
                + "('location', 'todo', 'settings') order by name", null);
        assertEquals(3, tables.getCount());
        tables.close();
        // The defaults are stored as text: polling distance 100, polling time 30 and notify
        // distance 100.
        assertEquals(1, count("settings", "name='polling_distance' and value='100'"));
        assertEquals(1, count("settings", "name='polling_time' and value='30'"));
        assertEquals(1, count("settings", "name='notify_distance' and value='100'"));
    }

    @Test
    public void settingsShowAndStoreChoicesAndTheServiceFollows() {
        // The service is created first so the settings change can be seen reaching a running
        // service's location request.
        ServiceController<LocationPollingService> service = Robolectric.buildService(LocationPollingService.class).create();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner time = (Spinner) activity.findViewById(R.id.settings_gps_polling_interval_time);
        Spinner distance = (Spinner) activity.findViewById(R.id.settings_gps_polling_interval_distance);
        Spinner notify = (Spinner) activity.findViewById(R.id.layout_settings_notify_distance_spiiner);
        assertEquals("30", time.getSelectedItem());
        assertEquals("100", distance.getSelectedItem());
        assertEquals("100", notify.getSelectedItem());

        // As the stored values show, index 2 of the time and distance spinners stands for 60 and
        // 500, and index 0 of notify for 0.
        time.setSelection(2);
        distance.setSelection(2);
        notify.setSelection(0);
        // Spinner selection callbacks are posted to the main looper, so it is idled before the
        // database is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("settings", "name='polling_time' and value='60'"));
        assertEquals(1, count("settings", "name='polling_distance' and value='500'"));
        assertEquals(1, count("settings", "name='notify_distance' and value='0'"));
        // Still one listener: the changed settings replace the service's request rather than add a
        // second one.
        assertEquals(1, mLocationManager.getLocationUpdateListeners().size());
        LocationRequest request = mLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        // The polling time is in minutes: 60 × 60000 = 3,600,000 ms, and the distance 500 is in
        // metres.
        assertEquals(60 * 60000, request.getIntervalMillis());
        assertEquals(500f, request.getMinUpdateDistanceMeters(), 0f);

        activity.findViewById(R.id.settings_home_button).performClick();
        assertTrue(activity.isFinishing());
        service.destroy();
    }

    @Test
    public void nearAPlaceWithOpenTodosItNotifiesAndRings() {
        // Robolectric's media player plays only data sources registered with it; registering the
        // default ringtone with a 1000 ms length lets the service's player start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The host's ringtone is there and its volume up, as on a phone.
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every player made is collected, and the last one made is expected to be playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ServiceController<LocationPollingService> service = Robolectric.buildService(LocationPollingService.class).create();
        // With the defaults, the first request is every 30 × 60000 = 1,800,000 ms and 100 metres.
        LocationRequest request = mLocationManager.getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        assertEquals(30 * 60000, request.getIntervalMillis());
        assertEquals(100f, request.getMinUpdateDistanceMeters(), 0f);

        // Saved while the service runs, as the map screen saves it.
        long bank = insertPlace("bank", 35681000, 139767000);
        insertTodo(bank, "cash", 0);
        long shop = insertPlace("shop", 35681236, 139767125);
        insertTodo(shop, "milk", 0);
        insertTodo(shop, "eggs", 0);
        // The rows were written directly, so the change notice the service listens for is sent by
        // hand.
        DBHelper.notifyDataChanged("location");
        // This fix is about 29 metres from shop and about 56 metres from bank, both within the 100
        // metre notify distance.
        Location here = at(35.6815, 139.7671);
        mLocationManager.simulateLocation(here);
        ShadowLooper.idleMainLooper();

        // Each place's notification id is its row id cast to int, so shop's id finds its
        // notification.
        Notification notification = shadowOf(mNotificationManager).getNotification((int) shop);
        float[] metres = new float[1];
        Location.distanceBetween(35.681236, 139.767125, 35.6815, 139.7671, metres);
        // The ticker text holds the place name and the distance in whole metres, taken from
        // Location.distanceBetween and rounded.
        assertEquals("shopまであと" + Math.round(metres[0]) + "メートル", notification.tickerText.toString());
        // The content text is the place's to-do names in insert order, each followed by a space.
        assertEquals("milk eggs ", shadowOf(notification).getContentText().toString());
        for (Notification each : shadowOf(mNotificationManager).getAllNotifications()) {
            assertFalse(shadowOf(each.contentIntent).isCanceled());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(each.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(2, shadowOf(mNotificationManager).size());
        // All three to-dos at both places are marked notified=1.
        assertEquals(3, count("todo", "notified=1"));
        assertTrue(players.get(players.size() - 1).isPlaying());

        service.destroy();
        assertEquals(0, mLocationManager.getLocationUpdateListeners().size());
    }

    @Test
    public void farOrAlreadyNotifiedPlacesGiveNoNotification() {
        long shop = insertPlace("shop", 35681236, 139767125);
        insertTodo(shop, "milk", 0);
        long park = insertPlace("park", 35713730, 139762337);
        insertTodo(park, "walk", 1);
        ServiceController<LocationPollingService> service = Robolectric.buildService(LocationPollingService.class).create();

        // The first fix is about 970 metres north of shop, beyond 100 metres; the second lands on
        // park, whose only to-do is already notified.
        mLocationManager.simulateLocation(at(35.6900, 139.7671));
        mLocationManager.simulateLocation(at(35.71373, 139.762337));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(mNotificationManager).size());
        // Only milk is left at notified=0, as before; nothing was marked.
        assertEquals(1, count("todo", "notified=0"));
        service.destroy();
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
