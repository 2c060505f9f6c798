/*
 * After the base setup, puts a new KnoxSettingsDataToShare fragment in place of the content view;
 * the up button comes from the base activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.os.Bundle;

/**
 * Hosts KnoxSettingsDataToShare as the whole content view.
 */
public class KnoxSettingsDataToShareActivity extends KnoxSettingsBasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new KnoxSettingsDataToShare()).commit();
    }
}
