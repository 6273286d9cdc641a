package vallario.ar.action;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import vallario.ar.R;
import vallario.ar.Utils;
import vallario.ar.db.DBHelper;
import vallario.ar.widget.ReturnButtonClickListener;
import vallario.ar.widget.SensitiveCursorAdapter;
import vallario.ar.widget.TodoListAdapter;

public class TodoListActivity extends Activity {
	/**
	 * Lets the anonymous click listener below reach the activity's views.
	 */
	private TodoListActivity mInstance;

	private SQLiteDatabase mDatabase;
	private SensitiveCursorAdapter mCursorAdapter;
	private Cursor mCursor;

	private String mLocationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.logDebug(getClass(), "onCreate");

		super.onCreate(savedInstanceState);

		mInstance = this;

		mDatabase = DBHelper.getDatabase(this);

		// Kept as a string because it is used both as a query argument and as the stored
		// location_id of new rows; it is null if the extra is absent.
		mLocationId = getIntent().getStringExtra(DBHelper.TABLE_TODO_COLUMN_LOCATION_ID);

		setContentView(R.layout.todo_list);

		{// initialize cursor adapter
			mCursor = mDatabase.query(DBHelper.TABLE_TODO, null, DBHelper.TABLE_TODO_COLUMN_LOCATION_ID + "=?", new String[] { mLocationId }, null, null, null);
			mCursorAdapter = new TodoListAdapter(this, mCursor);

			ListView todoList = (ListView) findViewById(R.id.todo_list_list);
			todoList.setAdapter(mCursorAdapter);
		}

		{// Add todo button
			Button addButton = (Button) findViewById(R.id.todo_list_add);
			addButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					EditText todoName = (EditText) mInstance.findViewById(R.id.todo_list_name);

					String name = todoName.getText().toString();
					// Empty text inserts nothing, but the keyboard is still hidden below.
					if (name.length() != 0) {// if todo name is not empty
						ContentValues values = new ContentValues();

						values.put(DBHelper.TABLE_TODO_COLUMN_LOCATION_ID, mLocationId);
						values.put(DBHelper.TABLE_TODO_COLUMN_NAME, todoName.getText().toString());
						values.put(DBHelper.TABLE_TODO_COLUMN_NOTIFIED, 0);

						mDatabase.insert(DBHelper.TABLE_TODO, null, values);

						DBHelper.notifyDataChanged(DBHelper.TABLE_TODO);
					}

					Utils.hideKeyboard(view);
				}
			});
		}

		{// go back to upper level
			Button returnButton = (Button) findViewById(R.id.todo_list_return);
			returnButton.setOnClickListener(new ReturnButtonClickListener());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the adapter from DBHelper's static listener set, so later notices no longer
		// requery this cursor, and closes the adapter's own handle.
		mCursorAdapter.destroy();

		mCursor.close();

		mDatabase.close();
	}

}
