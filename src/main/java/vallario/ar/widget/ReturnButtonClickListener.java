/*
 * Walks the clicked view's context down through each ContextWrapper's base context until it
 * reaches an Activity, then finishes that activity; if the chain ends without one, the click does
 * nothing.
 */
package vallario.ar.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Goes back to the screen above by finishing the activity that shows the clicked button, also when
 * the button sits in one of that activity's dialogs.
 */
public class ReturnButtonClickListener implements View.OnClickListener {

	public void onClick(View view) {
		Context context = view.getContext();
		// A dialog's views hold a wrapper around the activity.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
