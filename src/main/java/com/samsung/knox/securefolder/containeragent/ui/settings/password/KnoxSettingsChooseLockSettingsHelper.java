package com.samsung.knox.securefolder.containeragent.ui.settings.password;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

/**
 * Asks the user to confirm the Secure Folder's lock credential: the persona manager's confirm
 * screen is started for a result in the given request code.
 */
public class KnoxSettingsChooseLockSettingsHelper {

    private final Activity mActivity;

    public KnoxSettingsChooseLockSettingsHelper(Activity activity) {
        mActivity = activity;
    }

    /** False when no confirm screen could be started. */
    public boolean launchConfirmationActivity(int requestCode, CharSequence title, CharSequence message) {
        SemPersonaManager persona = (SemPersonaManager) mActivity.getSystemService("persona");
        if (persona == null) {
            return false;
        }
        Intent intent = persona.createConfirmProfileCredentialIntent(title, message,
                UserHandleWrapper.semGetMyUserId());
        if (intent == null) {
            return false;
        }
        try {
            mActivity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
