// Stand-in for EaseUI's EaseBaseActivity.
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {

	/** Title-bar back button. */
	public void back(View view) {
		finish();
	}
}
