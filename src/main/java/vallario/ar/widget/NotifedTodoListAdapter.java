package vallario.ar.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vallario.ar.R;
import vallario.ar.db.DBHelper;

public class NotifedTodoListAdapter extends SensitiveCursorAdapter {

	public NotifedTodoListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.notified_list_row, null);

		bindView(view, context, cursor);

		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		{// print name
			TextView nameText = (TextView) view.findViewById(R.id.notified_list_row_name);
			nameText.setText(cursor.getString(DBHelper.TABLE_TODO_COLUMN_IDX_NAME));
		}

		{// remove todo
			Button okButton = (Button) view.findViewById(R.id.notified_list_row_ok);
			// Row id taken while the cursor is on this row.
			okButton.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(DBHelper.TABLE_TODO_COLUMN_IDX_ID)) {
				public void onClick(View v) {
					// The list refreshes only through the notice below.
					mDatabase.delete(DBHelper.TABLE_TODO, DBHelper.TABLE_TODO_COLUMN_ID + "=?", new String[] { mId });

					DBHelper.notifyDataChanged(DBHelper.TABLE_TODO);
				}
			});
		}

		{// clear notified flag
			Button pendingButton = (Button) view.findViewById(R.id.notified_list_row_pending);
			pendingButton.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(DBHelper.TABLE_TODO_COLUMN_IDX_ID)) {
				public void onClick(View v) {
					ContentValues values = new ContentValues();
					values.put(DBHelper.TABLE_TODO_COLUMN_NOTIFIED, 0);

					mDatabase.update(DBHelper.TABLE_TODO, values, DBHelper.TABLE_TODO_COLUMN_ID + "=?", new String[] { mId });

					DBHelper.notifyDataChanged(DBHelper.TABLE_TODO);
				}
			});
		}
	}

}
