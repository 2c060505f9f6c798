/*
 * Handles three named actions delivered through the SDK's ActionHandler: show the secure folder,
 * hide it, or open its creation screen. executeAction dispatches by name to a handler, which asks
 * a precondition check for a state. The handler then turns that state into a settings write or an
 * activity start, plus a JSON reply of the form {"result": ...} sent through the callback.
 * Existence comes from the injected IPersonaManager and visibility from the
 * hide_secure_folder_flag setting, which the show and hide actions both read and write.
 */
package com.samsung.knox.securefolder.presentation.switcher.welnetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class WelnetixActionHandler extends ActionHandler {
    private IPersonaManager iPersonaManager;

    private static final String TAG = WelnetixActionHandler.class.getSimpleName();
    /**
     * These are the values stored in hide_secure_folder_flag, and a missing value reads as
     * SHOWING.
     */
    private static final int HIDDEN = 1;
    private static final int SHOWING = 0;

    @Inject
    public WelnetixActionHandler(IPersonaManager iPersonaManager) {
        this.iPersonaManager = iPersonaManager;
    }

    public static class Actions {
        public static final String ACTION_SECURE_FOLDER_ON = "SecureFolderOn";
        public static final String ACTION_SECURE_FOLDER_OFF = "SecureFolderOff";
        public static final String ACTION_SECURE_FOLDER_CREATE = "GoToCreateSecureFolder";
    }

    /**
     * FAVOURABLE means the action should run, UNFAVOURABLE that the folder's existence rules it
     * out, and MOOT that the requested state already holds.
     */
    private enum PreconditionState {
        FAVOURABLE,
        UNFAVOURABLE,
        MOOT
    }

    /**
     * KEY is the JSON field name, and the other constants are the reply values sent under it.
     */
    private enum Result {
        KEY("result"),
        SUCCESS("true"),
        FAILURE("false"),
        NOOP("AlreadySet"),
        NOT_APPLICABLE("NotApplicable");

        public final String asString;

        Result(String value) {
            asString = value;
        }
    }

    @Override
    public void executeAction(Context context, String actionName, Bundle bundle,
            ResponseCallback responseCallback) {
        // An unknown action name or a null callback ends here with no work done and no reply sent.
        switch (actionName) {
            case Actions.ACTION_SECURE_FOLDER_ON:
                if (responseCallback != null) {
                    handleActionSecureFolderON(context, responseCallback);
                }
                break;

            case Actions.ACTION_SECURE_FOLDER_OFF:
                if (responseCallback != null) {
                    handleActionSecureFolderOFF(context, responseCallback);
                }
                break;

            case Actions.ACTION_SECURE_FOLDER_CREATE:
                if (responseCallback != null) {
                    handleActionSecureFolderCreate(context, responseCallback);
                }
                break;
        }
    }

    private void handleActionSecureFolderCreate(Context context,
            ResponseCallback responseCallback) {
        PreconditionState state = checkPreConditionsForActionSecureFolderCreate();
        JSONObject obj = new JSONObject();
        Intent intent = new Intent();
        switch (state) {
            case FAVOURABLE:
                // The creation screen opens only when no folder exists, and NEW_TASK is needed
                // because the given context need not be an activity.
                intent.setAction("com.sec.knox.securefolder.CREATE_SECURE_FOLDER");
                intent.putExtra("initiator", -4);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case UNFAVOURABLE:
            case MOOT:
                break;
        }
        try {
            // The reply is NotApplicable in every state, so the caller can't tell from it whether
            // the screen was opened.
            obj.put(Result.KEY.asString, Result.NOT_APPLICABLE.asString);
            responseCallback.onComplete(obj.toString());
        } catch (JSONException e) {
            Log.d(TAG, "JSONException occurred");
            e.printStackTrace();
        }
    }

    private void handleActionSecureFolderON(Context context, ResponseCallback responseCallback) {
        PreconditionState state = checkPreConditionsForActionSecureFolderON(context);
        handleActionSecureFolderONOFF(context, responseCallback, state, SHOWING);
    }


    private void handleActionSecureFolderOFF(Context context, ResponseCallback responseCallback) {
        PreconditionState state = checkPreConditionsForActionSecureFolderOFF(context);
        handleActionSecureFolderONOFF(context, responseCallback, state, HIDDEN);
    }

    private void handleActionSecureFolderONOFF(Context context, ResponseCallback responseCallback,
            PreconditionState state, int value) {
        JSONObject obj = new JSONObject();
        try {
            // For example, hiding a folder that exists and is shown gives FAVOURABLE, writes
            // HIDDEN (1) and replies {"result":"true"}. Hiding it again gives MOOT and
            // {"result":"AlreadySet"}, and with no folder the reply is {"result":"false"} and
            // nothing is written.
            switch (state) {
                case FAVOURABLE:
                    // Written with the same key and extra arguments that isSecureFolderHidden
                    // reads with, so the next precondition check sees this value.
                    SettingsWrapper.putIntForUser(context.getContentResolver(),
                            "hide_secure_folder_flag", value, 0,
                            "secure");
                    obj.put(Result.KEY.asString, Result.SUCCESS.asString);
                    break;
                case UNFAVOURABLE:
                    obj.put(Result.KEY.asString, Result.FAILURE.asString);
                    break;
                case MOOT:
                    obj.put(Result.KEY.asString, Result.NOOP.asString);
                    break;
            }
            responseCallback.onComplete(obj.toString());
        }   catch (JSONException ex) {
            Log.d(TAG, "JSONException occurred");
            ex.printStackTrace();
        }
    }

    private PreconditionState checkPreConditionsForActionSecureFolderON(Context context) {
        boolean doesSecureFolderExists = doesSecureFolderExists();
        boolean hidden = isSecureFolderHidden(context);

        // Existence is checked before visibility, so a missing folder gives UNFAVOURABLE whatever
        // the flag says.
        if (!doesSecureFolderExists) {
            return PreconditionState.UNFAVOURABLE;
        } else if (hidden) {
            return PreconditionState.FAVOURABLE;
        }
        return PreconditionState.MOOT;
    }


    private PreconditionState checkPreConditionsForActionSecureFolderOFF(Context context) {
        boolean doesSecureFolderExists = doesSecureFolderExists();
        boolean hidden = isSecureFolderHidden(context);

        if (!doesSecureFolderExists) {
            return PreconditionState.UNFAVOURABLE;
        } else if (hidden) {
            // This mirrors the show check: a folder that is already hidden is MOOT, and a shown
            // one is FAVOURABLE.
            return PreconditionState.MOOT;
        }
        return PreconditionState.FAVOURABLE;
    }

    private PreconditionState checkPreConditionsForActionSecureFolderCreate() {
        boolean doesSecureFolderExists = doesSecureFolderExists();

        if (doesSecureFolderExists) {
            return PreconditionState.UNFAVOURABLE;
        } else {
            return PreconditionState.FAVOURABLE;
        }
    }

    private boolean doesSecureFolderExists() {
        return iPersonaManager.isSecureFolderExists();
    }

    private boolean isSecureFolderHidden(Context context) {
        // Any stored value other than 1 counts as shown, and that includes a missing value, which
        // reads as SHOWING.
        return SettingsWrapper.getIntForUser(context.getContentResolver(),
                "hide_secure_folder_flag", SHOWING,
                0, "secure") == HIDDEN;
    }
}
