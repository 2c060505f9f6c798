/*
 * After the base setup, puts a new KnoxSettingsOtherSecuritySettings fragment in place of the
 * content view; the up button comes from the base activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.os.Bundle;

/**
 * Hosts KnoxSettingsOtherSecuritySettings as the whole content view.
 */
public class KnoxSettingsOtherSecuritySettingsActivity extends KnoxSettingsBasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new KnoxSettingsOtherSecuritySettings()).commit();
    }
}
