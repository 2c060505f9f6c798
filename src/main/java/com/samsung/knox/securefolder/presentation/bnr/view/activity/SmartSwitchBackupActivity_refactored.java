/*
 * Hosts the backup screen. It sets the base layout and, on phones, locks the screen to portrait.
 * It then puts a new backup fragment into the content frame and fills the logger through the
 * backup-and-restore Dagger component. Back presses and the toolbar home button close the
 * activity. Leaving via the home or recents key and being destroyed are both logged. The logger is
 * assigned only at the end of `onCreate`, so it must not be used before then.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.SmartSwitchBackupFragment_refactored;

import javax.inject.Inject;

public class SmartSwitchBackupActivity_refactored extends AppCompatActivity {

    private static final String TAG = "BNR::"+SmartSwitchBackupActivity_refactored.class.getSimpleName();
    Fragment SSBackupFragment;

    @Inject
    ILogger mLogger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.smartswitch_base_activity);
        if (!Utility.isTabletModel()) {
            // Only non-tablet models are locked to portrait; tablets keep their default rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SSBackupFragment = new SmartSwitchBackupFragment_refactored();
        // `commit()` schedules the fragment swap for later. The injection below therefore runs
        // before the fragment's own lifecycle callbacks.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SSBackupFragment).commit();

        // `mLogger` stays null until this line, so every logging override depends on `onCreate`
        // having finished.
        SFApplication.getBNRComponent().inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This calls the superclass back handling directly, skipping the logging and the
            // `finish()` in this class's `onBackPressed`. Every menu item reports itself as
            // handled.
            super.onBackPressed();
        }
        return true;
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        mLogger.d(TAG, "Home/Recent key pressed!");
    }

    @Override
    public void onBackPressed() {
        mLogger.d(TAG, "onBack Pressed");
        // `finish()` is called first, and the default back handling then runs on an activity that
        // is already finishing.
        finish();
        super.onBackPressed();
    }

    protected void onDestroy(){
        mLogger.d(TAG, "onDestroy : "+this.getClass().getSimpleName());
        super.onDestroy();
    }
}
