package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the settings screens that show their own layout: the action bar's up button closes the
 * screen.
 */
public class KnoxSettingsBaseActivity extends Activity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
