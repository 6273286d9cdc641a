/*
 * Click listener that starts one fixed intent from a fixed context; both are captured in the
 * constructor and reused on every click.
 */
package vallario.ar.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class StartActivityActionListener implements View.OnClickListener{
	private Context mContext;
	private Intent mIntent;
	
	public StartActivityActionListener(Context context, Intent intent){
		mContext = context;
		mIntent = intent;
	}

	public void onClick(View view) {
		mContext.startActivity(mIntent);
	}
}
