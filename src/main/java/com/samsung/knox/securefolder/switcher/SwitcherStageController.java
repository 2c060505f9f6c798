/*
 * Enum singleton that decides which setup activity the switcher should launch next. setNextStage
 * picks a starting stage from three inputs: a pending move intent, whether Utils reports a stored
 * account, and the user's stored keyguard quality. onActivityResult then moves mNextStage along
 * from each returned request code and result, and finishes the host activity on some
 * cancellations. Callers poll hasNextStage and getNextStage between steps. All state lives in the
 * single INSTANCE, so reset must be called to clear one run before the next.
 */
package com.samsung.knox.securefolder.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.provider.DbHelper;
import com.samsung.knox.securefolder.setupwizard.Stage;
import com.samsung.knox.securefolder.setupwizard.Utils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public enum SwitcherStageController {
    INSTANCE;

    private static final String TAG = SwitcherStageController.class.getSimpleName();
    /**
     * ACTIVITY_CODE_INVALID means no pending stage, which is what makes hasNextStage return false.
     */
    private Stage mNextStage = Stage.ACTIVITY_CODE_INVALID;
    private int mUserId = -1;
    /**
     * -1 means not yet known; it is filled from the LOCK_QUALITY extra after the security setting
     * screen returns RESULT_OK.
     */
    private int mCalledPassType = -1;
    private Intent mMoveToIntent = null;

    public void reset() {
        mUserId = -1;
        mCalledPassType = -1;
        mNextStage = Stage.ACTIVITY_CODE_INVALID;
        mMoveToIntent = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data " + data);
        if (requestCode == Stage.ACTIVITY_CODE_SECURITY_SETTING.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // If the result intent carries no LOCK_QUALITY extra, the pass type falls back to
                // -1.
                mCalledPassType = data.getIntExtra("LOCK_QUALITY", -1);
                mNextStage = Stage.ACTIVITY_CODE_RESET_PASSWORD;
            } else {
                // Cancelling security setting ends the host activity and leaves mNextStage as it
                // was.
                activity.finish();
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_CHECK_SAMSUNG_ACCOUNT.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                mNextStage = Stage.ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN;
            } else {
                activity.finish();
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Utils.saveSamsungAccount(activity, Utils.getSamsungAccountName(activity));
                mNextStage = Stage.ACTIVITY_CODE_SECURITY_SETTING;
            } else {
                // A cancelled login loops back to the account check instead of ending the flow.
                mNextStage = Stage.ACTIVITY_CODE_CHECK_SAMSUNG_ACCOUNT;
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_RESET_PASSWORD.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                mNextStage = Stage.ACTIVITY_CODE_START_SECURE_FOLDER;
            } else {
                KnoxLog.d("ACTIVITY_CODE_RESET_PASSWORD resultCode : RESULT_CANCEL, mCalledPassType : " + mCalledPassType);
                // A cancelled password reset returns to security setting, so the lock type is
                // chosen again.
                mNextStage = Stage.ACTIVITY_CODE_SECURITY_SETTING;
            }
        } else {
            // Any request code not listed above clears the pending stage.
            mNextStage = Stage.ACTIVITY_CODE_INVALID;
        }
        DbHelper.writeLog(null, TAG, "onActivityResult() "+requestCode+"/rc "+resultCode+"/ns "+mNextStage+"/ui "+mUserId+"/pt "+mCalledPassType);
    }

    public boolean hasNextStage() {
        return mNextStage != null && mNextStage != Stage.ACTIVITY_CODE_INVALID;
    }

    public Stage getNextStage() {
        return mNextStage;
    }

    public void setNextStage(Context context, int userId) {
        mUserId = userId;
        // A pending move intent takes precedence over the account and lock checks.
        if (mMoveToIntent != null) {
            mNextStage = Stage.ACTIVITY_CODE_START_MOVE_TO_SECURE_FOLDER;
        } else {
            boolean hasAccount = Utils.hasSamsungAccount(context);
            // Quality 0 is treated as no stored lock. With no account and quality 0 the next stage
            // is CHECK_SAMSUNG_ACCOUNT. With an account and quality 0 it is SECURITY_SETTING. Any
            // nonzero quality gives INVALID whatever the account state.
            boolean isPasswordFree = new SemLockPatternUtils(context)
                    .getKeyguardStoredPasswordQuality(mUserId) == 0;
            if (!hasAccount && isPasswordFree) {
                mNextStage = Stage.ACTIVITY_CODE_CHECK_SAMSUNG_ACCOUNT;
            } else if (isPasswordFree) {
                mNextStage = Stage.ACTIVITY_CODE_SECURITY_SETTING;
            } else {
                mNextStage = Stage.ACTIVITY_CODE_INVALID;
            }
        }
    }

    public int getCalledPassType() {
        return this.mCalledPassType;
    }

    /**
     * The intent stays set until reset or another call, and while it is non-null setNextStage
     * always picks ACTIVITY_CODE_START_MOVE_TO_SECURE_FOLDER.
     */
    public void setMoveToIntent(Intent intent) {
        mMoveToIntent = intent;
    }

    public Intent getMoveToIntent() {
        return mMoveToIntent;
    }
}
