/*
 * Builds the Secure Folder notification and data-display settings screen, binding each switch to a
 * container policy or system setting and writing changes back when the user toggles it. onCreate
 * looks up the policy service, user id and kiosk state, inflates the preference XML, then
 * getPreferencesReference wires each preference and setCheckButton syncs the caller-ID switch.
 * onResume runs setCheckButton again. Notification toggles write the "Notifications" RCP data
 * policies through PpmWrapper and then notify other components through the two broadcast helpers.
 * The preview switch also drives the enabled state and value of the lock-screen switch through
 * enableLockScreenPref.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.UserInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IKnoxContainerManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.knox.container.RCPPolicy;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DPMUtil;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.common.wrappers.SemClipboardManagerWrapper;

/**
 * Preference fragment whose switches reflect and edit per-user container policies; all listeners
 * are anonymous classes that read the fragment's fields, so those fields must be set in onCreate
 * before any user interaction.
 */
public class KnoxSettingsNotifications extends KnoxSettingsBasePreferenceFragmentV14 {
    private static final String TAG = KnoxSettingsNotifications.class.getSimpleName();

    private static final String CATEGORY_KEY_DATA_DISPLAY = "category_Data_Display";
    private static final String CATEGORY_KEY_NOTIFICATION = "category_notification";


    private static final String PREF_KEY_KNOX_GENERAL_DATA_SHARING = "pref_general_data_sharing_settings";
    private static final String PREF_KEY_KNOX_GENERAL_APP_NOTIFICATIONS = "pref_general_app_notifications";
    private static final String PREF_KEY_KNOX_GENERAL_CALLERID_TO_SHOW = "pref_general_callerid_to_show";
    private static final String PREF_KEY_KNOX_CLIPBOARD_TO_SHOW = "pref_clipboard_to_show";
    private static final String PREF_KEY_KNOX_LOCK_SCREEN_NOTIFICATIONS = "pref_hide_content_on_lockscreen";
    private static final String PREF_KEY_KNOX_NOTIFICATION_PREVIEW = "pref_notification_panel_perview";

    private EnterpriseKnoxManager mEkm;

    private PreferenceCategory mDataToDisplayCategory;
    private PreferenceCategory mNotificationCategory;

    private SwitchPreference mPrefKnoxLockScreenNotifications;
    private SwitchPreference mPrefKnoxNotification;
    private PreferenceScreen mPrefDataSharing;
    private PreferenceScreen mPrefAppNotifications;
    private SwitchPreference mPrefCallerIdToShow;
    private SwitchPreference mPrefClipboardToShow;

    /**
     * User id that every policy and user-setting call targets; stays -1 until onCreate assigns it,
     * so calls made before onCreate would use -1.
     */
    private int personaID = -1;
    private boolean mIsKioskModeEnabled = false;
    /**
     * Starts true and gates the B2C title and summary on the preview switch, the caller-ID switch
     * and the clipboard switch.
     */
    private boolean mIsSecureFolder = true;

    /**
     * Set in getPreferencesReference. When true, the lock-screen and data-sharing preferences are
     * removed, and the preview switch writes the lock-screen policy itself.
     */
    private boolean isDeprecatedSinceFirstQ  = false;
    private SemPersonaManager mPersona = null;

    /**
     * Remote RCP policy service used only by the two broadcast helpers; it is null if the service
     * lookup fails, and the helpers then only log.
     */
    IRCPPolicy mContainerService = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SecurityException and IllegalArgumentException from any step are caught here, so a
        // failure part-way leaves the screen partly wired instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            mPersona = (SemPersonaManager) getActivity().getSystemService("persona");
            mContainerService = IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"));
            mEkm = EnterpriseKnoxManager.getInstance();
            // When TestHelper.isRoboUnitTest() returns true, a fixed id of 150 replaces the real
            // user id, so the policy calls below run without a real user.
            personaID = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
            mIsKioskModeEnabled = SemPersonaManager.isKioskModeEnabled(getContext());

            // The XML must be inflated before getPreferencesReference, because every
            // findPreference call there needs the hierarchy. setCheckButton must come last,
            // because it reads the caller-ID switch that getPreferencesReference assigns or sets
            // to null.
            addPreferencesFromResource(R.xml.knox_settings_notifications);
            getPreferencesReference();
            setCheckButton();
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the caller-ID setting on each resume, so a value changed in another screen or
        // by kiosk mode shows up when the user returns.
        setCheckButton();
        SALogging.getInstance().insertScreenLog("330");
    }

    /**
     * Looks up each preference by key, removes the ones that do not apply to this device or mode,
     * and attaches a listener that turns a toggle into a policy or setting write. A removed
     * preference's field is set to null, and all later code checks for null before touching it.
     */
    private void getPreferencesReference() {
        try {

            isDeprecatedSinceFirstQ = CommonUtils.isDeprecatedSinceFirstQ();

            mDataToDisplayCategory = (PreferenceCategory) findPreference(CATEGORY_KEY_DATA_DISPLAY);
            mNotificationCategory = (PreferenceCategory) findPreference(CATEGORY_KEY_NOTIFICATION);

            mPrefKnoxLockScreenNotifications = (SwitchPreference) getPreferenceManager().findPreference(PREF_KEY_KNOX_LOCK_SCREEN_NOTIFICATIONS);
            // On these platform levels the lock-screen switch is taken off the screen. The preview
            // listener then writes the lock-screen policy together with the preview policy.
            if (isDeprecatedSinceFirstQ) {
                mNotificationCategory.removePreference(mPrefKnoxLockScreenNotifications);
                mPrefKnoxLockScreenNotifications = null;
                }

            if (mPrefKnoxLockScreenNotifications != null) {
            // The switch is checked only when the stored lock-screen sanitize policy is exactly
            // the string "true".
            mPrefKnoxLockScreenNotifications.setChecked(PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen").equals("true"));
            mPrefKnoxLockScreenNotifications
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            try {
                                KnoxLog.d("mPrefKnoxLockScreenNotifications is Changed. " + newValue);
                                // newValue is the switch's new state. The policy is written first
                                // and the broadcast is sent after it, so receivers read the
                                // updated value.
                                if ((boolean) newValue) {
                                    PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen", "true");
                                    KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcast();
                                    KnoxLog.d("[RCPNotificationPolicy]Checked Notifications knox-sanitize-data-lockscreen : " + PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen"));
                                    SALogging.getInstance().insertEventLog("330", "3301", 1L);
                                    SALogging.getInstance().insertStatusLog("3301", "1");
                                } else {
                                    PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen", "false");
                                    KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcast();
                                    KnoxLog.d("[RCPNotificationPolicy]UnChecked Notifications knox-sanitize-data-lockscreen : " + PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen"));
                                    SALogging.getInstance().insertEventLog("330", "3301", 0L);
                                    SALogging.getInstance().insertStatusLog("3301", "0");

                                }
                            } catch (SecurityException | IllegalArgumentException e) {
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }

                            // Returning true lets the switch take newValue, even if the policy
                            // write threw and was only logged.
                            return true;
                        }
                    });
            }
            // Notifications Preview
            mPrefKnoxNotification = (SwitchPreference) findPreference(PREF_KEY_KNOX_NOTIFICATION_PREVIEW);
            if(mPrefKnoxNotification != null && mIsSecureFolder){
                mPrefKnoxNotification.setTitle(R.string.lock_screen_notifications_title_b2c);
                mPrefKnoxNotification.setSummary(R.string.lock_screen_notifications_summary_b2c);
            }

            if (mPrefKnoxNotification != null) {
                // The preview switch is the inverse of the sanitize policy. For example,
                // "knox-sanitize-data" = "false" means content is not sanitized, so the preview
                // switch shows as on.
                mPrefKnoxNotification.setChecked(PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data").equals("false"));
                mPrefKnoxNotification
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                try {
                                    KnoxLog.d("mPrefKnoxNotification is Changed");
                                    // The listener runs before the switch changes, so isChecked()
                                    // still holds the old state. The old state being false means
                                    // the user is turning the preview on.
                                    if (!mPrefKnoxNotification.isChecked()) {
                                        if(isDeprecatedSinceFirstQ){
                                            // The lock-screen switch was removed on this platform,
                                            // so its policy is cleared here directly to match the
                                            // preview being on.
                                            PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen", "false");
                                        }
                                        PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data", "false");
                                        // Turning the preview on re-enables the lock-screen switch
                                        // and restores its normal summary.
                                        enableLockScreenPref(true);
                                        // Each direction sends the gear-manager broadcast with the
                                        // sanitize value just written ("false" here, "true" below)
                                        // and then the general policy broadcast.
                                        KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcastToGearManager("false");
                                        KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcast();
                                        KnoxLog.d("[RCPNotificationPolicy]Checked Notifications knox-sanitize-data : " + PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data"));
                                        SALogging.getInstance().insertEventLog("330", "3300", 1L);
                                        SALogging.getInstance().insertStatusLog("3300", "1");
                                    } else {
                                        if(isDeprecatedSinceFirstQ){
                                            // Turning the preview off on this platform also sets
                                            // lock-screen sanitizing to "true", because no switch
                                            // is left to control it.
                                            PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen", "true");
                                        }
                                        PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data", "true");
                                        // Disabling the lock-screen switch also forces its policy
                                        // to "true" if it was unchecked (see
                                        // enableLockScreenPref).
                                        enableLockScreenPref(false);
                                        KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcastToGearManager("true");
                                        KnoxSettingsNotifications.this.sendRCPPolicyChangedBroadcast();
                                        KnoxLog.d("[RCPNotificationPolicy]UnChecked Notifications knox-sanitize-data : " + PpmWrapper.getRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data"));
                                        SALogging.getInstance().insertEventLog("330", "3300", 0L);
                                        SALogging.getInstance().insertStatusLog("3300", "0");
                                    }
                                } catch (SecurityException | IllegalArgumentException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                                return true; // change should take place
                            }
                        });
            }

            // Sets the initial state to match what enableLockScreenPref(false) shows: with the
            // preview off, the lock-screen switch is greyed out with the default summary. No
            // policy is written here.
            if (mPrefKnoxNotification != null && mPrefKnoxLockScreenNotifications != null && !mPrefKnoxNotification.isChecked()) {
                mPrefKnoxLockScreenNotifications.setEnabled(false);
                mPrefKnoxLockScreenNotifications.setSummary(R.string.lock_screen_notifications_hide_contents_on_lockscreen_default_summary);
            }

            mPrefDataSharing = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_DATA_SHARING);
            if (isDeprecatedSinceFirstQ) {
                mDataToDisplayCategory.removePreference(mPrefDataSharing);
                mPrefDataSharing = null;
            }

            // The data-sharing entry is null here either when the XML lacks it or when it was
            // removed on newer platforms.
            if (mPrefDataSharing != null) {
                mPrefDataSharing
                        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                Intent intent = new Intent(getActivity(), KnoxSettingsDataToShareActivity.class);
                                startActivity(intent);
                                SALogging.getInstance().insertEventLog("330", "3305");
                                // Returning false reports the click as not consumed; the detail
                                // screen has already been started above.
                                return false;
                            }
                        });
            }

            mPrefAppNotifications = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_APP_NOTIFICATIONS);

            if (mPrefAppNotifications != null) {

                mPrefAppNotifications
                        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                try {
                                    // Builds an explicit intent for the system Settings
                                    // notification screen. The extras ask it to show up-navigation
                                    // and to use this app's package and string resource as its
                                    // title.
                                    Intent appNotificationsIntent = new Intent();
                                    appNotificationsIntent.putExtra(":settings:show_navigation_up", true);
                                    appNotificationsIntent.putExtra(":settings:show_fragment_title_res_package_name", getActivity().getApplication().getPackageName());
                                    appNotificationsIntent.putExtra(":settings:show_fragment_title_resid", R.string.knox_general_app_notifications);
                                    Bundle args = new Bundle();
                                    args.putBoolean("need_search_icon_in_action_bar", false);
                                    appNotificationsIntent.putExtra(":settings:show_fragment_args", args);
                                    appNotificationsIntent.setClassName("com.android.settings", "com.android.settings.Settings$ConfigureNotificationSettingsActivity");
                                    appNotificationsIntent.putExtra("extra_show_multi_pane_layout", false);

                                    try {
                                        // ActivityNotFoundException is caught separately, so a
                                        // device without that Settings activity only logs, and no
                                        // usage event is recorded.
                                        startActivity(appNotificationsIntent);

                                        SALogging.getInstance().insertEventLog("330", "3302");
                                    } catch (ActivityNotFoundException e) {
                                        Log.e(TAG, "Exception: " + e.getMessage());
                                    }
                                } catch (SecurityException | IllegalArgumentException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                                return false;
                            }
                        });
            }

            mPrefCallerIdToShow = (SwitchPreference) findPreference(PREF_KEY_KNOX_GENERAL_CALLERID_TO_SHOW);
            // Caller ID is kept only on voice-capable devices, outside kiosk mode, when
            // mIsSecureFolder is true; otherwise the switch is removed and its field set to null.
            if (mPrefCallerIdToShow != null && !(CommonUtils.isVoiceCapable(getActivity()) && !mIsKioskModeEnabled && (mIsSecureFolder == true))) {
                mDataToDisplayCategory.removePreference(mPrefCallerIdToShow);
                mPrefCallerIdToShow = null;
            }

            if (mPrefCallerIdToShow != null) {
                mPrefCallerIdToShow
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                try {
                                    KnoxLog.d("mPrefCallerIdToShow is Changed");

                                    // As with the preview switch, isChecked() is still the old
                                    // state, so negating it gives the new state. For example, from
                                    // unchecked: checked becomes true and the stored value becomes
                                    // 1.
                                    final boolean caller_id_to_show_checked = !mPrefCallerIdToShow.isChecked();
                                    final int caller_id_to_Show = mPrefCallerIdToShow.isChecked() ? 0 : 1;

                                    UserManager userManager = (UserManager) getActivity().getSystemService(Context.USER_SERVICE);
                                    // A null UserInfo for personaID skips the setting write, but
                                    // the cross-profile contacts call below still runs.
                                    UserInfo mSemUserInfo = userManager.getUserInfo(personaID);
                                    
                                    if (getActivity() != null && mSemUserInfo != null) {
                                    // The key combines a fixed prefix with the current user's name
                                    // and is written for user handle 0. setCheckButton reads the
                                    // same key back with the same handle.
                                    Settings.System.putIntForUser(getActivity().getContentResolver(), "caller_id_to_show_" + userManager.getUserName(), caller_id_to_Show, 0);
                                    }
                                    // Showing caller ID enables cross-profile contact search;
                                    // hiding it disables that search.
                                    if (caller_id_to_show_checked) {
                                        DPMUtil.setCrossProfileContactsSearchDisabled(getActivity(), false);
                                        SALogging.getInstance().insertEventLog("330", "3303", 1L);
                                        SALogging.getInstance().insertStatusLog("3302", "1");
                                    } else {
                                        DPMUtil.setCrossProfileContactsSearchDisabled(getActivity(), true);
                                        SALogging.getInstance().insertEventLog("330", "3303", 0L);
                                        SALogging.getInstance().insertStatusLog("3302", "0");
                                    }

                                } catch (SecurityException | IllegalArgumentException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                                return true;
                            }
                        });
            }

            mPrefClipboardToShow = (SwitchPreference) findPreference(PREF_KEY_KNOX_CLIPBOARD_TO_SHOW);

            boolean isClipboardEnabled = SemClipboardManagerWrapper.isEnabled(getContext());
            Log.d(TAG, "Clipboard enabled : " + isClipboardEnabled);

            // By Java precedence this reads !isClipboardEnabled || (mPrefClipboardToShow != null
            // && !mIsSecureFolder). A disabled clipboard removes the switch whatever the other
            // values are.
            if (!isClipboardEnabled || mPrefClipboardToShow != null && (mIsSecureFolder == false)) {
                mDataToDisplayCategory.removePreference(mPrefClipboardToShow);
                mPrefClipboardToShow = null;
            }

            if (mPrefClipboardToShow != null) {
                // The initial state comes from the owner-sharing clipboard policy for personaID,
                // not from a stored preference value.
                mPrefClipboardToShow.setChecked(PpmWrapper.isShareClipboardDataToOwnerAllowed(getActivity(), personaID));

                mPrefClipboardToShow
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                boolean allow;
                                KnoxLog.d("mPrefClipboardToShow is Changed");
                                allow = false;
                                // isChecked() is still the old state, so the unchecked branch is
                                // the user turning sharing on. It asks the RCP policy for true;
                                // the other branch asks for false.
                                if (!mPrefClipboardToShow.isChecked()) {

                                    try {
                                        // Same user-id choice as in onCreate, made again so that
                                        // this call does not depend on the stored personaID.
                                        int userId = !TestHelper.isRoboUnitTest() ? UserHandleWrapper.semGetMyUserId() : 150;
                                        KnoxContainerManager kcmInstance = mEkm.getKnoxContainerManager(getActivity(), userId);
                                        if (kcmInstance != null) {
                                            RCPPolicy rcpPolicy = kcmInstance.getRCPPolicy();
                                            if (rcpPolicy != null) {
                                                // allow stays false if the container manager or
                                                // policy object is null or the call throws. The
                                                // switch change is then rejected below.
                                                allow = rcpPolicy.allowShareClipboardDataToOwner(true);
                                            }
                                        }
                                        // In this branch the usage event is recorded even when the
                                        // policy call fails. The turn-off branch records it only
                                        // when a policy object was found.
                                        SALogging.getInstance().insertEventLog("330", "3304", 1L);
                                        SALogging.getInstance().insertStatusLog("3303", "1");
                                    } catch (SecurityException se) {
                                        KnoxLog.e(TAG, "SecurityException: " + se);
                                    } catch (NullPointerException e) {
                                        KnoxLog.e(TAG, "NullPointerException: " + e);
                                    }
                                } else {

                                    try {
                                        int userId = !TestHelper.isRoboUnitTest() ? UserHandleWrapper.semGetMyUserId() : 150;
                                        KnoxContainerManager kcmInstance = mEkm.getKnoxContainerManager(getActivity(), userId);
                                        if (kcmInstance != null) {
                                            RCPPolicy rcpPolicy = kcmInstance.getRCPPolicy();
                                            if (rcpPolicy != null) {
                                                allow = rcpPolicy.allowShareClipboardDataToOwner(false);
                                                SALogging.getInstance().insertEventLog("330", "3304", 0L);
                                                SALogging.getInstance().insertStatusLog("3303", "0");
                                            }
                                        }
                                    } catch (SecurityException se) {
                                        KnoxLog.e(TAG, "SecurityException: " + se);
                                    } catch (NullPointerException e) {
                                        KnoxLog.e(TAG, "NullPointerException: " + e);
                                    }
                                }

                                // A failed policy call is logged and the switch keeps its
                                // previous state, so the UI matches the policy.
                                if (!allow) {
                                    KnoxLog.e(TAG, "allowShareClipboardDataToOwner failed");
                                    return false;
                                }
                                return true;
                            }
                        });
            }

        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Keeps the lock-screen switch consistent with the preview switch and does nothing when that
     * switch was removed. enable=false with the switch unchecked first writes "true" and checks
     * it, so hidden previews always come with hidden lock-screen content.
     */
    private void enableLockScreenPref(boolean enable) {

        try {
            // Enable/Disable Hide contents on lockscreen according to the state of Notification Preview
            KnoxLog.d(" enableLockScreenPref " + enable);

            if (mPrefKnoxLockScreenNotifications != null) {

                if (!enable && !mPrefKnoxLockScreenNotifications.isChecked()) {
                    // if preview is fully off, apply the setting too
                    PpmWrapper.setRCPDataPolicy(getActivity(), "Notifications", "knox-sanitize-data-lockscreen", "true");
                    mPrefKnoxLockScreenNotifications.setChecked(true);
                }

                // Enabling only unlocks the switch and changes its summary. Its value and policy
                // stay as they were, so the user's earlier choice comes back.
                mPrefKnoxLockScreenNotifications.setEnabled(enable);
                if (enable) {
                    mPrefKnoxLockScreenNotifications.setSummary(R.string.lock_screen_notifications_hide_contents_on_lockscreen_summary);
                } else {
                    mPrefKnoxLockScreenNotifications.setSummary(R.string.lock_screen_notifications_hide_contents_on_lockscreen_default_summary);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    /**
     * Syncs the caller-ID switch from the stored user setting and the container policy. It is safe
     * to call repeatedly and does nothing when the switch was removed.
     */
    private void setCheckButton() {
        try {
            if (mPrefCallerIdToShow != null) {

                UserManager userManager = (UserManager) getActivity().getSystemService(Context.USER_SERVICE);
                UserInfo mSemUserInfo = userManager.getUserInfo(personaID);

                // Returns early when no UserInfo exists for personaID; the switch then keeps
                // whatever state it had.
                if (mSemUserInfo == null || getActivity() == null) return;

                // The switch is editable only when the policy allows caller info and kiosk mode is
                // off.
                if (isCallerToShowEnabled() && !mIsKioskModeEnabled)
                    mPrefCallerIdToShow.setEnabled(true);
                else {
                    // disable the checkbox; in kiosk mode also reset the stored value
                    mPrefCallerIdToShow.setEnabled(false);
                    if (mIsKioskModeEnabled) {
                        // Kiosk mode resets the stored value to 0, so the check below shows the
                        // switch as off.
                        Settings.System.putIntForUser(getActivity().getContentResolver(), "caller_id_to_show_" + userManager.getUserName(), 0 , 0);
                    }
                }

                // The switch shows as checked only if the stored value is 1 and the policy still
                // allows caller info. For example, a stored 1 with caller info now blocked shows
                // unchecked, but the stored value is left unchanged.
                boolean current = Settings.System.getIntForUser(getActivity()
                        .getContentResolver(), "caller_id_to_show_" + userManager.getUserName(), 0, 0) == 1
                        && isCallerToShowEnabled();

                // setChecked here does not trigger the change listener, so syncing writes no
                // setting.
                mPrefCallerIdToShow.setChecked(current);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            KnoxLog.e(TAG, "setCheckButton error message : " + e.getMessage());
        }
    }


    /**
     * Check if CallerToShow settings is enabled.
     */
    private boolean isCallerToShowEnabled() {
        try {
            // Asks the container policy service, fetched fresh on each call, rather than using
            // mContainerService, which is a different RCP policy interface.
            IKnoxContainerManager kcmService = IKnoxContainerManager.Stub.asInterface(
                    ServiceManagerWrapper.getService("mum_container_policy"));
            if (kcmService == null) {
                KnoxLog.v(TAG, "isCallerToShow(): IKnoxContainerManager is null");
                return false;
            }
            // Both must hold: the caller-info option is enabled for personaID (true is the passed
            // default), and contact export is exactly "false". "false".equals also treats a null
            // policy as not enabled.
            return kcmService.isSettingsOptionEnabledInternal(personaID, "option_callerinfo", true) &&
                    "false".equals(PpmWrapper.getRCPDataPolicy(getActivity(), "Contacts", "knox-export-data"));
        } catch (Exception e) {
            KnoxLog.v(TAG, "checkCallerPermission(): Exception " + e.getMessage());
        }
        // Reached on any exception, including a RemoteException from the service call, so the
        // feature counts as disabled whenever it cannot be checked.
        return false;
    }

    /**
     * Passes the sanitize value just written ("true" or "false") and personaID to the RCP policy
     * service. It is called only from the preview switch listener.
     */
    private void sendRCPPolicyChangedBroadcastToGearManager(String enabled) {
        try {
            if (mContainerService != null) {
                // The remote call is made on the caller's thread, which here is the UI thread
                // inside a preference listener.
                mContainerService.sendRCPPolicyChangedBroadcastToGearManager(enabled, personaID);
            } else {
                KnoxLog.i(TAG, "----- sendRCPPolicyChangedBroadcastToGearManager(): KnoxMUMRCPPolicyService is null, cant send RCP broadcast");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Sent after each notification policy write, so other components re-read the per-user RCP
     * policies.
     */
    private void sendRCPPolicyChangedBroadcast() {
        try {
            if (mContainerService != null) {
                // Only personaID is passed, so receivers must query the policy values themselves.
                mContainerService.sendRCPPolicyChangedBroadcast(personaID);
            } else {
                // Without the service the broadcast is skipped and only logged; the policy value
                // has already been stored.
                KnoxLog.i(TAG, "----- sendRCPPolicyChangedBroadcast(): KnoxMUMRCPPolicyService is null, cant send RCP broadcast");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
