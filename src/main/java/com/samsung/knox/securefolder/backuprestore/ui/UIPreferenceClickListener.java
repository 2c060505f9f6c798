/*
 * Callback reporting a clicked preference key and whether to save it.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

public interface UIPreferenceClickListener {
    void onPreferenceClick(String key, boolean savePreference);
}
