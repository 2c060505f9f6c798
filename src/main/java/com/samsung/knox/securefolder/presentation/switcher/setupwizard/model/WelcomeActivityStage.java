/*
 * First setup step. Unless the secure folder already counts as set up, it launches WelcomeActivity
 * for a result with request code 1. isSecureFolderSetupComplete() combines the persona manager's
 * existence check with the keyguard password quality stored for the folder's user.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class WelcomeActivityStage extends Stage {

    ILogger mLogger;

    IPersonaManager mPersonaManager;

    SemLockPatternUtils mLockPatternUtils;

    public static final String TAG = "WelcomeActivityStage";

    @Inject
    public WelcomeActivityStage(ILogger iLogger,
                                IPersonaManager personaManger,
                                SemLockPatternUtils lockPatternUtils) {
        this.mLogger = iLogger;
        this.mPersonaManager = personaManger;
        this.mLockPatternUtils = lockPatternUtils;
    }

    @Override
    public void execute(Activity activity) {

        // Already-complete setup is treated as an error, and the step returns without starting
        // anything.
        if(isSecureFolderSetupComplete()) {
            mLogger.d(TAG, "Erroneous case, return");
            return;
        }

        mLogger.d(TAG, "execute: nextStage:: 1");

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.WelcomeActivity"));
        // The result returns to the calling Activity's onActivityResult under request code 1.
        activity.startActivityForResult(intent, 1);
    }

    private boolean isSecureFolderSetupComplete() {

        boolean lockTypeProtected = false;

        // When no folder exists, the quality lookup is skipped and the method returns false, so
        // the welcome screen opens.
        boolean secureFolderExists = mPersonaManager.isSecureFolderExists();
        if (secureFolderExists) {
            try {
                int secureFoldedUserId = mPersonaManager.getSecureFolderId();
                int quality = mLockPatternUtils.getKeyguardStoredPasswordQuality(secureFoldedUserId);
                // A quality of 0 sets this flag. For example, a folder with quality 0 is reported
                // as not complete, and one with any nonzero quality as complete.
                lockTypeProtected = quality == 0;
            } catch (Exception e) {
                mLogger.d(TAG, "Exception in checking isLocktypeSetting required: " + e.getMessage());
                // An error while reading the quality counts as incomplete, which lets the welcome
                // screen open.
                return false;
            }
        }

        // Setup is complete only when the secure folder exists and a lock quality is stored for it.
        return secureFolderExists && !lockTypeProtected;
    }
}
