/*
 * Hosts the backup item fragment in content_frame and locks phones to portrait. Leaving through
 * the home button or the back key sends response code 229 through BNRManager. A home or recents
 * press before MetaManager reports item selection complete also sends that code and ends the
 * activity.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class SmartSwitchBackupActivity extends AppCompatActivity {
	SmartSwitchBackupFragment SSBackupFragment;
	private static final String TAG = "SmartSwitchBackupActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartswitch_base_activity);
		if (!CommonUtils.isTablet()) {
			// Tablets keep the orientation they are given, while phones are fixed to portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		SSBackupFragment = new SmartSwitchBackupFragment();
		getFragmentManager().beginTransaction().replace(R.id.content_frame, SSBackupFragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// The response is sent before navigating back, and every menu item is reported as
				// handled by returning true.
				BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(229, null);
				super.onBackPressed();
				break;
		}
		return true;
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		KnoxLog.d(TAG, "Home/Recent key pressed!");
		// Once item selection is complete, leaving to home or recents keeps the activity and sends
		// nothing.
		if (!MetaManager.getInstance(SFApplication.getAppContext()).isItemSelectionComplete()) {
			BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(229, null);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		KnoxLog.f(TAG, "onBack Pressed");
		BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(229, null);
		// The response is sent first, and then both finish and super.onBackPressed run.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		KnoxLog.f(TAG, "onDestroy : " + getClass().getSimpleName());
		super.onDestroy();
	}
}
