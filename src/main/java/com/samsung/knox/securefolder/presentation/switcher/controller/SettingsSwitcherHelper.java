/*
 * Settings-flow variant of the initiator mapping, with an intent that opens the settings activity
 * in a fresh task. setLastInitiator should be called before getCurrentInitiator, since
 * prevInitiator starts at 0, which maps to 0.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import android.content.ComponentName;
import android.content.Intent;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class SettingsSwitcherHelper implements ISwitcherHelper {
    private ILogger mLogger;
    private int prevInitiator;

    @Inject
    public SettingsSwitcherHelper(ILogger logger) {
        this.mLogger = logger;
    }

    public void setLastInitiator(int initiator) {
        prevInitiator = initiator;
    }

    @Override
    public int getCurrentInitiator() {
        int currentInitiator = prevInitiator;
        // The codes -4, -5 and -1 become -3 and -6 becomes -8, with no restore-flag branch. Other
        // values from -10 to -1 pass through, so -2 stays -2, and everything else becomes 0.
        switch (prevInitiator) {
            case -4:
            case -5:
            case -1:
                currentInitiator = -3;
                break;
            case -6:
                currentInitiator = -8;
                break;
            default:
                if (prevInitiator < 0 && prevInitiator > -11) {
                    break;
                }
                currentInitiator = 0;
                break;
        }
    return currentInitiator;
    }

    @Override
    public Intent getIntent(int initiator) {
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3"));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TASK together with NEW_TASK clears any existing task for the activity before it
        // starts, so the settings screen opens at its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
