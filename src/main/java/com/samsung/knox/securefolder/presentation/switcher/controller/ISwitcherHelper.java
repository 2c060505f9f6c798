/*
 * Contract for switcher helpers: compute the current initiator code, and optionally build a launch
 * intent, which is null by default.
 */
package com.samsung.knox.securefolder.presentation.switcher.controller;

import android.content.Intent;

public interface ISwitcherHelper {

    int getCurrentInitiator();

    default Intent getIntent(int initiator) {
        return null;
    }
}
