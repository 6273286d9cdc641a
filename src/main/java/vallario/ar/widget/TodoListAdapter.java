/*
 * Builds the rows of a to-do list from a cursor over the to-do table. Each row shows the to-do's
 * name and a remove button. The button's listener keeps that row's id from the moment of binding.
 * A click deletes the row by that id and then announces the change to the to-do table through
 * DBHelper.notifyDataChanged, so lists over that table can refresh.
 */
package vallario.ar.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vallario.ar.R;
import vallario.ar.db.DBHelper;

/**
 * Rows of one location's to-dos.
 */
public class TodoListAdapter extends SensitiveCursorAdapter {

	public TodoListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.todo_list_row, null);

		bindView(view, context, cursor);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		{// print name
			TextView nameText = (TextView) view.findViewById(R.id.todo_list_row_name);
			nameText.setText(cursor.getString(DBHelper.TABLE_TODO_COLUMN_IDX_NAME));
		}

		{// remove todo
			Button removeButton = (Button) view.findViewById(R.id.todo_list_row_remove);
			// The id is read now, while the cursor stands on this row, and handed to the listener
			// as mId; the click later uses only that copy, not the cursor's position.
			removeButton.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(DBHelper.TABLE_TODO_COLUMN_IDX_ID)) {
				public void onClick(View v) {
					// The where clause is bound with a ? placeholder, so exactly the row with this
					// id is deleted.
					mDatabase.delete(DBHelper.TABLE_TODO, DBHelper.TABLE_TODO_COLUMN_ID + "=?", new String[] { mId });

					DBHelper.notifyDataChanged(DBHelper.TABLE_TODO);
				}
			});
		}
	}

}
