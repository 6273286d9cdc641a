/*
 * Helpers shared by the tests. They write place and to-do rows by column name into the app
 * database from DBHelper and return the new row ids. They count rows matching a raw where clause.
 * They read a ListView's rows only after idling the main looper, so list refreshes still pending
 * have run first.
 */
package vallario.ar;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vallario.ar.db.DBHelper;

/** Rows the tests store, and the rows a list shows. */
final class TestRows {
    static SQLiteDatabase db() {
        return DBHelper.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Coordinates are stored as given, in microdegrees.
     */
    static long insertPlace(String name, int latitudeE6, int longitudeE6) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("latitude", latitudeE6);
        values.put("longitude", longitudeE6);
        // SQLiteDatabase.insert returns -1 when the row could not be stored.
        return db().insert("location", null, values);
    }

    static long insertTodo(long locationId, String name, int notified) {
        ContentValues values = new ContentValues();
        values.put("location_id", locationId);
        values.put("name", name);
        values.put("notified", notified);
        return db().insert("todo", null, values);
    }

    /**
     * A null where counts every row of the table.
     */
    static long count(String table, String where) {
        return DatabaseUtils.queryNumEntries(db(), table, where);
    }

    static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position);
    }

    /** The text of the first view of each row: the name. */
    static List<String> names(ListView list) {
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out as children of the list are read, so rows scrolled out of view
            // are missed.
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }
}
