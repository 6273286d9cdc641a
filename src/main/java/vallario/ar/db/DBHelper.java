package vallario.ar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "AtReminder";
	private static final int DB_VERSION = 1;

	public static final String TABLE_LOCATION = "location";
	public static final String TABLE_LOCATION_COLUMN_ID = BaseColumns._ID;
	public static final String TABLE_LOCATION_COLUMN_NAME = "name";
	public static final String TABLE_LOCATION_COLUMN_LATITUDE = "latitude";
	public static final String TABLE_LOCATION_COLUMN_LONGITUDE = "longitude";

	public static final String TABLE_TODO = "todo";
	public static final String TABLE_TODO_COLUMN_ID = BaseColumns._ID;
	public static final String TABLE_TODO_COLUMN_LOCATION_ID = "location_id";
	public static final String TABLE_TODO_COLUMN_NAME = "name";
	public static final String TABLE_TODO_COLUMN_NOTIFIED = "notified";
	
	public static final int TABLE_TODO_COLUMN_IDX_ID = 0;
	public static final int TABLE_TODO_COLUMN_IDX_LOCATION_ID = 1;
	public static final int TABLE_TODO_COLUMN_IDX_NAME = 2;
	public static final int TABLE_TODO_COLUMN_IDX_NOTIFIED = 3;

	public static final String TABLE_SETTINGS = "settings";
	public static final String TABLE_SETTINGS_COLUMN_NAME = "name";
	public static final String TABLE_SETTINGS_COLUMN_VALUE = "value";

	public static final String TABLE_SETTINGS_COLUMN_NAME_POLLING_TIME = "polling_time";
	public static final String TABLE_SETTINGS_COLUMN_NAME_POLLING_DISTANCE = "polling_distance";
	public static final String TABLE_SETTINGS_COLUMN_NAME_NOTIFY_DISTANCE = "notify_distance";

	/**
	 * Static, so registrations are shared by all handles and last until a listener unregisters;
	 * the HashSet ignores a second add of the same listener.
	 */
	private static Set<DataChangeListener> sListeners = new HashSet<DataChangeListener>();

	/**
	 * Returns false if the listener was already registered.
	 */
	public static boolean registerDataChangeListener(DataChangeListener listener) {
		return sListeners.add(listener);
	}

	public static boolean unregisterDataChangeListener(DataChangeListener listener) {
		return sListeners.remove(listener);
	}

	/**
	 * Every listener is called whatever the table; each listener decides what the table name means
	 * to it.
	 */
	public static void notifyDataChanged(String table) {
		Iterator<DataChangeListener> iterator = sListeners.iterator();
		while (iterator.hasNext()) {
			iterator.next().onDataChanged(table);
		}
	}

	/**
	 * Each call builds a new helper and opens a new handle that the caller owns and must close, as
	 * the activities and adapters do when they are torn down.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		return new DBHelper(context).getWritableDatabase();
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Counts sqlite_master entries of type table named location; a count of 0 means the schema
		// has not been built.
		Cursor c = database.rawQuery("select count(*) from sqlite_master where type=? and name=?", new String[] { "table", TABLE_LOCATION });
		c.moveToFirst();
		int tableCount = c.getInt(0);
		c.close();

		// Only the location table is checked, because the three tables are created together here.
		if (tableCount == 0) {
			database.execSQL("create table " + TABLE_LOCATION + "("
					+ TABLE_LOCATION_COLUMN_ID + " integer primary key autoincrement, " 
					+ TABLE_LOCATION_COLUMN_NAME + " text, "
					+ TABLE_LOCATION_COLUMN_LATITUDE + " integer, " 
					+ TABLE_LOCATION_COLUMN_LONGITUDE + " integer);");

			database.execSQL("create table " + TABLE_TODO + "("
					+ TABLE_TODO_COLUMN_ID + " integer primary key autoincrement, " 
					+ TABLE_TODO_COLUMN_LOCATION_ID + " integer, " 
					+ TABLE_TODO_COLUMN_NAME + " text, " 
					+ TABLE_TODO_COLUMN_NOTIFIED + " int);");

			database.execSQL("create table " + TABLE_SETTINGS + "("
					+ BaseColumns._ID + " integer primary key autoincrement, "
					+ TABLE_SETTINGS_COLUMN_NAME + " text, " 
					+ TABLE_SETTINGS_COLUMN_VALUE + " text);");

			// Seeds the defaults: polling distance "100", polling time "30", notify distance
			// "100". They are stored as text so they match the spinner choice strings.
			ContentValues defaultSettings = new ContentValues();
			defaultSettings.put(TABLE_SETTINGS_COLUMN_NAME, TABLE_SETTINGS_COLUMN_NAME_POLLING_DISTANCE);
			defaultSettings.put(TABLE_SETTINGS_COLUMN_VALUE, "100");
			database.insert(TABLE_SETTINGS, null, defaultSettings);

			// Clears the reused object so that each insert carries only its own name and value.
			defaultSettings.clear();
			defaultSettings.put(TABLE_SETTINGS_COLUMN_NAME, TABLE_SETTINGS_COLUMN_NAME_POLLING_TIME);
			defaultSettings.put(TABLE_SETTINGS_COLUMN_VALUE, "30");
			database.insert(TABLE_SETTINGS, null, defaultSettings);

			defaultSettings.clear();
			defaultSettings.put(TABLE_SETTINGS_COLUMN_NAME, TABLE_SETTINGS_COLUMN_NAME_NOTIFY_DISTANCE);
			defaultSettings.put(TABLE_SETTINGS_COLUMN_VALUE, "100");
			database.insert(TABLE_SETTINGS, null, defaultSettings);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int old_version, int new_version) {
	}
}
