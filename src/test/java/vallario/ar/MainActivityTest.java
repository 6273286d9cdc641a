/*
 * Robolectric tests of the main screen. They check which activity the launcher intent opens and
 * what its two buttons start. They check that the list of notified to-dos drops rows on OK or
 * pending. They check that the service toggle starts and stops LocationPollingService and shows
 * whether it already runs. Each test builds a fresh MainActivity with setup(), which takes it
 * through create, start and resume. To-do rows are written straight into the app database through
 * TestRows before the activity is built.
 */
package vallario.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vallario.ar.TestRows.count;
import static vallario.ar.TestRows.insertTodo;
import static vallario.ar.TestRows.names;
import static vallario.ar.TestRows.row;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vallario.ar.action.LocationListActivity;
import vallario.ar.action.LocationPollingService;
import vallario.ar.action.MainActivity;
import vallario.ar.action.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreenWithItsButtons() throws Exception {
        // The activity is taken from the package's launch intent rather than named, so the test
        // follows whatever the manifest marks as launcher; the instanceof check below then
        // requires that to be MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("vallario.ar");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        // With no running service recorded in the host, the toggle starts unchecked.
        assertFalse(((ToggleButton) activity.findViewById(R.id.main_service_switch)).isChecked());
        assertTrue(activity.findViewById(R.id.main_todo_list) instanceof ListView);
        Button locations = (Button) activity.findViewById(R.id.main_location);
        Button settings = (Button) activity.findViewById(R.id.main_settings);
        assertEquals("Locations", locations.getText().toString());
        assertEquals("Settings", settings.getText().toString());

        // getNextStartedActivity takes the oldest recorded start off the queue, so each click's
        // intent is checked right after that click.
        locations.performClick();
        assertEquals(LocationListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsNotifiedTodosAndOkOrPendingDropsThem() {
        // Three to-dos are notified=1 and stamps is 0, so the list should hold milk, bread and
        // eggs in insert order, without stamps.
        long milk = insertTodo(1, "milk", 1);
        long bread = insertTodo(1, "bread", 1);
        insertTodo(1, "stamps", 0);
        long eggs = insertTodo(1, "eggs", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.main_todo_list);
        assertEquals(Arrays.asList("milk", "bread", "eggs"), names(list));

        // OK on row 0, milk, deletes the to-do row outright.
        row(list, 0).findViewById(R.id.notified_list_row_ok).performClick();
        assertEquals(Arrays.asList("bread", "eggs"), names(list));
        assertEquals(0, count("todo", "_id=" + milk));

        // With milk gone, row 1 is eggs; pending keeps its row but sets notified back to 0, so it
        // leaves the list while bread stays notified.
        row(list, 1).findViewById(R.id.notified_list_row_pending).performClick();
        assertEquals(Arrays.asList("bread"), names(list));
        assertEquals(1, count("todo", "_id=" + eggs + " and notified=0"));
        assertEquals(1, count("todo", "_id=" + bread + " and notified=1"));
    }

    @Test
    public void serviceSwitchStartsAndStopsTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToggleButton serviceSwitch = (ToggleButton) activity.findViewById(R.id.main_service_switch);

        // The first click turns the toggle on and starts the service; the second turns it off and
        // stops the same component.
        serviceSwitch.performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LocationPollingService.class.getName(), started.getComponent().getClassName());

        serviceSwitch.performClick();
        assertEquals(started.getComponent(), shadowOf(activity).getNextStoppedService().getComponent());
    }

    @Test
    public void switchShowsOnWhenTheServiceRuns() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow activity manager reports LocationPollingService as running and started, so
        // the screen should find it during setup and show the toggle checked.
        RunningServiceInfo info = new RunningServiceInfo();
        info.service = new ComponentName(context, LocationPollingService.class);
        info.started = true;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(info));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((ToggleButton) activity.findViewById(R.id.main_service_switch)).isChecked());
    }
}
