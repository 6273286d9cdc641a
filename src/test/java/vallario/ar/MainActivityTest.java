package vallario.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vallario.ar.action.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("vallario.ar");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        assertFalse(((ToggleButton) activity.findViewById(R.id.main_service_switch)).isChecked());
        assertTrue(activity.findViewById(R.id.main_todo_list) instanceof ListView);
        assertEquals("Locations", ((Button) activity.findViewById(R.id.main_location)).getText().toString());
        assertEquals("Settings", ((Button) activity.findViewById(R.id.main_settings)).getText().toString());
    }
}
