/*
 * Setup-wizard stage that opens the PermissionPage screen, addressed by an explicit package and
 * class name, and waits for its result in the calling Activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;

import javax.inject.Inject;

public class OnBoardingPermissionStage extends Stage {
    public static final String TAG = "OnBoardingPermissionStage";
    private ILogger logger;

    @Inject
    public OnBoardingPermissionStage(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void execute(Activity context) {
        // The logged number is the request code passed below, so the Activity gets this stage's
        // result in onActivityResult under 10.
        logger.d(TAG, "execute: nextStage:: " + 10);

        Intent secureFolderIntent = new Intent();
        // An explicit ComponentName picks the page by package and class name instead of by intent
        // action.
        secureFolderIntent.setComponent(new ComponentName(
                "com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.common.view.PermissionPage"));
        context.startActivityForResult(secureFolderIntent, 10);
    }
}
