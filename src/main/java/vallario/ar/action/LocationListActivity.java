/*
 * Lists every saved location from the database through a cursor adapter, with buttons to add a new
 * location or go back. The add button opens the location setting screen without an "_id" extra,
 * and that screen treats a missing extra as creating a new row. The cursor, adapter and database
 * handle opened in onCreate are all released in onDestroy.
 */
package vallario.ar.action;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import vallario.ar.R;
import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.widget.LocationListAdapter;
import vallario.ar.widget.ReturnButtonClickListener;
import vallario.ar.widget.SensitiveCursorAdapter;
import vallario.ar.widget.StartActivityActionListener;

/**
 * 位置情報リストのActivityです.
 */
public class LocationListActivity extends Activity {

    private SQLiteDatabase mDatabase;

    private SensitiveCursorAdapter mCursorAdapter;

    private LocationListActivity mInstance;

    private Cursor mListAdapterCursor;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle icicle) {
        Utils.logDebug(getClass(), "onCreate");

        super.onCreate(icicle);
        mInstance = this;
        mDatabase = DBHelper.getDatabase(this);
        setContentView(R.layout.location_list);

        // With no selection and no ordering, each row of the location table is shown in whatever
        // order the query returns.
        mListAdapterCursor = mDatabase.query("location", null, null,
                        null, null, null, null);
        mCursorAdapter = new LocationListAdapter(this, mListAdapterCursor);
        ListView list = (ListView) findViewById(R.id.location_list_list);
        list.setAdapter(mCursorAdapter);

        Button addLocationButton = (Button) findViewById(R.id.location_list_add);
        addLocationButton.setOnClickListener(new StartActivityActionListener(this, new Intent(mInstance, LocationSettingActivity.class)));
        Button homeButton = (Button) findViewById(R.id.location_list_home);
        homeButton.setOnClickListener(new ReturnButtonClickListener());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown goes from the adapter, to the cursor it was given, to the database, which is
        // the reverse of the order they were opened in.
        mCursorAdapter.destroy();
        mListAdapterCursor.close();
        mDatabase.close();
    }
}
