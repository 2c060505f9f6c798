/*
 * Keeps the auto-backup switch widget in step with the auto-backup preference. On each preference
 * change it logs the new value, records it as an event (1 or 0) and sets the switch to match.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.widget.Switch;

import androidx.preference.Preference;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

class AutoBackupPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final AutoBackupSwitchListener owner;
    final Switch autobackupSwitch;

    AutoBackupPreferenceChangeListener(AutoBackupSwitchListener owner, Switch autobackupSwitch) {
        this.owner = owner;
        this.autobackupSwitch = autobackupSwitch;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // onPreferenceChange returns true only when the body reaches the point where changed is
        // set, and true lets the preference store newValue. changed is set before setChecked, so a
        // SecurityException or IllegalArgumentException from setChecked is logged but the value is
        // still accepted. newValue must be a non-null Boolean, because the casts throw otherwise
        // and those exceptions are not caught.
        boolean changed = false;

        try {
            KnoxLog.d("KnoxBackupFragment", "mAutoBackup is changed to " + newValue);
            SALogging.getInstance().insertEventLog("430", "4300", (Boolean) newValue ? 1L : 0L);
            changed = true;
            this.autobackupSwitch.setChecked((Boolean) newValue);
        } catch (SecurityException | IllegalArgumentException e) {
            KnoxLog.e("KnoxBackupFragment", "Exception: " + e.getMessage());
        }

        return changed;
    }
}
