package vallario.ar.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vallario.ar.R;
import vallario.ar.action.LocationSettingActivity;
import vallario.ar.action.TodoListActivity;
import vallario.ar.db.DBHelper;

public class LocationListAdapter extends SensitiveCursorAdapter {

	public LocationListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.location_list_row, null);

		bindView(view, context, cursor);

		return view;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		{// Fill location name
			TextView location_name = (TextView) view.findViewById(R.id.location_list_row_name);
			// Column 0 is _id and column 1 is name, following the create order of the location
			// table.
			location_name.setText(cursor.getString(1));// column 1 = name
		}

		{// Start todo list activity
			Button button = (Button) view.findViewById(R.id.location_list_row_todo);
			button.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(0)) {
				public void onClick(View v) {
					Intent intent = new Intent(context, TodoListActivity.class);

					// put corresponding location_id
					intent.putExtra(DBHelper.TABLE_TODO_COLUMN_LOCATION_ID, mId);

					context.startActivity(intent);
				}
			});
		}

		{// Start location modify activity
			Button button = (Button) view.findViewById(R.id.location_list_row_modify);
			button.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(0)) {
				public void onClick(View v) {
					Intent intent = new Intent(context, LocationSettingActivity.class);

					// put corresponding location id
					intent.putExtra(BaseColumns._ID, mId);

					context.startActivity(intent);
				}
			});
		}

		{// Remove location
			Button button = (Button) view.findViewById(R.id.location_list_row_remove);
			button.setOnClickListener(new ListItemButtonOnClickListener(cursor.getString(0)) {
				public void onClick(View v) {
					mDatabase.delete(DBHelper.TABLE_LOCATION, DBHelper.TABLE_LOCATION_COLUMN_ID + "=?", new String[] { mId });

					{// Update cursor
						// The replacement query has no selection, so it returns every location no
						// matter how the first cursor was filtered.
						Cursor oldCursor = getCursor();

						Cursor newCursor = mDatabase.query(DBHelper.TABLE_LOCATION, null, null, null, null, null, null);
						changeCursor(newCursor);

						oldCursor.close();
					}

					// This adapter is registered too, so the notice also makes it requery the new
					// cursor.
					DBHelper.notifyDataChanged(DBHelper.TABLE_LOCATION);
				}
			});
		}
	}

}
