/*
 * Hosts the password step of secure folder backup or restore: the isBackup extra picks the
 * set-password fragment, otherwise the confirm-password fragment goes into content_frame. Pressing
 * home or recents reports response 229 through BNRManager and finishes. Back presses are handed to
 * the shown fragment first, and any configuration change recreates the activity.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.List;

public class SmartSwitchPassword extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private boolean isBackup = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KnoxLog.f(TAG, "onCreate : " + this.getClass().getSimpleName());
        // Read before super.onCreate; a missing extra gives false and so the confirm-password
        // fragment.
        isBackup = getIntent().getBooleanExtra("isBackup", false);
        KnoxLog.d(TAG, "isBackup: " + isBackup);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartswitch_base_activity);
        mContext = getApplicationContext();
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!CommonUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        startPasswordFragment();
    }

    private void startPasswordFragment() {
        if (isBackup) {
            SmartSwitchSetPasswordFragment fragment = new SmartSwitchSetPasswordFragment();
            // replace rather than add, so a fragment restored after recreation is swapped out, not
            // stacked.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else {
            SmartSwitchConfirmPasswordFragment fragment = new SmartSwitchConfirmPasswordFragment();
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole activity on every configuration change it receives, so the layout and
        // fragment are set up again.
        recreate();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        KnoxLog.d(TAG, "Home/Recent key pressed!");
        // Reports code 229 with no data to BNRManager before finishing.
        BNRManager.getInstance(mContext).sendResponse(229, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        KnoxLog.f(TAG, "onDestroy : " + this.getClass().getSimpleName());
        try {
            if (CommonUtils.isTablet()) {
                // On tablets the soft keyboard is hidden as the activity goes away; a
                // SecurityException or IllegalArgumentException is only logged.
                InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mImm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            KnoxLog.e(TAG, "Exception : " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button acts as back; every item returns true, so all items count as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {

        // Every fragment in the manager gets its own onBackPressed. Only for the set-password
        // fragment does the activity's default back handling also run.
        List<Fragment> fragmentlist = getFragmentManager().getFragments();
        for (Fragment fragment : fragmentlist) {
            if (fragment != null && fragment instanceof SmartSwitchConfirmPasswordFragment) {
                ((SmartSwitchConfirmPasswordFragment) fragment).onBackPressed();
            } else if (fragment != null &&
                       fragment instanceof SmartSwitchSetPasswordFragment) {
                ((SmartSwitchSetPasswordFragment) fragment).onBackPressed();
                super.onBackPressed();
            }
        }
    }
}
