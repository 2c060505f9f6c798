/*
 * Setup-wizard stage that launches ProvisioningActivity by explicit component name and waits for
 * its result under request code 3.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class ProvisioningActivityStage extends Stage {

    ILogger mLogger;

    public static final String TAG = "ProvisioningActivityStage";

    @Inject
    public ProvisioningActivityStage(ILogger logger) {
        this.mLogger = logger;
    }

    @Override
    public void execute(Activity context) {
        // The logged number matches the request code given to startActivityForResult, which the
        // Activity sees again in onActivityResult.
        Log.d(TAG, "execute: nextStage:: " + 3);

        Intent secureFolderIntent = new Intent();
        // The package and class names are fixed strings, so renaming ProvisioningActivity requires
        // changing them here as well.
        secureFolderIntent.setComponent(new ComponentName(
                "com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ProvisioningActivity"));
        context.startActivityForResult(secureFolderIntent, 3);
    }
}
