/*
 * Starts the Smart Switch restore step of setup by launching the gate activity for a result. The
 * calling Activity later receives the outcome under request code 9.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.Intent;

import com.samsung.knox.securefolder.backuprestore.ui.SmartSwitchGateActivity;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class SmartSwitchDataRestoreStage extends Stage {

    ILogger mLogger;

    private static final String TAG = "SmartSwitchDataRestore";

    @Inject
    public SmartSwitchDataRestoreStage(ILogger mLogger) {
        this.mLogger = mLogger;
    }

    /**
     * This is invoked when Smart switch restore has to be initiated
     */
    @Override
    public void execute(Activity activity) {

        // The target is an explicit class inside this app, and the custom action below travels
        // with the intent.
        Intent intent = new Intent(activity, SmartSwitchGateActivity.class);
        intent.setAction("com.samsung.android.intent.action.REQUEST_DECRYPT_AND_RESTORE_SFOLDER");
        // The launching Activity has to match request code 9 in onActivityResult to pick up this
        // stage's result.
        activity.startActivityForResult(intent, 9);
    }
}
