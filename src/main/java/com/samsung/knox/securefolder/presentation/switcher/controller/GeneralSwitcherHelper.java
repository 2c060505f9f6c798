/*
 * Maps the last recorded initiator code to the one the next screen should use, and builds the
 * intent that opens the root activity with that code. Callers set the last initiator and the
 * restore flag first, because getCurrentInitiator reads both.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import android.content.Intent;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class GeneralSwitcherHelper implements ISwitcherHelper {
    private int prevInitiator;
    private boolean isRestoreDataFromSSRequired;
    private ILogger iLogger;

    @Inject
    public GeneralSwitcherHelper(ILogger iLogger) {
        this.iLogger = iLogger;
    }

    @Override
    public int getCurrentInitiator() {
        int currentInitiator = prevInitiator;
        // The codes -4, -5 and -1 become -9 when the restore flag is set and -2 otherwise, and -6
        // becomes -7. Other values from -10 to -1 pass through, so -3 stays -3, and anything else,
        // such as 0, 5 or -11, becomes 0.
        switch (prevInitiator) {
            case -4:
            case -5:
            case -1:
                if (isRestoreDataFromSSRequired()) {
                    currentInitiator = -9;
                } else {
                    currentInitiator = -2;
                }
                break;
            case -6:
                currentInitiator = -7;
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

    public void setRestoreDataFromSSRequired(boolean restoreDataFromSSRequired) {
        isRestoreDataFromSSRequired = restoreDataFromSSRequired;
    }

    public boolean isRestoreDataFromSSRequired() {
        return isRestoreDataFromSSRequired;
    }

    public void setLastInitiator(int initiator) {
        prevInitiator = initiator;
    }

    @Override
    public Intent getIntent(int initiator) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.RootActivity");
        intent.putExtra("initiator", initiator);
        // NEW_TASK lets this intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
