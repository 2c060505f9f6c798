/*
 * Checks that an incoming intent may open the container and works out which user id it should open
 * for. validate reads its starting user id and recent-kill flag from element 0 of two caller
 * arrays and writes them back only when it returns true. It checks the intent and calling user,
 * then the persona service, then takes the id from the extras or, for a HOME intent, from the
 * current user. If that id is out of range it falls back to the adapter's secure folder id, and it
 * finally requires a container name. validateResume is a separate check for resuming, and destroy
 * drops every held reference.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public class PersonaValidator {
    private static final String TAG = "[Folder]." + PersonaValidator.class.getSimpleName();
    private Activity mActivity;
    private SemPersonaManager mPM;
    private PersonaAdapter mPersonaAdapter;

    public PersonaValidator(Activity activity) {
        this.mActivity = activity;
        // Looked up by the service name "persona"; it may be null, which isPersonaServiceValid and
        // isValidPersonaName check.
        mPM = (SemPersonaManager)this.mActivity.getSystemService("persona");
        mPersonaAdapter = PersonaAdapter.getInstance(mActivity);
    }

    private boolean isPersonaServiceValid(){
        return mPM != null;
    }

    /**
     * Passes only when the caller's user id is a secure folder id, so a null-action or
     * foreign-user intent fails before any extras are read.
     */
    private boolean validateUserId() {
        return SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetCallingUserId());
    }

    private boolean baseIntentAndCallingIdValidator(Intent intent){
        return intent != null && intent.getAction() != null && validateUserId();
    }

    /**
     * Both arrays need at least one element; on any false return they are left exactly as passed
     * in.
     */
    public boolean validate(Intent intent, int[] userIdPtr, boolean [] isFromRecentKillPtr) {
        Integer userId = userIdPtr[0];
        Boolean isFromRecentKill = isFromRecentKillPtr[0];

        if (!baseIntentAndCallingIdValidator(intent)) {
            Log.d(TAG, "validate: baseIntentValidation failed");
            return false;
        } else if (!isPersonaServiceValid()) {
            Log.d(TAG, "validate: invalid persona service");
            return false;
        }

        // Bundle.getInt returns 0 for a missing "userId" key, and 0 then fails the range check
        // below and falls through to the adapter lookup.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            try {
                userId = bundle.getInt("userId");
                isFromRecentKill = false;
            }  catch (Exception e) {
                KnoxLog.d(TAG, "error in getting bundle extras in onCreate() " + e);
                Log.e(TAG,"Exception : " + e.getMessage());
            }
        }

        // Checked after the extras, so a HOME intent overrides any extra id with the current user
        // id and marks the start as from recent kill.
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            try {
                userId = UserHandleWrapper.semGetMyUserId();
                isFromRecentKill = true;
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + Log.getStackTraceString(e));
            }
        }

        // Example: a missing extra gives 0, which is outside 150..160, so the adapter's secure
        // folder id is used instead.
        if (!isValidPersonaIdInternal(userId)) {
            userId = validateUserIdFromPersonaAdapter(userId);
        }

        // Checked again because the adapter id may itself be out of range, or unchanged when the
        // adapter threw.
        if (!isValidPersonaIdInternal(userId)) {
            Log.d(TAG, "validate: unable to get valid persona id");
            return false;
        }

        if (!isValidPersonaName(userId)) {
            Log.d(TAG, "validate: knox name validation failed");
            return false;
        }

        // Outputs are committed only after every check has passed.
        userIdPtr[0] = userId;
        isFromRecentKillPtr[0] = isFromRecentKill;
        return true;
    }

    /**
     * Returns the adapter's secure folder id, or the given id unchanged when the adapter throws
     * one of the listed exceptions.
     */
    private Integer validateUserIdFromPersonaAdapter(Integer userId) {
        try {
            userId =  mPersonaAdapter.getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return userId;
    }

    private boolean isValidPersonaIdInternal(Integer userId) {
        // The inclusive range 150..160 is the only form of id accepted here.
        return userId >= 150 && userId <= 160;
    }

    /**
     * True only when the service exists and the adapter returns a non-null container name; a
     * missing service or a listed exception gives false.
     */
    private boolean isValidPersonaName(Integer userId) {
        if (mPM != null) {
            try {
                String knoxName = mPersonaAdapter.getContainerName(userId);
                return knoxName != null ? true : false;
            } catch (NoSuchMethodException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns false only when the service is present and the persona is both super-locked and
     * marked for removal; any listed exception gives true, so a resume is not blocked.
     */
    public boolean validateResume(Integer userId) {
        try {
            PersonaInfoAdapter infoAdapter = new PersonaInfoAdapter(mActivity, userId);
            return !(isPersonaServiceValid() && infoAdapter.isSuperLocked()
                    && infoAdapter.isRemovePersona());
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException |
                PersonaAdapter.PersonaVersionException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Drops the activity, service and adapter references so this object no longer keeps the
     * activity reachable.
     */
    public void destroy() {
        mActivity = null;
        mPM = null;
        mPersonaAdapter = null;
    }
}
