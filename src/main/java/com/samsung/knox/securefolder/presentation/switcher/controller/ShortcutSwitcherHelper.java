/*
 * Shortcut-flow variant with the same initiator mapping as GeneralSwitcherHelper, including the
 * restore flag, but getIntent always returns null, so callers get no launch intent from it.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import android.content.Intent;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class ShortcutSwitcherHelper implements ISwitcherHelper {
    private int prevInitiator;
    /**
     * Stays false until setRestoreDataFromSSRequired is called; the flag picks -9 over -2 in the
     * mapping.
     */
    private boolean isRestoreDataFromSSRequired;
    private ILogger iLogger;

    @Inject
    public ShortcutSwitcherHelper(ILogger iLogger) {
        this.iLogger = iLogger;
    }

    @Override
    public int getCurrentInitiator() {
        int currentInitiator = prevInitiator;
        // The codes -4, -5 and -1 give -9 when the flag is true and -2 otherwise, and -6 gives -7.
        // Other values from -10 to -1 are returned as they are, and the rest, such as 0 or -11,
        // give 0.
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
        return null;
    }
}
