package com.samsung.knox.securefolder.containeragent.ui.settings;

/**
 * Base of the settings screens that host a preference fragment; it behaves as the other settings
 * screens do.
 */
public class KnoxSettingsBasePreferenceActivity extends KnoxSettingsBaseActivity {
}
