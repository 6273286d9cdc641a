/*
 * Robolectric tests of the place screens. The list of saved places has add, to-do, modify, remove
 * and home buttons. On the map screen a tap opens a dialog to name and store the point, a search
 * moves the map to a geocoded address, and return leaves. A shadow of Geocoder answers every
 * lookup from a static list the test sets, so no network is used. Map taps go through
 * tapMapCentre. It sends a touch-up at the map's middle and hands back the newest dialog. The
 * tests then press that dialog's buttons and read the database through TestRows.
 */
package vallario.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vallario.ar.TestRows.count;
import static vallario.ar.TestRows.insertPlace;
import static vallario.ar.TestRows.names;
import static vallario.ar.TestRows.row;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vallario.ar.action.LocationListActivity;
import vallario.ar.action.LocationSettingActivity;
import vallario.ar.action.TodoListActivity;
import vallario.ar.widget.PinItemizedOverlay;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesTest.AnsweringGeocoder.class)
public class PlacesTest {

    /** The host's geocoder, answering the synchronous lookup with what the test set. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Shared by every lookup; the search test replaces it before each search, and the empty
         * default means any other lookup finds nothing.
         */
        static List<Address> sAnswer = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // The name and maxResults are ignored: every lookup gets this same list.
            return sAnswer;
        }
    }

    @Test
    public void placesListOpensAndRemovesPlaces() {
        // Coordinates are in microdegrees, as GeoPoint takes them.
        long station = insertPlace("station", 35681236, 139767125);
        insertPlace("park", 35713730, 139762337);
        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.location_list_list);
        assertEquals(Arrays.asList("station", "park"), names(list));

        activity.findViewById(R.id.location_list_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSettingActivity.class.getName(), add.getComponent().getClassName());
        // Add passes no _id extra, while modify passes the row's id as a string.
        assertNull(add.getStringExtra("_id"));

        // Row 0 is station, the first inserted; its to-do button sends its id as the location_id
        // extra.
        row(list, 0).findViewById(R.id.location_list_row_todo).performClick();
        Intent todo = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoListActivity.class.getName(), todo.getComponent().getClassName());
        assertEquals(String.valueOf(station), todo.getStringExtra("location_id"));

        row(list, 0).findViewById(R.id.location_list_row_modify).performClick();
        Intent modify = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSettingActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(String.valueOf(station), modify.getStringExtra("_id"));

        // Remove deletes the row from the database, and the list refreshes to show only park
        // without being rebuilt by the test.
        row(list, 0).findViewById(R.id.location_list_row_remove).performClick();
        assertEquals(Arrays.asList("park"), names(list));
        assertEquals(0, count("location", "_id=" + station));

        activity.findViewById(R.id.location_list_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapAndSetStoresANewPlace() {
        // A places list is opened first, so the test can see a place stored from the map reach
        // another screen's list.
        ListView places = (ListView) Robolectric.buildActivity(LocationListActivity.class).setup().get()
                .findViewById(R.id.location_list_list);
        LocationSettingActivity activity = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        Dialog dialog = tapMapCentre(activity);
        assertTrue(dialog.isShowing());

        // Cancel only closes the dialog; the map screen stays open.
        dialog.findViewById(R.id.location_setting_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        tapMapCentre(activity);
        // The same dialog object is reused after the second tap; set with the name still empty
        // stores nothing and leaves the dialog showing.
        dialog.findViewById(R.id.location_setting_dialog_set).performClick();
        assertEquals("an empty name stores nothing", 0, count("location", null));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.location_setting_dialog_name)).setText("home");
        dialog.findViewById(R.id.location_setting_dialog_set).performClick();
        // With no place given, the tap at the map's middle stores the point the map is centred on,
        // here 35713730 and 139762337.
        assertEquals(1, count("location", "name='home' and latitude=35713730 and longitude=139762337"));
        // Running the main looper lets the finish and the list's change notice take effect before
        // they are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("home"), names(places));
    }

    @Test
    public void returnLeavesTheMap() {
        LocationSettingActivity activity = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        // Return in the dialog finishes the whole map screen and stores nothing.
        tapMapCentre(activity).findViewById(R.id.location_setting_dialog_return).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, count("location", null));
    }

    @Test
    public void modifyShowsThePlaceAndOverwritesIt() {
        long id = insertPlace("office", 35681236, 139767125);
        // The _id extra is the row id as a string, as the list's modify button sends it.
        LocationSettingActivity activity = Robolectric.buildActivity(LocationSettingActivity.class,
                new Intent().putExtra("_id", String.valueOf(id))).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.location_setting_map);
        assertEquals(35681236, map.getMapCenter().getLatitudeE6());
        assertEquals(139767125, map.getMapCenter().getLongitudeE6());
        // The second overlay is expected to be the pin overlay, holding one pin on the stored
        // point.
        PinItemizedOverlay pins = (PinItemizedOverlay) map.getOverlays().get(1);
        assertEquals(1, pins.size());
        assertEquals(35681236, pins.getItem(0).getPoint().getLatitudeE6());

        // The dialog comes filled with the stored name, and set overwrites that row instead of
        // adding one: still one location row, with the same id and latitude.
        Dialog dialog = tapMapCentre(activity);
        EditText name = (EditText) dialog.findViewById(R.id.location_setting_dialog_name);
        assertEquals("office", name.getText().toString());
        name.setText("new office");
        dialog.findViewById(R.id.location_setting_dialog_set).performClick();
        assertEquals(1, count("location", null));
        assertEquals(1, count("location", "_id=" + id + " and name='new office' and latitude=35681236"));
    }

    @Test
    public void searchCentresTheMapOrSaysNotFound() {
        LocationSettingActivity activity = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.location_setting_map);
        EditText search = (EditText) activity.findViewById(R.id.location_setting_search_text);

        // With the search field empty, the button shows no toast at all.
        activity.findViewById(R.id.location_setting_search).performClick();
        assertNull("an empty search does nothing", ShadowToast.getLatestToast());

        search.setText("nowhere");
        AnsweringGeocoder.sAnswer = new ArrayList<Address>();
        activity.findViewById(R.id.location_setting_search).performClick();
        // An empty geocoder answer gives the Not found toast.
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());

        Address tower = new Address(Locale.JAPAN);
        // The address is in degrees and the map centre in microdegrees, rounded rather than cut:
        // 139.7454329 × 1E6 = 139745432.9 becomes 139745433, and 35.6585805 becomes 35658581.
        tower.setLatitude(35.6585805);
        tower.setLongitude(139.7454329);
        AnsweringGeocoder.sAnswer = Arrays.asList(tower);
        search.setText("tower");
        activity.findViewById(R.id.location_setting_search).performClick();
        GeoPoint centre = map.getMapCenter();
        assertEquals(35658581, centre.getLatitudeE6());
        assertEquals(139745433, centre.getLongitudeE6());
        // After a found search, the dialog offers the search text as the name.
        tapMapCentre(activity);
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.location_setting_dialog_name);
        assertEquals("tower", name.getText().toString());

        name.setText("my tower");
        search.setText("tower again");
        // A later search leaves a name the user already typed in the dialog as it is.
        activity.findViewById(R.id.location_setting_search).performClick();
        assertEquals("a typed name stays", "my tower", name.getText().toString());
    }

    private static Dialog tapMapCentre(LocationSettingActivity activity) {
        MapView map = (MapView) activity.findViewById(R.id.location_setting_map);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at the view's middle is sent, with no ACTION_DOWN before it; that
        // single event is what the tests rely on to open the naming dialog.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                map.getWidth() / 2f, map.getHeight() / 2f, 0));
        // ShadowDialog.getLatestDialog gives the dialog shown most recently, or null if none was
        // shown.
        return ShadowDialog.getLatestDialog();
    }
}
