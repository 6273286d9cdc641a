/*
 * Cursor adapter base that registers itself with DBHelper when it is built. It requeries its
 * current cursor whenever any table change is announced, whatever the table. It opens its own
 * database handle for subclasses to write through. destroy unregisters the adapter and closes that
 * handle.
 */
package vallario.ar.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CursorAdapter;

import vallario.ar.db.DBHelper;
import vallario.ar.db.DataChangeListener;

public abstract class SensitiveCursorAdapter extends CursorAdapter implements DataChangeListener {
	protected SQLiteDatabase mDatabase;

	public SensitiveCursorAdapter(Context context, Cursor c) {
		super(context, c);

		DBHelper.registerDataChangeListener(this);

		mDatabase = DBHelper.getDatabase(context);
	}

	public SensitiveCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);

		DBHelper.registerDataChangeListener(this);

		mDatabase = DBHelper.getDatabase(context);
	}

	public void onDataChanged(String table) {
		// The table name is ignored, so a change to any table triggers a requery.
		getCursor().requery();
	}

	public void destroy() {
		DBHelper.unregisterDataChangeListener(this);
		mDatabase.close();
	}
}
