/*
 * Hosts the backup and restore main screen inside the drawer activity, keeping a KnoxMainFragment
 * in content_frame and starting EventsReceiverService each time the activity is created. The
 * fragment is rebuilt on resume when no account is found, and again when a login result arrives
 * with request code 2. onActivityResult sorts returning results by request code: code 1 with
 * RESULT_OK opens KnoxActivity for backup, code 3 with RESULT_OK opens ManageStorageActivity, and
 * the other outcomes of those codes only log. The mainFragment field always refers to the fragment
 * most recently committed.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.EventsReceiverService;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxDrawerActivity;

public class MainFragmentActivity extends KnoxDrawerActivity {
    private static final String TAG = MainFragmentActivity.class.getSimpleName();
    /**
     * Each replace below assigns a new instance here, so an earlier fragment is dropped and never
     * reused.
     */
    KnoxMainFragment mainFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        KnoxLog.d("KnoxBNR", "MainFragmentActivity:onCreate");

        mainFragment = new KnoxMainFragment();
        // replace removes whatever fragment already sits in content_frame, so repeated calls leave
        // a single fragment there instead of stacking them.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();

		Intent intent = new Intent();
		// The service is started through the application context, not this activity; a start
		// request for an already running service is delivered to that same service rather than
		// creating a second one.
		intent.setClass(SFApplication.getAppContext(), EventsReceiverService.class);
		SFApplication.getAppContext().startService(intent);
    }

	@Override
    protected void onResume() {
        super.onResume();
        KnoxLog.f(TAG, "onResume");
        // The content frame is measured again on every resume, because its size may have changed
        // while the activity was in the background.
        CommonUtils.measureContentFrame(this);
        // A null account rebuilds the main fragment so it reflects the signed-out state; when an
        // account is present, the fragment from onCreate stays as it is.
        if(CommonUtil.getSamsungAccount(this) == null){
            KnoxLog.f(TAG, "Launch Samsung Account login Page");
            mainFragment = new KnoxMainFragment();
            getFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so returning true leaves the options menu with nothing in it.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation or size change alters the available space, so the frame is measured the same
		// way as in onResume.
		CommonUtils.measureContentFrame(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request code other than 1, 2 or 3 matches no branch below and produces only this log
		// line.
		KnoxLog.d(TAG,"onActivityResult "+requestCode+" "+resultCode);

		// With code 2, all three result outcomes rebuild the fragment in the same way and differ
		// only in their log text.
		if(requestCode == 2){
            if (resultCode == Activity.RESULT_OK) {
                KnoxLog.f(TAG,"Samsung Account added");

                mainFragment = new KnoxMainFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();
			} else if (resultCode == Activity.RESULT_CANCELED) {
                KnoxLog.f(TAG,"Samsung Account Login : cancelled");

                mainFragment = new KnoxMainFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();
			} else {
                KnoxLog.f(TAG,"Samsung Account Login : other reasons requestCode "+requestCode+" resultCode "+resultCode);

                mainFragment = new KnoxMainFragment();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();
			}
		}else if (requestCode == 1){
			// Only RESULT_OK continues the flow, opening KnoxActivity with is_backup set to true;
			// cancelled or other results leave the current screen unchanged.
			if (resultCode == Activity.RESULT_OK) {
				KnoxLog.f(TAG,"Samsung Account added");

                Intent launchActivity = new Intent();
                launchActivity.putExtra("is_backup", true);
                launchActivity.setClass(SFApplication.getAppContext(), KnoxActivity.class);
                startActivity(launchActivity);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				KnoxLog.f(TAG,"Samsung Account Login : cancelled");
			} else {
				KnoxLog.f(TAG,"Samsung Account Login : other reasons requestCode "+requestCode+" resultCode "+resultCode);
			}

        }else if(requestCode == 2){
			// never reached: same request code as the first branch
			if (resultCode == Activity.RESULT_OK) {
				final int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
				Intent launchActivity = new Intent();
                launchActivity.putExtra("is_backup", false);
                launchActivity.setClass(SFApplication.getAppContext(), KnoxActivity.class);
				if(action == 0 || action == 5){
					FrontController.getInstance(SFApplication.getAppContext()).setAction(4);
				}
				startActivity(launchActivity);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				KnoxLog.f(TAG,"Samsung Account Login : cancelled");
            } else {
				KnoxLog.f(TAG,"Samsung Account Login : other reasons requestCode "+requestCode+" resultCode "+resultCode);
			}

        }else if(requestCode == 3) {
			// With code 3, RESULT_OK opens ManageStorageActivity, and any other result only logs
			// with the shared login message text.
			if (resultCode == Activity.RESULT_OK) {
				Intent launchActivity = new Intent(SFApplication.getAppContext(),
						ManageStorageActivity.class);
				startActivity(launchActivity);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				KnoxLog.f(TAG,"Samsung Account Login : cancelled");
			} else {
				KnoxLog.f(TAG,"Samsung Account Login : other reasons requestCode "+requestCode+" resultCode "+resultCode);
			}

		}
	}
}
