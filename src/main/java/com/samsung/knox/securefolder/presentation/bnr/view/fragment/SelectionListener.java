/*
 * Counts how many boolean preferences the user has switched on and tells a FragmentCallback when
 * the owning fragment class's button should be enabled or disabled. Every change is also logged
 * through SALogging, and the event code pair used depends on whether the owner is BackupFragment.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import androidx.preference.Preference;

import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;

class SelectionListener implements Preference.OnPreferenceChangeListener {
    private Class who;
    private FragmentCallback callback;
    private int selectionCount;

    public SelectionListener(Class who, FragmentCallback callback) {
        this.who = who;
        this.callback = callback;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean. Any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        boolean b = (boolean) newValue;
        doSALogging(preference, b);
        if (b) {
            selectionCount++;
            callback.enableButton(who, true);
        } else {
            // The count is clamped so that more unchecks than checks cannot make it negative. For
            // example, checking A and then B gives 2. Unchecking A gives 1 and the button stays
            // enabled. Unchecking B gives 0 and the button is disabled.
            if(--selectionCount < 0) {
                selectionCount = 0;
            }
            if (selectionCount == 0) {
                callback.enableButton(who, false);
            }
        }
        return true;
    }

    /**
     * The owner is matched by class name, so any class other than BackupFragment gets the second
     * code pair. The value is 1 for on and 0 for off, and the category is derived from the
     * preference key.
     */
    private void doSALogging(Preference preference, boolean b) {
        if(who.getName().equals(BackupFragment.class.getName())) {
            SALogging.getInstance().insertEventLog(
                    "430", "4301", b ? 1L : 0L,
                    Utility.getCategoryForSALogging(preference.getKey()));
        } else {
            SALogging.getInstance().insertEventLog(
                    "440", "4401", b ? 1L : 0L,
                    Utility.getCategoryForSALogging(preference.getKey()));
        }
    }
}
