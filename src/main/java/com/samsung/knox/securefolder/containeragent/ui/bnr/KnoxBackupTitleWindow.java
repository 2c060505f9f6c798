package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the backup and restore screens: titles the action bar, and its up button closes the
 * target screen (the one set with setTargetContext, else this one).
 */
public class KnoxBackupTitleWindow extends Activity {

    private Activity mTargetContext;

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setTargetContext(Activity target) {
        mTargetContext = target;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            (mTargetContext != null ? mTargetContext : this).onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
