/*
 * Shows three spinners for GPS polling time, GPS polling distance and notify distance, each filled
 * from a fixed list of string choices and preselected from the settings row whose name matches its
 * key. One listener class writes the chosen string back to that row and then calls
 * DBHelper.notifyDataChanged for the settings table, so registered adapters requery. The activity
 * opens its own database handle in onCreate, shares it with all three listeners and closes it in
 * onDestroy.
 */
package vallario.ar.action;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import vallario.ar.R;
import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.widget.ReturnButtonClickListener;

public class SettingsActivity extends Activity {
	/**
	 * Opened in onCreate, passed to every spinner listener, and closed in onDestroy.
	 */
	private SQLiteDatabase mDatabase;

	/**
	 * Choices are stored and compared as strings, so a stored value that is not in the list makes
	 * indexOf return -1 when the screen loads.
	 */
	private static List<String> sTimes = Arrays.asList("0", "30", "60");
	private static List<String> sDistances = Arrays.asList("0", "100", "500");
	private static List<String> sNotifyDistances = Arrays.asList("0", "100", "500");

	/**
	 * Maps a spinner position to the entry of mValues at the same index, so the adapter and this
	 * listener must be given the same list.
	 */
	private static class PollingItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private SQLiteDatabase mDatabase;
		private String mKey;
		private List<String> mValues;

		public PollingItemSelectedListener(SQLiteDatabase database, String key, List<String> values) {
			mDatabase = database;
			mKey = key;
			mValues = values;
		}

		public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
			ContentValues values = new ContentValues();
			values.put(DBHelper.TABLE_SETTINGS_COLUMN_NAME, mKey);
			values.put(DBHelper.TABLE_SETTINGS_COLUMN_VALUE, mValues.get(position));
			// Updates only rows that already carry the key. Putting the key into the name column
			// again leaves that column unchanged. If no row has the key, nothing is inserted and
			// the choice is lost.
			mDatabase.update(DBHelper.TABLE_SETTINGS, values, DBHelper.TABLE_SETTINGS_COLUMN_NAME + "=?", new String[] { mKey });
			Utils.logDebug(SettingsActivity.class, mKey, " saved:", mValues.get(position));

			// Sent after the write so that listeners which requery see the new value.
			DBHelper.notifyDataChanged(DBHelper.TABLE_SETTINGS);
		}

		public void onNothingSelected(AdapterView<?> spinner) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		mDatabase = DBHelper.getDatabase(this);

		{// GPS polling time setting
			Spinner polling_time = (Spinner) findViewById(R.id.settings_gps_polling_interval_time);

			ArrayAdapter<String> pollingTimeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sTimes);
			polling_time.setAdapter(pollingTimeAdapter);

			Cursor c = mDatabase.query(DBHelper.TABLE_SETTINGS, null, DBHelper.TABLE_SETTINGS_COLUMN_NAME + "=?",
					new String[] { DBHelper.TABLE_SETTINGS_COLUMN_NAME_POLLING_TIME }, null, null, null);
			// Relies on the default row seeded by DBHelper.onCreate; with no matching row,
			// moveToFirst returns false and reading the row fails.
			c.moveToFirst();
			// Index 2 is the value column, because the settings table is created as _id, name,
			// value; for the seeded polling time row this reads "30", which is position 1 in
			// sTimes.
			String pollingTime = c.getString(2);
			c.close();

			polling_time.setSelection(sTimes.indexOf(pollingTime));
			polling_time.setOnItemSelectedListener(new PollingItemSelectedListener(mDatabase, DBHelper.TABLE_SETTINGS_COLUMN_NAME_POLLING_TIME, sTimes));
		}

		{// GPS polling distance setting
			Spinner polling_distance = (Spinner) findViewById(R.id.settings_gps_polling_interval_distance);

			ArrayAdapter<String> pollingDistanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sDistances);
			polling_distance.setAdapter(pollingDistanceAdapter);

			Cursor c = mDatabase.query(DBHelper.TABLE_SETTINGS, null, DBHelper.TABLE_SETTINGS_COLUMN_NAME + "=?",
					new String[] { DBHelper.TABLE_SETTINGS_COLUMN_NAME_POLLING_DISTANCE }, null, null, null);
			c.moveToFirst();
			String pollingDistance = c.getString(2);
			c.close();

			polling_distance.setSelection(sDistances.indexOf(pollingDistance));
			polling_distance.setOnItemSelectedListener(new PollingItemSelectedListener(mDatabase, DBHelper.TABLE_SETTINGS_COLUMN_NAME_POLLING_DISTANCE, sDistances));
		}

		{// Notify distance setting
			Spinner notify_distance = (Spinner)findViewById(R.id.layout_settings_notify_distance_spiiner);
			
			ArrayAdapter<String> notifyDistanceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sNotifyDistances);
			notify_distance.setAdapter(notifyDistanceAdapter);
			
			Cursor c = mDatabase.query(DBHelper.TABLE_SETTINGS, null, DBHelper.TABLE_SETTINGS_COLUMN_NAME + "=?",
					new String[] { DBHelper.TABLE_SETTINGS_COLUMN_NAME_NOTIFY_DISTANCE }, null, null, null);
			c.moveToFirst();
			String notifyDistance = c.getString(2);
			c.close();
			
			notify_distance.setSelection(sNotifyDistances.indexOf(notifyDistance));
			notify_distance.setOnItemSelectedListener(new PollingItemSelectedListener(mDatabase, DBHelper.TABLE_SETTINGS_COLUMN_NAME_NOTIFY_DISTANCE, sNotifyDistances));
		}

		{// Return button
			Button homeButton = (Button) findViewById(R.id.settings_home_button);
			homeButton.setOnClickListener(new ReturnButtonClickListener());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Also closes the handle held by the three listeners.
		mDatabase.close();
	}
}
