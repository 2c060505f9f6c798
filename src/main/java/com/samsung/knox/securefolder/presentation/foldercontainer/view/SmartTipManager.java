/*
 * Decides, per user, whether to show one of three tip popups and then configures and shows it:
 * privacy manager, quick switch or immediate lock. Each new instance adds one entry to the user's
 * entry count in shared preferences. When the AI suggestion feature is active and its fotaDone
 * flag is set, it also adds one to a separate post-update counter. The tip checks compare these
 * counts with fixed entry numbers and with device settings. setParent must bind an anchor view for
 * a feature before callSmartTip or callPrivacyManagerTip configures its popup, and show() then
 * displays at most one pending tip.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.samsung.android.widget.SemTipPopup;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsTimeoutActivity;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class SmartTipManager {
    /**
     * Feature ids passed to setParent. Its switch creates a popup only for PRIVACY_MANAGER,
     * QUICK_SWITCH and IMMEDIATE_LOCK and ignores any other id.
     */
    public static final int BNR = 1998;
    public static final int CUSTOMIZE = 2002;
    public static final int MORE = 1994;
    public static final int PRIVACY_MANAGER = 2006;
    public static final int IMMEDIATE_LOCK = 2014;
    public static final int QUICK_SWITCH = 2010;
    private static final String EXTRA_SHOW_FRAGMENT_TITLE_RESID =
            ":settings:show_fragment_title_resid_knox";
    private static final String TAG = SmartTipManager.class.getSimpleName() + "_";
    /**
     * Preference group names. Every read and write below pairs them with the user id as a string,
     * so each user keeps separate values.
     */
    private static final String NUMBER_OF_TIMES_BNR_TIP_SHOWN = "BNR_SMART_TIP_COUNT";
    private static final String DAYS_PASSED = "NUMBER_OF_DAYS_PASSED";
    private static final String USER_CUSTOMIZED_ICON = "USER_CUSTOMIZED_ICON";
    private static final String SHOW_TIP_USER_CUSTOMIZED_ICON =
            "SHOW_TIP_USER_CUSTOMIZED_ICON";
    private static final String SECUREFOLDER_CREATE_DATE = "SECURE_FOLDER_CREATED_DATE";
    private static final String NUMBER_OF_TIMES_USER_ENTER = "NUMBER_OF_TIMES_USER_ENTER";
    private static final String USER_ENTER_OWNER_FINGERPRINT =
            "NUMBER_OF_TIMES_USER_ENTER_OWNER_LOCKTYPE_FINGERPRINT";
    private SemTipPopup mSemTipPopupMoreButton;
    private SemTipPopup mSemTipPopupCustomize;
    private SemTipPopup mSemTipPopupPrivacyManager;
    private SemTipPopup mSemTipPopupImmediateLock;
    private SemTipPopup mSemTipPopupQuickSwitch;
    private Context mContext;
    /**
     * Read only in setupFirstLaunch, where it stores its starting value of 0 as the tip count.
     */
    private int mBNRTipCount = 0;
    private SimpleDateFormat dateFormat;
    private String date_registered;
    private int dayselapsed;
    private boolean showSmartTipFinger = false;
    private boolean showSmartTipCustomize = false;
    private boolean showSmartTip = false;
    /**
     * These three flags are set by callSmartTip and callPrivacyManagerTip and cleared by show()
     * once their popup is displayed.
     */
    private boolean showSmartTipPrivacyManager = false;
    private boolean showQuickSwitchTip = false;
    private boolean showImmediateLockTip = false;
    private int mCurrentUserId;
    private int mMonthCheck;

    /**
     * Each construction counts as one entry. For example, a stored count of 8 becomes 9, which is
     * one of the entries showImmediateLockTip accepts.
     */
    public SmartTipManager(Context context, int userId) {
        mContext = context;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        mCurrentUserId = userId;
        int userEnter = PrefsUtils.loadPreference(mContext,
                NUMBER_OF_TIMES_USER_ENTER, Integer.toString(mCurrentUserId), 0);
        userEnter = userEnter + 1;
        PrefsUtils.savePreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), userEnter);
        // The post-update counter advances only while the feature is active and fotaDone is set.
        // In that state the three tip checks read this counter instead of the per-user one.
        if (AISuggestion.isFeatureActive()) {
            boolean fotaFlag = PrefsUtils.loadPreference(mContext, "AISugegstion",
                    "fotaDone", false);
            if (fotaFlag) {
                int entryAfterFota = PrefsUtils.loadPreference(mContext, "AISugegstion",
                        "entryAfterFota", 0);
                entryAfterFota = entryAfterFota + 1;
                PrefsUtils.savePreference(mContext, "AISugegstion",
                        "entryAfterFota", entryAfterFota);
            }
        }
    }

    /**
     * Creates the popup for the given feature, anchored to view. If creation throws, the failure
     * is only logged and the field keeps its previous value, which may be null.
     */
    public void setParent(View view, int featureId) {
        switch (featureId) {
            case PRIVACY_MANAGER:
                try {
                    mSemTipPopupPrivacyManager = new SemTipPopup(view);
                } catch (Exception e) {
                    Log.e(TAG, "Exception 1 : " + e.getMessage());
                }
                break;
            case QUICK_SWITCH:
                try {
                    mSemTipPopupQuickSwitch = new SemTipPopup(view);
                } catch (Exception e) {
                    Log.e(TAG, "Exception 1 : " + e.getMessage());
                }
                break;
            case IMMEDIATE_LOCK:
                try {
                    mSemTipPopupImmediateLock = new SemTipPopup(view);
                } catch (Exception e) {
                    Log.e(TAG, "Exception 1 : " + e.getMessage());
                }
                break;
        }
    }

    /**
     * Stores today's date as dd/MM/yyyy, 90 in DAYS_PASSED and 0 in both entry counters. Because
     * the constructor has already counted one entry, this reset makes the next construction count
     * 1, which is the first quick switch entry number.
     */
    public void setupFirstLaunch() {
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

    /**
     * Both flags must be set before initSmartTip, which configures only the popups whose flag is
     * true. Those popups must already exist through setParent, because initSmartTip uses them
     * without a null check.
     */
    public void callSmartTip() {
        showQuickSwitchTip = showQuickSwitchTip();
        showImmediateLockTip = showImmediateLockTip();
        initSmartTip();
    }

    public void callPrivacyManagerTip() {
        showSmartTipPrivacyManager = showPrivacyManagerTip();
        initPrivacySmartTip();

    }

    /**
     * True only at entry 9, 14 or 29 (the post-update count if fotaDone is set), when the global
     * setting reads 3 and immediate lock on exit is not already on for this user.
     */
    private boolean showImmediateLockTip() {
        if (!AISuggestion.isFeatureActive())
            return false;
        int userEnter = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        boolean fotaFlag = PrefsUtils.loadPreference(mContext, "AISugegstion",
                "fotaDone", false);
        if (fotaFlag) {
            userEnter = PrefsUtils.loadPreference(mContext, "AISugegstion",
                    "entryAfterFota", 0);
        }
        // A missing setting reads as 0, which never equals 3.
        int doubleClickKey = Settings.Global.getInt(mContext.getContentResolver(),
                "function_key_config_doublepress_type",
                0);
        boolean isLockOnExitSet = Utils.isImmediatelyLock(mContext, mCurrentUserId);
        if ((userEnter == 9 || userEnter == 14 || userEnter == 29)
                && doubleClickKey == 3 && !isLockOnExitSet)
            return true;
        else
            return false;
    }

    /**
     * True when the entry count is in the list below and isAssigned is still false. For example,
     * at entry 10 with the setting not 3 and isAssigned never stored, it returns true.
     */
    private boolean showQuickSwitchTip() {
        if (!AISuggestion.isFeatureActive())
            return false;
        int userEnter = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        boolean fotaFlag = PrefsUtils.loadPreference(mContext, "AISugegstion",
                "fotaDone", false);
        if (fotaFlag) {
            userEnter = PrefsUtils.loadPreference(mContext, "AISugegstion",
                    "entryAfterFota", 0);
        }
        int doubleClickKey = Settings.Global.getInt(mContext.getContentResolver(),
                "function_key_config_doublepress_type",
                0);
        // isAssigned is stored before the check below, so a setting of 3 suppresses the tip on
        // this call and on later calls for as long as isAssigned stays true.
        if (doubleClickKey == 3) {
            PrefsUtils.savePreference(mContext, "QuickSwitchSelectedSecureFolder",
                    "isAssigned", true);
        }
        // The lambda needs an effectively final copy of the count.
        final int count = userEnter;
        if (Arrays.stream(new int[]{1, 10, 15, 30, 45, 60, 80, 100, 150, 200, 300, 400})
                .anyMatch(i -> i == count)) {
            if (!PrefsUtils.loadPreference(mContext, "QuickSwitchSelectedSecureFolder",
                    "isAssigned", false)) {
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    /**
     * True only at entry 2, when privacyTipShown is still true and lastBadgeCount equals -2.
     * privacyTipShown defaults to true when it was never stored. initPrivacySmartTip writes false
     * to it, so the tip is offered once.
     */
    private boolean showPrivacyManagerTip() {
        if (!AISuggestion.isFeatureActive())
            return false;
        int userEnter = PrefsUtils.loadPreference(mContext, NUMBER_OF_TIMES_USER_ENTER,
                Integer.toString(mCurrentUserId), 0);
        boolean fotaFlag = PrefsUtils.loadPreference(mContext, "AISugegstion",
                "fotaDone", false);
        if (fotaFlag) {
            userEnter = PrefsUtils.loadPreference(mContext, "AISugegstion",
                    "entryAfterFota", 0);
        }
        boolean isPrivacyTipNotDone =
                PrefsUtils.loadPreference(mContext, "AISugegstion",
                        "privacyTipShown", true);
        int lastBadgeCount = PrefsUtils.loadPreference(mContext, "AISugegstion",
                "lastBadgeCount", 0);
        if (userEnter == 2) {//PrivacyManager Tip show only one time on second entry
            if (isPrivacyTipNotDone && lastBadgeCount == -2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Configures the privacy popup only when its flag is set and setParent created it.
     * privacyTipShown is cleared here, at configuration time, so later checks return false even if
     * show() never displays the tip.
     */
    private void initPrivacySmartTip() {
        if (showSmartTipPrivacyManager) {
            if (mSemTipPopupPrivacyManager != null) {
                mSemTipPopupPrivacyManager.setMessage(
                        String.format(getString(R.string.privacy_manager_smart_tip_text),
                        getString(R.string.content_suggestion_app_name)));
                mSemTipPopupPrivacyManager.setExpanded(true);
                mSemTipPopupPrivacyManager.setBackgroundColor(
                        mContext.getResources().getColor(R.color.smart_tip_bg_color));
                mSemTipPopupPrivacyManager.setMessageTextColor(
                        mContext.getResources().getColor(R.color.smart_tip_text_color));
                // Closes a popup that is already visible before show() displays it again.
                if (mSemTipPopupPrivacyManager.isShowing()) mSemTipPopupPrivacyManager.dismiss(false);
                PrefsUtils.savePreference(mContext, "AISugegstion",
                        "privacyTipShown", false);
            }
        }
    }

    /**
     * Sets message, expanded state, action and colours on each popup whose flag is set. Nothing
     * appears on screen until show().
     */
    private void initSmartTip() {
        if (showQuickSwitchTip) {
            mSemTipPopupQuickSwitch.setMessage(getString(R.string.quick_switch_smart_tip_text));
            mSemTipPopupQuickSwitch.setExpanded(true);
            mSemTipPopupQuickSwitch.setAction(
                    getString(R.string.quick_switch_smart_tip_action),
                    v -> {
                        // The action opens the quick switch settings and then closes the tip.
                        mContext.startActivity(AISuggestion.getQuickSwitchSettingIntent());
                        if (mSemTipPopupQuickSwitch.isShowing())
                            mSemTipPopupQuickSwitch.dismiss(false);
                    });
            mSemTipPopupQuickSwitch.setBackgroundColor(
                    mContext.getResources().getColor(R.color.smart_tip_bg_color));
            mSemTipPopupQuickSwitch.setMessageTextColor(
                    mContext.getResources().getColor(R.color.smart_tip_text_color));
            mSemTipPopupQuickSwitch.setActionTextColor(
                    mContext.getResources().getColor(R.color.smart_tip_text_color));
        }

        if (showImmediateLockTip) {
            mSemTipPopupImmediateLock.setMessage(getString(R.string.immediate_lock_smart_tip_text));
            mSemTipPopupImmediateLock.setExpanded(true);
            mSemTipPopupImmediateLock.setAction(
                    getString(R.string.immediate_lock_smart_tip_action),
                    v -> {
                        // Opens the timeout settings screen, passing this user's current security
                        // timeout.
                        ComponentName lockAfterTimeActivity = new ComponentName(
                                mContext,
                                KnoxSettingsTimeoutActivity.class);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // If reading the timeout throws, the stack trace is printed and the screen
                        // still opens, just without timeoutValue.
                        try {
                            bundle.putLong("timeoutValue",
                                    PersonaAdapter.getInstance(mContext)
                                            .getKnoxSecurityTimeout(mCurrentUserId));
                        } catch (NoSuchMethodException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // mContext must be an Activity for the cast below; the result comes back
                        // to it under request code 1236.
                        intent.setComponent(lockAfterTimeActivity);
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, 1236);
                        if (mSemTipPopupImmediateLock.isShowing())
                            mSemTipPopupImmediateLock.dismiss(false);
                    });
            mSemTipPopupImmediateLock.setBackgroundColor(
                    mContext.getResources().getColor(R.color.smart_tip_bg_color));
            mSemTipPopupImmediateLock.setMessageTextColor(
                    mContext.getResources().getColor(R.color.smart_tip_text_color));
            mSemTipPopupImmediateLock.setActionTextColor(
                    mContext.getResources().getColor(R.color.smart_tip_text_color));
        }
    }

    /**
     * Shows at most one tip per call, in priority order: privacy manager, then quick switch, then
     * immediate lock. Because the shown tip's flag is cleared, a later call shows the next pending
     * tip. Only the privacy branch checks its popup for null.
     */
    public void show() {
        if (showSmartTipPrivacyManager && mSemTipPopupPrivacyManager != null) {
            Log.d(TAG, "showSmartTipPrivacyManager smartTip show");
            mSemTipPopupPrivacyManager.show(-1);
            showSmartTipPrivacyManager = false;
        } else if (showQuickSwitchTip) {
            Log.d(TAG, "showQuickSwitchTip smartTip show");
            mSemTipPopupQuickSwitch.show(2);
            showQuickSwitchTip = false;
        } else if (showImmediateLockTip) {
            Log.d(TAG, "showImmediateLockTip smartTip show");
            mSemTipPopupImmediateLock.show(2);
            showImmediateLockTip = false;
        }
    }

    /**
     * dismiss() has to run while mContext is still set, and no method that uses mContext may be
     * called afterwards. Only the more-button and customize popups are released here; the other
     * three keep their references.
     */
    public void destroy() {
        dismiss();
        mContext = null;
        mSemTipPopupMoreButton = null;
        mSemTipPopupCustomize = null;
        houseKeeping();
    }

    /**
     * Skips popups that were never created, so it can be called before setParent.
     */
    public void dismiss() {
        if (mSemTipPopupMoreButton != null) {
            if (mSemTipPopupMoreButton.isShowing()) mSemTipPopupMoreButton.dismiss(false);
        }
        if (mSemTipPopupCustomize != null) {
            if (mSemTipPopupCustomize.isShowing()) mSemTipPopupCustomize.dismiss(false);
        }
        if (mSemTipPopupPrivacyManager != null) {
            if (mSemTipPopupPrivacyManager.isShowing()) mSemTipPopupPrivacyManager.dismiss(false);
        }
        if (mSemTipPopupQuickSwitch != null) {
            if (mSemTipPopupQuickSwitch.isShowing()) mSemTipPopupQuickSwitch.dismiss(false);
        }
        if (mSemTipPopupImmediateLock != null) {
            if (mSemTipPopupImmediateLock.isShowing()) mSemTipPopupImmediateLock.dismiss(false);
        }
    }

    private void houseKeeping() {
    }
}
