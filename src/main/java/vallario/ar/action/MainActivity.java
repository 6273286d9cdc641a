/*
 * Serves as the home screen. It lists the to-dos already marked notified, offers a toggle that
 * starts or stops the location polling service, and has buttons for the location list and settings
 * screens. The toggle's initial state comes from asking the system whether that service is
 * currently started. The database and to-do cursor opened in onCreate are closed in onDestroy.
 */
package vallario.ar.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.List;

import vallario.ar.R;
import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.widget.NotifedTodoListAdapter;
import vallario.ar.widget.StartActivityActionListener;

/**
 * メイン画面のActivityです.
 */
public class MainActivity extends Activity {

    private MainActivity mInstance;

    private SQLiteDatabase mDatabase;

    private Cursor mTodoCursor;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.logDebug(MainActivity.class, "onCreate");

        super.onCreate(savedInstanceState);
        mInstance = this;
        mDatabase = DBHelper.getDatabase(mInstance);
        setContentView(R.layout.main);

        ListView todoListView = (ListView) findViewById(R.id.main_todo_list);
        // Only rows with notified=1 are shown, which are the ones the polling service flags after
        // posting a notice.
        mTodoCursor = mDatabase.query("todo",
                null,
                "notified=1", null, null, null, null);
        todoListView.setAdapter(
                new NotifedTodoListAdapter(this,
                        mTodoCursor));

        ToggleButton serviceSwitchButton = (ToggleButton) findViewById(R.id.main_service_switch);
        // The state is set before the listener is attached, so showing a running service does not
        // itself trigger a start or a stop.
        serviceSwitchButton.setChecked(isServiceRunning());
        serviceSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // One intent is reused for both start and stop, since both name the same service
            // component; starting a service that is already started does not create a second
            // instance.
            private Intent intent = new Intent(mInstance, LocationPollingService.class);

            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                Utils.logDebug(MainActivity.class, "ServiceSwitch changed:", String.valueOf(isChecked));
                if (isChecked) {
                    startService(intent);
                }
                else {
                    stopService(intent);
                }
            }
        });

        Button locationListButton = (Button) findViewById(R.id.main_location);
        locationListButton.setOnClickListener(
                new StartActivityActionListener(this,
                        new Intent(mInstance, LocationListActivity.class)));

        Button settingsButton = (Button) findViewById(R.id.main_settings);
        settingsButton.setOnClickListener(
                new StartActivityActionListener(this,
                        new Intent(mInstance, SettingsActivity.class)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        Utils.logDebug(MainActivity.class, "onDestroy");

        super.onDestroy();
        mDatabase.close();
        mTodoCursor.close();
    }

    /**
     * 位置情報ポーリングサービスの起動状況を問い合わせます.
     * @return 起動状況(起動している場合true)
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap.
        List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            RunningServiceInfo info = services.get(i);
            if (info.service.getClassName().equals(LocationPollingService.class.getCanonicalName())) {
                // A match counts only when the service was started, so a record for that class
                // that was not started reports false.
                if (info.started) return true;
            }
        }
        return false;
    }

}
