/*
 * Base for row-button click listeners that capture a row's id string at bind time, so a click acts
 * on that row even after the cursor has moved.
 */
package vallario.ar.widget;

import android.view.View;

public abstract class ListItemButtonOnClickListener implements View.OnClickListener {
	protected String mId;

	public ListItemButtonOnClickListener(String id) {
		mId = id;
	}
}
