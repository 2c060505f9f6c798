/*
 * Runs a migration after boot for a user that needs one. On BOOT_COMPLETED, if migration is
 * needed, a background thread first checks that the persona is a managed user. It then passes a
 * stored backup PIN to the persona manager when the lock quality allows, clears the stored PIN
 * preferences, and records the device firmware version. Any other action is ignored.
 */
package com.samsung.knox.securefolder.containeragent.detector;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.UserHandle;
import android.text.TextUtils;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.containeragent.ui.settings.Utils;

import java.lang.reflect.InvocationTargetException;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.util.PrefsUtils;

public class KnoxMigrationReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive before the thread starts; the thread reads this field rather than the
     * onReceive parameter.
     */
    private Context mContext = null;
    private static final String BACKUP_PIN = "BACKUP_PIN";
    private static final String KEY_BACKUP_PIN = "key";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        mContext = context;
        String action = intent.getAction();

        KnoxLog.i("KnoxMigrationReceiver onReceive : " + action);

        if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            if (!Utils.needMigration(mContext)) {
                KnoxLog.i("doesn't need migration : u" + UserHandleWrapper.semGetMyUserId());
                return;
            }
            // The work runs on a separate thread rather than the one calling onReceive. Exceptions
            // from the reflective calls are only logged.
            Thread handleMigrationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SemPersonaManager mPm = (SemPersonaManager) mContext.getSystemService("persona");
                        // An unmanaged persona returns here, and then neither the PIN preferences
                        // nor the firmware version are touched.
                        if (!SemPersonaInfoReflection.getisUserManaged(mPm, UserHandleWrapper.semGetMyUserId())) {
                            KnoxLog.i("this is not B2C container : u" + UserHandleWrapper.semGetMyUserId());
                            return;
                        }
                        SharedPreferences sp = PrefsUtils.getSharedPreferences(mContext, BACKUP_PIN, Context.MODE_PRIVATE);
                        if (sp == null) {
                            KnoxLog.i("prefs is null : u" + UserHandleWrapper.semGetMyUserId());
                            return;
                        }
                        // The backup PIN is migrated only while the stored lock quality is in the alphabetic..complex password range
                        SemLockPatternUtils mLockPatternUtils = new SemLockPatternUtils(mContext);
                        if (mLockPatternUtils != null) {
                            int currentType = mLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());
                            KnoxLog.i("current type : " + currentType + ", u " + UserHandleWrapper.semGetMyUserId());
                            // Password quality constants are ranked, so ALPHABETIC, ALPHANUMERIC
                            // and COMPLEX pass, while numeric, pattern and managed qualities skip
                            // the PIN handoff.
                            if (currentType >= DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC
                                    && currentType <= DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
                                String mBackUpPin = sp.getString(KEY_BACKUP_PIN, "default:unused");
                                // The PIN is passed on only if it is non-empty and parses as a
                                // non-negative long: 1234 passes, while -5 or 12a4 does not.
                                if (!TextUtils.isEmpty(mBackUpPin) && isPositiveInteger(mBackUpPin)) {
                                    KnoxLog.i("start B.P.M for u" + UserHandleWrapper.semGetMyUserId());
                                    SemPersonaManagerReflection.setKnoxBackupPin(mPm, UserHandleWrapper.semGetMyUserId(), mBackUpPin);
                                }
                            }
                            // The PIN preferences are cleared whether or not they were handed off,
                            // so the PIN is not kept after this pass.
                            sp.edit().clear().commit();
                        }
                        // The firmware version is reached only for a managed persona with non-null
                        // prefs, because of the earlier returns.
                        if (null != Utils.getDeviceFirmwareVersion()) {
                            PrefsUtils.savePreference(mContext, "FIRMWARE_VERSION", "KEY_FIRMWARE_VERSION", Utils.getDeviceFirmwareVersion());
                        }
                    } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException
                            | NoSuchMethodException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
            handleMigrationThread.start();
        }
    }

    /**
     * Returns true for any string Long.parseLong accepts with a value of zero or more, e.g. 0 or
     * 42. A minus sign, letters or digits beyond the long range give false.
     */
    private boolean isPositiveInteger(String s) {
        try {
            long parsedLong = Long.parseLong(s);
            return parsedLong >= 0 ? true : false;
        } catch (NumberFormatException ne) {
            return false;
        }
    }
}
