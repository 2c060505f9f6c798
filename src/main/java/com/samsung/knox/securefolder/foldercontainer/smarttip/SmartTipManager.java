/*
 * Decides, each time the user enters the folder, whether to show any of three tip popups, and then
 * shows them. callSmartTip raises per-user entry counters kept in preferences keyed by the user
 * id. It then evaluates the fingerprint, icon-customize and backup tips in that order, and fills
 * in each popup's message and action. show() displays whatever was chosen. setParent must attach
 * the popups to views first, and setupFirstLaunch seeds the creation date and counters for a new
 * user; the backup and fingerprint tips share one popup, and at most one of them is chosen per
 * entry.
 */
package com.samsung.knox.securefolder.foldercontainer.smarttip;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.widget.SemTipPopup;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.ui.MainActivity;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmartTipManager {
    /**
     * Preference keys. Every value is stored under the current user id as a string, so each user
     * has separate dates and counters.
     */
    private static final String SECUREFOLDER_CREATE_DATE = "SECURE_FOLDER_CREATED_DATE";
    private static final String TAG = SmartTipManager.class.getSimpleName() + CommonUtils.LOG_SUFFIX;
    private static final String NUMBER_OF_TIMES_BNR_TIP_SHOWN = "BNR_SMART_TIP_COUNT";
    private static final String DAYS_PASSED = "NUMBER_OF_DAYS_PASSED";
    private static final String NUMBER_OF_TIMES_USER_ENTER = "NUMBER_OF_TIMES_USER_ENTER";
    private static final String USER_ENTER_OWNER_FINGERPRINT = "NUMBER_OF_TIMES_USER_ENTER_OWNER_LOCKTYPE_FINGERPRINT";
    private static final String USER_CUSTOMIZED_ICON = "USER_CUSTOMIZED_ICON";
    private static final String SHOW_TIP_USER_CUSTOMIZED_ICON = "SHOW_TIP_USER_CUSTOMIZED_ICON";
    /**
     * Type codes passed to setParent to pick which popup is attached to the given view. BNR has no
     * case there, so passing it attaches nothing.
     */
    public static final int MORE = 1994;
    public static final int BNR = 1998;
    public static final int CUSTOMIZE = 2002;
    /**
     * Number of times the backup tip has been shown. showBNRSmartTip reloads it from preferences
     * and allows a tip only while it is below 3.
     */
    private int mBNRTipCount = 0;
    /**
     * Decisions made by callSmartTip and read by initSmartTip and show(). show() clears each flag
     * once its popup is displayed.
     */
    private boolean showSmartTipFinger = false;
    private boolean showSmartTipCustomize = false;
    private boolean showSmartTip = false;
    private Context mContext;
    private SemTipPopup mSemTipPopupMoreButton;
    private SemTipPopup mSemTipPopupCustomize;
    /**
     * Day-only pattern used both to store the creation date and to parse it back, so day counts
     * ignore the time of day.
     */
    private SimpleDateFormat dateFormat;
    private String date_registered;
    private int dayselapsed;
    /**
     * Threshold in days before the backup tip may appear. A value of -1 disables the tip.
     */
    private int mMonthCheck;
    private int mCurrentUserId;
    private static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID = ":settings:show_fragment_title_resid_knox";

    public SmartTipManager(Context context, int currentUserId) {
        mContext = context;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        mCurrentUserId = currentUserId;
    }

    public void setParent(View parent, int type) {
        // Any exception while building a popup is logged and leaves the earlier popup field
        // unchanged, which is null on a first call.
        try {
            switch (type) {
                case MORE: {
                    mSemTipPopupMoreButton = new SemTipPopup(parent);
                    break;
                }
                case CUSTOMIZE: {
                    mSemTipPopupCustomize = new SemTipPopup(parent);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception 1 : " + e.getMessage());
        }
    }

    public void setupFirstLaunch() {
        // Records today as the creation date, starts the backup threshold at 90 days and zeroes
        // the entry counters. The backup count written is the current field value, which is 0 on a
        // fresh instance.
        date_registered = dateFormat.format(Calendar.getInstance().getTime());
        PrefsUtils.savePreference(mContext, SECUREFOLDER_CREATE_DATE,
                Integer.toString(mCurrentUserId), date_registered);
        PrefsUtils.savePreference(mContext, DAYS_PASSED, Integer.toString(mCurrentUserId), 90);
        PrefsUtils.savePreference(mContext, NUMBER_OF_TIMES_BNR_TIP_SHOWN,
                Integer.toString(mCurrentUserId), mBNRTipCount);
        PrefsUtils.savePreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        PrefsUtils.savePreference(mContext, USER_ENTER_OWNER_FINGERPRINT,
                Integer.toString(mCurrentUserId), 0);
    }

    public void callSmartTip() {
        int countUserEnterSF = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        // The general entry count rises on every call. showCustomizeSmartTip reads it back after
        // this save.
        countUserEnterSF++;
        PrefsUtils.savePreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), countUserEnterSF);
        Log.d(TAG, "callSmartTip() Save Count for user entered SF : " + countUserEnterSF);
        // Order matters here. showBNRSmartTip checks both flags set on these lines and returns
        // false when either tip is due, so the backup tip never competes with them for the shared
        // popup.
        showSmartTipFinger = showFingerPlusSmartTip();
        showSmartTipCustomize = showCustomizeSmartTip();
        showSmartTip = showBNRSmartTip();
        initSmartTip();
    }

    /**
     * Returns whether the fingerprint tip is due, and raises its own counter as a side effect.
     */
    private boolean showFingerPlusSmartTip() {
        boolean result = false;
        int countUserEnterSF = 0;
        int isFingerPlusEnabled = 0;
        boolean isFingerLockEnabled = false;
        try {
            isFingerPlusEnabled = Settings.System.getIntForUser(mContext.getContentResolver(),
                    "FINGERPRINT_PLUS_STATE", 0, mCurrentUserId);
            // Counts entries only while a fingerprint lock is on and FINGERPRINT_PLUS_STATE is 0.
            // If any lookup throws, the count stays 0 and no tip is chosen.
            if (LockPatternUtilsReflection.getBiometricLockscreen(
                            LockPatternUtilsReflection.getInstance(mContext),
                            LockPatternUtilsReflection.getIntegerFieldValue("SEC_BIOMETRIC_TYPE_FINGERPRINT"),
                            0) != LockPatternUtilsReflection
                            .getIntegerFieldValue("SEC_BIOMETRIC_STATE_OFF")
                    && 0 == isFingerPlusEnabled) {
                isFingerLockEnabled = true;
                countUserEnterSF = PrefsUtils.loadPreference(mContext,
                        USER_ENTER_OWNER_FINGERPRINT,
                        Integer.toString(mCurrentUserId), 0);
                countUserEnterSF++;
                PrefsUtils.savePreference(mContext,
                        USER_ENTER_OWNER_FINGERPRINT,
                        Integer.toString(mCurrentUserId), countUserEnterSF);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception Occured For Smart Tip Finger", e);
        }
        Log.d(TAG, "isFingerPlusEnabled : " + isFingerPlusEnabled + " countUserEnterSF : "
                + countUserEnterSF + " isFingerLockEnabled : " + isFingerLockEnabled);
        // The tip appears only on the 10th, 30th and 50th counted entry. For example, the 30th
        // entry returns true and the 31st returns false; after the 50th it never returns true
        // again.
        if ((countUserEnterSF == 10 || countUserEnterSF == 30 || countUserEnterSF == 50)
                && isFingerLockEnabled && 0 == isFingerPlusEnabled) {
            result = true;
        }
        return result;
    }

    private boolean showCustomizeSmartTip() {
        boolean result = true;
        int countUserEnterSF = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        KnoxLog.d(TAG, "showCustomizeSmartTip() : Count for user entered SF : " + countUserEnterSF);
        int customized = PrefsUtils.loadPreference(mContext, USER_CUSTOMIZED_ICON,
                Integer.toString(mCurrentUserId), 0);
        int shownCustomizeTip = PrefsUtils.loadPreference(mContext, SHOW_TIP_USER_CUSTOMIZED_ICON,
                Integer.toString(mCurrentUserId), 0);
        KnoxLog.d(TAG, "showCustomizeSmartTip() : Customized icon and title for SF : " + customized);
        KnoxLog.d(TAG, "showCustomizeSmartTip() : Shown tip for SF : " + shownCustomizeTip);
        // Returns true at most once per user. It requires at least five entries and a
        // USER_CUSTOMIZED_ICON value of 0, and it saves the shown flag as soon as the tip is
        // chosen, before it is displayed.
        if ((countUserEnterSF < 5) || (customized != 0) || (shownCustomizeTip != 0)) {
            result = false;
        } else {
            PrefsUtils.savePreference(mContext, SHOW_TIP_USER_CUSTOMIZED_ICON,
                    Integer.toString(mCurrentUserId), 1);
        }
        return result;
    }

    /**
     * Computes the days since creation, decides whether the backup tip is due, and advances the
     * threshold and count when it is.
     */
    private boolean showBNRSmartTip() {
        boolean result = false;
        boolean value = false;
        try {
            // A missing creation date defaults to today, so dayselapsed becomes 0 and the tip
            // cannot fire.
            date_registered = PrefsUtils.loadPreference(mContext, SECUREFOLDER_CREATE_DATE,
                    Integer.toString(mCurrentUserId), dateFormat.format(Calendar.getInstance().getTime()));
            Date date1 = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
            Date date2 = dateFormat.parse(date_registered);
            // Both dates are parsed from the day-only format, so the difference is whole days,
            // rounded to absorb daylight-saving shifts. Created 01/01/2024 and today 01/04/2024 gives 91 days.
            dayselapsed = (int) Math.round((date1.getTime() - date2.getTime()) / (double) (24 * 60 * 60 * 1000));
            mMonthCheck = PrefsUtils.loadPreference(mContext, DAYS_PASSED, Integer.toString(mCurrentUserId), 90);
            mBNRTipCount = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_BNR_TIP_SHOWN,
                    Integer.toString(mCurrentUserId), 0);
            Log.d(TAG, "mMonthCheck : " + mMonthCheck + " !checkAccount() : "
                    + (!Utils.checkAccount(mContext) ? true : result)
                    + " mBNRTipCount : " + mBNRTipCount);
            Log.d(TAG, "date_registered : " + date_registered + " Current Date : " + dateFormat
                    .format(Calendar.getInstance().getTime()) + " dayselapsed : " + dayselapsed);
            // All conditions must hold: a positive threshold, fewer than 3 tips shown, enough days
            // elapsed, Utils.checkAccount returning false, and neither other tip chosen this
            // entry. For example, threshold 90, count 0 and 120 days elapsed give true and raise
            // the count to 1.
            if (mMonthCheck > 0 && mBNRTipCount < 3
                    && dayselapsed >= mMonthCheck && !Utils.checkAccount(mContext)
                    && !showSmartTipFinger && !showSmartTipCustomize) {
                mBNRTipCount++;
                value = true;
            }
            if (value) {
                // Next reminder threshold in days: 90 -> 365 -> 730, then disabled (-1)
                if (mMonthCheck == 90 && dayselapsed < 365) {
                    PrefsUtils.savePreference(mContext, DAYS_PASSED, Integer.toString(mCurrentUserId), 365);
                } else if ((mMonthCheck == 365 && dayselapsed <= 730) || (mMonthCheck == 90 && dayselapsed >= 365)) {
                    PrefsUtils.savePreference(mContext, DAYS_PASSED, Integer.toString(mCurrentUserId), 730);
                } else {
                    PrefsUtils.savePreference(mContext, DAYS_PASSED, Integer.toString(mCurrentUserId), -1);
                }
                // The count is saved only when the tip fires. With the cap of 3 and the -1 end
                // state, the tip fires at most three times per user.
                PrefsUtils.savePreference(mContext, NUMBER_OF_TIMES_BNR_TIP_SHOWN,
                        Integer.toString(mCurrentUserId), mBNRTipCount);
            }
        } catch (ParseException e) {
            // If a date fails to parse, the error is logged and no tip is shown, leaving
            // DAYS_PASSED and the count unchanged.
            Log.e(TAG, "Unable to parse dateFormat", e);
        }
        return value;
    }

    private String getString(int resourceId) {
        return mContext.getString(resourceId);
    }

    private void initSmartTip() {
        // Requires setParent with MORE beforehand, since the shared popup is used here without a
        // null check. The backup and fingerprint branches never both run, because showBNRSmartTip
        // returns false while the fingerprint flag is set.
        if (showSmartTip) {
            String backupMessage;
            String salesCode = CommonUtils.readOMCSalesCode();
            // The cloud name placed into the backup template depends first on the sales code read
            // here, then on the brand check, with the generic cloud name as the fallback.
            if (salesCode != null && "VZW".equals(salesCode)) {
                backupMessage = String.format(getString(R.string.backup_and_restore_smart_tip_text),
                        getString(R.string.pref_samsung_account_storage));
            } else if (CommonUtils.isSecBrandAsGalaxy()) {
                backupMessage = String.format(getString(R.string.backup_and_restore_smart_tip_text),
                        getString(R.string.galaxy_cloud_name));
            } else {
                backupMessage = String.format(getString(R.string.backup_and_restore_smart_tip_text),
                        getString(R.string.samsung_cloud_name));
            }
            mSemTipPopupMoreButton.setMessage(backupMessage);
            mSemTipPopupMoreButton.setAction(getString(R.string.bnr_app_name),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the backup and restore MainActivity, closes the tip if it is
                            // showing, and records an analytics event.
                            Intent restoreIntent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(restoreIntent);
                            if (mSemTipPopupMoreButton.isShowing()) {
                                mSemTipPopupMoreButton.dismiss(false);
                            }
                            SALogging.getInstance().insertEventLog("200", "2021");
                        }
                    });
        }
        if (showSmartTipFinger) {
            mSemTipPopupMoreButton.setMessage(
                    getString(R.string.dedicated_fingerprint_smart_tip_text));
            mSemTipPopupMoreButton.setAction(
                    getString(R.string.dedicated_fingerprint_smart_tip_button_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the system set-new-password action, passing the is_knox flag
                            // and a title resource id under the extra key declared above.
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_SHOW_FRAGMENT_TITLE_RESID
                                    , R.string.knox_security_locktype);
                            intent.setAction("android.app.action.SET_NEW_PASSWORD");
                            intent.putExtra("is_knox", true);
                            mContext.startActivity(intent);
                            if (mSemTipPopupMoreButton.isShowing()) {
                                mSemTipPopupMoreButton.dismiss(false);
                            }
                        }
                    });
        }
        if (showSmartTipCustomize) {
            mSemTipPopupCustomize.setMessage(
                    getString(R.string.customize_icon_smart_tip_text));
            // The customize tip has no action button and opens expanded. If it is already visible
            // it is closed here, and show() opens it again.
            mSemTipPopupCustomize.setExpanded(true);
            if (mSemTipPopupCustomize.isShowing()) {
                mSemTipPopupCustomize.dismiss(false);
            }
        }
    }

    public void show() {
        // The backup tip takes priority over the fingerprint tip for the shared popup, while the
        // customize tip shows independently. Each flag is cleared after showing, so a repeat call
        // does nothing until callSmartTip runs again.
        if (showSmartTip) {
            mSemTipPopupMoreButton.show(2);
            showSmartTip = false;
            SALogging.getInstance().insertEventLog("200", "2022");
        } else if (showSmartTipFinger) {
            mSemTipPopupMoreButton.show(2);
            showSmartTipFinger = false;
            SALogging.getInstance().insertEventLog("200", "2020");
        }
        if (showSmartTipCustomize) {
            mSemTipPopupCustomize.show(2);
            showSmartTipCustomize = false;
        }
    }

    public void destroy() {
        // The instance cannot be reused after this, because callSmartTip and initSmartTip would
        // use the nulled context and popups.
        mContext = null;
        mSemTipPopupMoreButton = null;
        mSemTipPopupCustomize = null;
        houseKeeping();
    }

    public void dismiss() {
        // The null checks let this run before setParent or after destroy.
        if (mSemTipPopupMoreButton != null && mSemTipPopupMoreButton.isShowing()) {
            mSemTipPopupMoreButton.dismiss(false);
        }
        if (mSemTipPopupCustomize != null && mSemTipPopupCustomize.isShowing()) {
            mSemTipPopupCustomize.dismiss(false);
        }
    }

    private void houseKeeping() {

    }
}
