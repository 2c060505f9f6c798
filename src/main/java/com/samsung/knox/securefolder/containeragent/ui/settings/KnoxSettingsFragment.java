/*
 * Builds and drives the main settings screen of the Knox secure folder: it loads the preference
 * XML, finds each preference by key, and wires click or change handlers that start sub-screens,
 * write system settings or record logging events. onCreate sets things up once, and onResume
 * refreshes the lock-type summary, timeout summary, policy-driven enabled states and the update
 * card each time the screen returns. mSomethingLockType is shared state: getPreferencesReference
 * and setLockTypeSummary set it, and updatePreference and setCheckButton read it. Two listeners
 * keep the screen current from outside: a content observer on hide_secure_folder_flag updates the
 * hide switch, and a desktop-mode listener re-runs updatePreference and setCheckButton. onDestroy
 * unregisters both of them.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.IRCPPolicy;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.android.securefolder.fwwrapper.ContentObserverWrapper;
import com.samsung.android.securefolder.fwwrapper.ContentResolverWrapper;
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;
import com.samsung.android.securefolder.fwwrapper.ServiceManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.ui.SecureFolderHideDialogActivity;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateCardPreference;
import com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupRestoreActivity;

import java.util.Locale;
import androidx.preference.SeslPreferenceMembersKt;
import com.samsung.android.app.SemDialogMembersKt;

/**
 * Preference fragment for the container's top-level settings; it also implements the
 * change-listener interface, whose onPreferenceChange forwards timeout changes to
 * changeKNOXTimeout.
 */
public class KnoxSettingsFragment extends KnoxSettingsBasePreferenceFragmentV14
        implements Preference.OnPreferenceChangeListener {

    private static final String TAG = KnoxSettingsFragment.class.getSimpleName();
    /**
     * findPreference looks up these key strings in the hierarchy inflated from
     * knox_settings_main_b2c, so each one must match a key in that XML or the lookup returns null
     * and the related setup is skipped.
     */
    private static final String CATEGORY_KEY_SECURITY = "category_security";
    private static final String PREF_KEY_MYKNOX_BNR = "pref_general_backup_and_restore";
    private static final String PREF_KEY_NOTIFICATION_AND_DISPLAY = "pref_notification_and_display";
    private static final String PREF_KEY_QUICK_SWITCH = "pref_quick_switch";
    private static final String PREF_KEY_KNOX_GENERAL_ACCOUNTS = "pref_general_accounts";
    private static final String PREF_KEY_KNOX_GENERAL_APPLICATION_MANAGER = "pref_general_application_manager";
    private static final String PREF_KEY_KNOX_GENERAL_ABOUT_KNOX = "pref_general_about_knox";
    private static final String PREF_KEY_KNOX_SECURITY_LOCKTYPE = "pref_security_locktype";
    private static final String PREF_KEY_KNOX_SECURITY_OTHER_SECURITY_SETTINGS = "pref_security_other_security_settings";
    private static final String PREF_KEY_KNOX_SECURITY_TIMEOUT = "pref_samsung_timeout";
    private static final String PREF_KEY_KNOX_SHOW_HIDE_SECUREFOLDER = "pref_hide_secure_folder";
    private static final String PREF_KEY_MORE_SETTINGS = "pref_more_setings";
    private static final String PREF_KEY_VISIBLE_PATTERN = "pref_visible_pattern";
    private static final String PREF_KEY_MAIN_FRAGMENT = "mainFragement";
    private static final String PREF_SF_UPDATE_CARD = "pref_sf_update_card";
    /**
     * Key inside the "EXISTING_LOCK_TYPE" preference file where setLockTypeSummary stores a tag
     * such as LOCK_TYPE_PIN for the current lock.
     */
    private static final String PREF_KEY_EXISTING_LOCK_TYPE = "pref_lock_type";

    private PreferenceScreen mMoreSettings;
    private PreferenceScreen mPrefAccount;
    private PreferenceScreen mPrefAppliactionManger;
    private PreferenceScreen mPrefAboutKnox;
    private PreferenceScreen mPrefLocktype;
    private PreferenceScreen mPrefTimeout;
    private PreferenceScreen mPrefMyKnoxBackupAndRestore;
    private SwitchPreference mPrefHideShowSecureFolder;
    private SwitchPreference mPrefVisiblePattern;
    private PreferenceScreen mPrefNotificationAndDisplay;
    private PreferenceCategory mSecurityCategory;
    private SFUpdateCardPreference mPrefSFUpdateCard;
    private PreferenceScreen mPrefOtherSecuritySettings;
    private PreferenceScreen mMainFragment;
    private PreferenceScreen mQuickSwitch;
    /**
     * True only while the stored password quality is PASSWORD_QUALITY_SOMETHING.
     * setLockTypeSummary resets it on every resume, and updatePreference and setCheckButton use it
     * to decide whether the visible-pattern switch is shown and refreshed.
     */
    private boolean mSomethingLockType = false;

    private final AlertDialog mAlertDialog = null;
    /**
     * Parallel arrays of equal length: timeOutValues holds millisecond strings from resources, and
     * timeOutEntries holds the matching display text built by initTimeOutEntries.
     */
    private String[] timeOutEntries = null;
    private String[] timeOutValues = null;

    /**
     * Only its null state is used: setCheckButton skips all policy-driven enabling when the
     * service lookup in onCreate returned null.
     */
    private IRCPPolicy mContainerService = null;
    private ContentResolver mContentResolver;
    private EnterpriseKnoxManager mEkm;
    /**
     * Stays -1 until onCreate sets it, so getPreferencesReference must run after onCreate's
     * earlier steps.
     */
    private int personaID = -1;
    private static final int PASSWORD_QUALITY_SMARTCARDNUMERIC = 458752; // 0x70000
    /**
     * onActivityResult uses this code to record whether the fingerprint is a supplement: true on
     * RESULT_OK and false on RESULT_CANCELED.
     */
    private static final int REQUEST_CODE_FINGERPRINT = 1014;
    /**
     * Same value as the literal request code that the timeout preference passes to
     * startActivityForResult; onActivityResult has no branch for it, so the new timeout appears
     * through onResume.
     */
    private static final int RESULT_CODE_TIMEOUT = 1236;
    /**
     * When an activity started with this request code returns RESULT_OK, onActivityResult finishes
     * the host activity.
     */
    private static final int REQUEST_CODE = 1234;
    private SemDesktopModeManager mDesktopModeManager = null;
    private SemDesktopModeManager.DesktopModeListener mDesktopModeListener = null;
    private String mSecureFolderFeatureName = null;

    private boolean mAlivePrivacyEnabled = false;
    /**
     * Evaluated once, when the fragment object is constructed. onResume removes the quick switch
     * entry unless both this flag and mAlivePrivacyEnabled are true.
     */
    private boolean mSideKeySupported= SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_SETTINGS_SUPPORT_FUNCTION_KEY_MENU");

    /**
     * Observes changes of the hide_secure_folder_flag setting
     */
    private final ContentObserverWrapper contentObserver = new ContentObserverWrapper(new Handler()) {
        // Runs on the looper of the thread that built the fragment, because the wrapper's Handler
        // was created without a looper argument during field initialisation.
        @Override
        public void onChange(boolean selfChange, Uri uri, int flags) {
            KnoxLog.d(TAG, "onChange " + selfChange + " / " + uri + " / " + flags);

            try {
                // The observer is registered for this one URI, but the check guards against
                // notifications for any other URI.
                if (uri.equals(Settings.Secure.getUriFor("hide_secure_folder_flag"))) {
                    // The flag is read for user 0 with default 0. A value of 0 means shown, so the
                    // switch is checked; any other value unchecks it.
                    final int newStatus = SettingsWrapper.getIntForUser(
                            getContentResolver(), "hide_secure_folder_flag", 0,
                            0, "secure"); //User 0 for when in Knox Settings
                    // The observer is registered in onCreate before getPreferencesReference runs,
                    // and getPreferencesReference can return early, so the switch field may still
                    // be null when a change arrives.
                    if (mPrefHideShowSecureFolder != null) {
                        mPrefHideShowSecureFolder.setChecked(newStatus == 0 ? true : false);
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every step sits in one try block: a SecurityException or IllegalArgumentException at any
        // step skips all the steps after it. For example, a failure in the service lookup would
        // leave the preference XML unloaded.
        try {
            KnoxLog.i(TAG, "onCreate");
            super.onCreate(savedInstanceState);
            mEkm = EnterpriseKnoxManager.getInstance();
            // The binder lookup can yield a null interface, and setCheckButton treats that as "no
            // container policy available".
            mContainerService = IRCPPolicy.Stub.asInterface(ServiceManagerWrapper.getService("mum_container_rcp_policy"));
            personaID = UserHandleWrapper.semGetMyUserId();

            mAlivePrivacyEnabled = AISuggestion.isFeatureActive();
            // The values must be loaded before initTimeOutEntries, because that method sizes its
            // entries array from them.
            timeOutValues = this.getResources().getStringArray(R.array.security_timeout_values);
            initTimeOutEntries();
            // The XML has to be inflated before getPreferencesReference, since every
            // findPreference call depends on it.
            addPreferencesFromResource(R.xml.knox_settings_main_b2c);
            registerContentObserver();
            mDesktopModeManager = (SemDesktopModeManager) getActivity().getSystemService("desktopmode");

            if (mDesktopModeManager != null) {
                // A desktop-mode change can alter which preferences are enabled, for example the
                // lock type in desktop PC mode, so both refresh methods run again.
                mDesktopModeListener = new SemDesktopModeManager.DesktopModeListener() {
                    @Override
                    public void onDesktopModeStateChanged(SemDesktopModeState semDesktopModeState) {
                        Log.d(TAG, "KnoxSettingsFragment Desktopmode state is changed");
                        updatePreference();
                        setCheckButton();
                    }
                };

                mDesktopModeManager.registerListener(mDesktopModeListener);
            }
            // Preference lookup must come before setCheckButton, whose enable and colour changes
            // only act on fields that are already resolved.
            getPreferencesReference();
            setCheckButton();
            String sfCurrentVersion = CommonUtils.getSecureFolderVersion(getContext());
            String sfVersionBeforeUpdate =
                    PrefsUtils.loadPreference(getContext(), "PREF_SECURE_FOLDER", "SECURE_FOLDER_VERSION", null);
            // A null saved version also counts as different. With current "1.2" and no stored
            // value, the update flag is cleared. Only the flag is written; SECURE_FOLDER_VERSION
            // is read but left unchanged here.
            if (sfCurrentVersion != null && !sfCurrentVersion.equals(sfVersionBeforeUpdate)) {
                // Installed version differs from the saved one, so clear the update flag
                SharedPreferences sharedPref = SFUpdateUtils.getSharedPref(getContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("SF_UPDATE_AVAILABLE", false).apply();
            }

            // set default secure folder feature name if none is stored
            mSecureFolderFeatureName = SettingsWrapper.getStringForUser(
                    getContext().getContentResolver(),
                    "secure_folder_feature_name",
                    0, "system");
            // The default "fingerprint_plus" is written to the user-0 system table only when
            // nothing is stored. mSecureFolderFeatureName itself remains null after this write.
            if (mSecureFolderFeatureName == null) {
                SettingsWrapper.putStringForUser(
                        getContext().getContentResolver(),
                        "secure_folder_feature_name",
                        "fingerprint_plus",
                        0, "system");
            }
        } catch (SecurityException | IllegalArgumentException exception) {
            Log.e(TAG, "Exception: " + exception.getMessage());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        alignListViewToActionBarTitle();
    }

    private View getActionBarTitle() {
        // The title id is resolved by name from the framework package. If it cannot be found, the
        // view lookup yields no view and alignment is skipped by the null check below.
        int id = this.getResources().getIdentifier("action_bar_title", "id", "android");
        return (View) getActivity().findViewById(id);
    }

    private void alignListViewToActionBarTitle() {
        ListView listView = (ListView) getActivity().findViewById(android.R.id.list);
        View titleTextView = getActionBarTitle();

        if (listView != null && titleTextView != null) {
            // Only the left padding is copied from the title, so list rows line up with the title
            // text; the top, right and bottom padding keep their values.
            listView.setPadding(
                    titleTextView.getPaddingLeft(),
                    listView.getPaddingTop(),
                    listView.getPaddingRight(),
                    listView.getPaddingBottom() );
        }
    }

    @Override
    public void onResume() {
        try {
            KnoxLog.i(TAG, "onResume");
            super.onResume();
            // Must run before setCheckButton and updatePreference, because it recomputes
            // mSomethingLockType, which both of them read.
            setLockTypeSummary();
            // The entries are rebuilt so that the strings follow the current locale if the
            // language changed while the screen was paused.
            initTimeOutEntries();
            // The timeout is read fresh for this user, so a value changed in the timeout activity
            // shows up here without any result handling.
            final long currentTimeout = PersonaAdapter.getInstance(getContext()).getKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId());
            if (mPrefTimeout != null) {
                mPrefTimeout.setDefaultValue(String.valueOf(currentTimeout));
            }
            updateTimeoutPreferenceDescription(currentTimeout);
            setCheckButton();
            updatePreference();
            SharedPreferences sharedPref = SFUpdateUtils.getSharedPref(getActivity());
            if (mMainFragment != null) {
                // The card is added or removed on every resume from the update flag, so a card
                // removed through removeSFUpdateCardPref comes back while the flag is still true.
                if (sharedPref.getBoolean("SF_UPDATE_AVAILABLE", false)) {
                    mMainFragment.addPreference(mPrefSFUpdateCard);
                } else {
                    mMainFragment.removePreference(mPrefSFUpdateCard);
                }
            }

            Log.e(TAG, "ALIVE_PRIVACY_FEATURE_SUPPORTED" + " " + mAlivePrivacyEnabled);

            // The quick switch entry is removed unless both the feature check and side-key support
            // are true; this fragment never adds it back.
            if (mSecurityCategory != null && (!mAlivePrivacyEnabled || !mSideKeySupported)) {
                mSecurityCategory.removePreference(mQuickSwitch);
            }

            if(mPrefAboutKnox != null){
                mPrefAboutKnox.setTitle(getString(R.string.knox_general_about_secure_folder));
                // A badge widget marks the About entry while an update is flagged; a layout
                // resource of 0 clears the badge again.
                if (sharedPref.getBoolean("SF_UPDATE_AVAILABLE", false)) {
                    mPrefAboutKnox.setWidgetLayoutResource(R.layout.sf_update_badge);
                } else {
                    mPrefAboutKnox.setWidgetLayoutResource(0);
                }
            }
            SALogging.getInstance().insertScreenLog("300");
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /**
     * Keeps the visible-pattern switch inside the security category only while the lock is a
     * pattern, and disables backup and restore while the restore-state flag is set.
     */
    private void updatePreference() {
        KnoxLog.i(TAG, "updatePreference : " + mSomethingLockType);
        if (mSecurityCategory != null) {
            if (!mSomethingLockType) {
                if (mPrefVisiblePattern != null) {
                    KnoxLog.i(TAG, "remove mPrefVisiblePattern");
                    mSecurityCategory.removePreference(mPrefVisiblePattern);
                }
            } else {
                if (mPrefVisiblePattern != null) {
                    KnoxLog.i(TAG, "add mPrefVisiblePattern");
                    mSecurityCategory.addPreference(mPrefVisiblePattern);
                }
            }
        }
        if (mPrefMyKnoxBackupAndRestore != null) {
            boolean smartSwitchState = DBUtils.getSmartSwitchRestoreState(getContext(), "IS_SMARTSWITCH_DATA_PRESENT");
            Log.d(TAG, "SmartSwitchAlias Restore State is :" + smartSwitchState);
            // Backup and restore is only ever disabled here, never enabled again, so it stays
            // disabled for the fragment's lifetime once the flag has been seen as true.
            if (smartSwitchState == true) {
                mPrefMyKnoxBackupAndRestore.setEnabled(false);
            }
        }
    }

    /**
     * Builds display text for each timeout value. Indices 0 and 1 and the last index get fixed
     * strings; each index in between gets its millisecond value as whole minutes. This needs at
     * least three values, or the final assignment overruns the array.
     */
    private void initTimeOutEntries() {
        timeOutEntries = new String[timeOutValues.length];
        int i = 0;
        timeOutEntries[i++] = getString(R.string.lock_automatically_each_time_you_leave_app);
        timeOutEntries[i++] = getString(R.string.lock_automatically_when_screen_turns_off);
        for (; i < timeOutValues.length-1; i++) {
            timeOutEntries[i] = String
                    .valueOf((Integer.parseInt(timeOutValues[i]) / 1000) / 60);  //Entry displayed in minutes
        }
        timeOutEntries[i] = getString(R.string
                .text_security_timeout_msg_installing_or_restarting_b2c);
    }

    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        Log.d(TAG, "onPreferenceTreeClick" + preference.getKey() + " selected" + SystemClock.currentThreadTimeMillis());
        // The first test needs a non-null key; the second calls equals on the constant, which
        // returns false for a null key, so a preference without a key takes the debounce branch.
        if ((preference.getKey() != null && PREF_KEY_KNOX_SHOW_HIDE_SECUREFOLDER.equals(preference.getKey())
        ) || PREF_KEY_VISIBLE_PATTERN.equals(preference.getKey())) {
            return super.onPreferenceTreeClick(preference);
        } else {
            preference.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    preference.setEnabled(true);
                }
            }, 200);//disable briefly to prevent double touch
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Resolves each preference field by key and attaches its handler. If the persona info is null,
     * it returns before any lookup, leaving every field null, which is why later methods check
     * each field for null.
     */
    private void getPreferencesReference() {
        KnoxLog.i(TAG, "getPreferencesReference");
        try {
            if (PersonaAdapter.getInstance(getContext()).getPersonaInfo(personaID) == null) {
                KnoxLog.i(TAG, "getPreferencesReference: pInfo is null");
                return;
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException |
                IllegalArgumentException | PersonaAdapter.PersonaVersionException |
                ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        mPrefSFUpdateCard = (SFUpdateCardPreference) findPreference(PREF_SF_UPDATE_CARD);

        mPrefLocktype = (PreferenceScreen) findPreference(PREF_KEY_KNOX_SECURITY_LOCKTYPE);
        if (mPrefLocktype != null) {
            // Each click handler returns false, so the click is not marked as handled and
            // onPreferenceTreeClick still runs, applying the 200 ms double-tap guard.
            mPrefLocktype.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    KnoxLog.i(TAG, mPrefLocktype.getTitle() + " clicked");
                    Intent i = new Intent();
                    i.putExtra(":settings:show_fragment_title_resid_knox",
                            R.string.knox_security_locktype);
                    // The lock change screen is reached through an intent action with is_knox set
                    // and a title resource extra. If no activity handles the action, the exception
                    // is logged and no event is recorded.
                    i.setAction("com.samsung.android.knox.intent.action.CHANGE_PASSWORD");
                    i.putExtra("is_knox", true);
                    try {
                        startActivity(i);
                        SALogging.getInstance().insertEventLog("300", "3001");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        mMainFragment = (PreferenceScreen) findPreference(PREF_KEY_MAIN_FRAGMENT);

        mSecurityCategory = (PreferenceCategory) findPreference(CATEGORY_KEY_SECURITY);
        mPrefVisiblePattern = (SwitchPreference) findPreference(PREF_KEY_VISIBLE_PATTERN);
        // The switch is removed unless the stored quality is PASSWORD_QUALITY_SOMETHING. This is
        // the only place in this method that sets mSomethingLockType to true.
        if (mPrefVisiblePattern != null && mSecurityCategory != null) {
            SemLockPatternUtils mSemLockPatternUtils = new SemLockPatternUtils(getActivity());
            int currentLock = mSemLockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());
            if (currentLock != DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
                mSecurityCategory.removePreference(mPrefVisiblePattern);
            } else {
                mSomethingLockType = true;
            }
        }
        if (mPrefVisiblePattern != null) {
            try {
                boolean currVisiblePattern = LockPatternUtilsWrapper.isVisiblePatternEnabled(getActivity(), UserHandleWrapper.semGetMyUserId());
                mPrefVisiblePattern.setChecked(currVisiblePattern);
                mPrefVisiblePattern.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object objValue) {
                        // If writing the setting fails, the handler returns false and the switch
                        // keeps its old state. The two logging calls still record the requested
                        // value.
                        boolean result = true;
                        try {
                            LockPatternUtilsWrapper.setVisiblePatternEnabled(getActivity(), (Boolean) objValue,
                                    UserHandleWrapper.semGetMyUserId());
                        } catch (SecurityException | IllegalArgumentException  e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                            KnoxLog.e(TAG, "isVisiblePatternEnabled error message : " + e.getMessage());
                            result = false;
                        }
                        SALogging.getInstance().insertEventLog("300", "3002", ((Boolean) objValue) ? 1L : 0L);
                        SALogging.getInstance().insertStatusLog("3001", ((Boolean) objValue) ? 1 : 0);
                        return result;
                    }
                });
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
                KnoxLog.e(TAG, "isVisiblePatternEnabled error message : " + e.getMessage());
            }
        }

        mMoreSettings = (PreferenceScreen) findPreference(PREF_KEY_MORE_SETTINGS);
        if (mMoreSettings != null) {
            // The summary joins three string resources with a separator resource and a space.
            mMoreSettings.setSummary(getString(R.string.knox_general_datausage) + getString(R.string.knox_general_more_settings_comma) + " " + getString(R.string.knox_uninstall_dialog_title));
            mMoreSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent(getActivity(), KnoxSettingsMoreSettingsActivity.class);
                    startActivity(i);
                    SALogging.getInstance().insertEventLog("300", "3009");
                    return false;
                }
            });
        }
        mPrefOtherSecuritySettings = (PreferenceScreen) findPreference(PREF_KEY_KNOX_SECURITY_OTHER_SECURITY_SETTINGS);
        if (mPrefOtherSecuritySettings != null) {
            mPrefOtherSecuritySettings.setSummary(R.string.settings_other_security_settings);
            mPrefOtherSecuritySettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent(getActivity(), KnoxSettingsOtherSecuritySettingsActivity.class);
                    startActivity(i);
                    return false;
                }
            });
        }
        mPrefTimeout = (PreferenceScreen) findPreference(PREF_KEY_KNOX_SECURITY_TIMEOUT);

        if (mPrefTimeout != null) {
            mPrefTimeout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    try {
                        SALogging.getInstance().insertEventLog("300", "3003");
                        Intent i = new Intent(getActivity(), KnoxSettingsTimeoutActivity.class);
                        Bundle args = new Bundle();
                        // The current timeout is passed as the "timeoutValue" long extra, so the
                        // timeout screen opens with the active value selected.
                        args.putLong("timeoutValue", PersonaAdapter.getInstance(getContext()).getKnoxSecurityTimeout(UserHandleWrapper.semGetMyUserId()));
                        i.putExtras(args);
                        startActivityForResult(i, 1236);
                    } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }
        mPrefHideShowSecureFolder = (SwitchPreference) findPreference(PREF_KEY_KNOX_SHOW_HIDE_SECUREFOLDER);
        if (mPrefHideShowSecureFolder != null) {
            // Asks the home-screen provider of user 0 for its home mode. home_mode is read only
            // when invocation_result is 0; otherwise the title from the XML stays.
            Uri uri = Uri.parse("content://0@com.sec.android.app.launcher.settings/settings");
            Bundle res = getContext().getContentResolver().call(uri, "get_home_mode", "home_mode", null);
            if (res != null) {
                int ret = res.getInt("invocation_result");
                if (ret == 0) {
                    String val = res.getString("home_mode");
                    // "home_only_mode" selects the add-to-home-screen wording, and any other mode
                    // selects the show wording. Both fill in the app name.
                    if (val.equals("home_only_mode")) {
                        mPrefHideShowSecureFolder.setTitle(String.format(getString(R.string.knox_add_secure_folder_home_screen), getString(R.string.sf_app_name)));
                    } else {
                        mPrefHideShowSecureFolder.setTitle(String.format(getString(R.string.knox_show_secure_folder), getString(R.string.sf_app_name)));
                    }
                }
            }
            mPrefHideShowSecureFolder
                    .setChecked((CommonUtils.getHideSecureFolderFlag(getActivity()) == 0));
            mPrefHideShowSecureFolder.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object newValue) {
                    try {
                        KnoxLog.d(TAG, "mPrefHideShowSecureFolder is changed to " + newValue);
                        // Showing the folder writes flag 0 at once. Hiding it instead opens a
                        // confirmation activity, and that activity decides whether the flag
                        // changes.
                        if ((boolean) newValue) {
                            SettingsWrapper.putIntForUser(getContentResolver(),
                                    "hide_secure_folder_flag", (boolean) newValue ? 0 : 1,
                                    0, "secure"); //User 0 for when in Knox Settings
                        } else {
                            Intent intent = new Intent(getActivity(), SecureFolderHideDialogActivity.class);
                            intent.putExtra("newValue", (boolean) newValue);
                            startActivity(intent);
                        }

                        // The flag is read right after the branch. On the show path it is already
                        // 0, so 1 is logged; on the hide path the dialog has not acted yet, so the
                        // log reflects the flag as it is now.
                        SALogging.getInstance().insertEventLog(
                                "300",
                                "3005",
                                (CommonUtils.getHideSecureFolderFlag(getActivity()) == 0) ? 1L : 0L); //1: show, 0: Hide
                        SALogging.getInstance().insertStatusLog(
                                "3003",
                                (CommonUtils.getHideSecureFolderFlag(getActivity()) == 0) ? "1" : "0"); //1: show, 0: Hide
                    } catch (SecurityException | IllegalArgumentException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    // The checked state is updated through the content observer
                    return false;
                }
            });
        }

        mQuickSwitch = (PreferenceScreen) findPreference(PREF_KEY_QUICK_SWITCH);
        if(mQuickSwitch != null) {
            mQuickSwitch.setOnPreferenceClickListener(pref -> {
                Intent i = new Intent(getActivity(), QuickSwitchActivity.class);
                startActivity(i);
                SALogging.getInstance().insertEventLog("300", "3013");
                return false;
            });
        }

        mPrefAccount = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_ACCOUNTS);
        if (mPrefAccount != null) {
            mPrefAccount.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    // Opens the system Settings account dashboard for the WORK profile, with
                    // navigation up shown, no search icon, no multi-pane layout, and a title taken
                    // from this app's package.
                    Intent i = new Intent();
                    i.putExtra(":settings:show_navigation_up", true);
                    i.putExtra(":settings:show_fragment_title_res_package_name",
                            getActivity().getApplication().getPackageName());
                    i.putExtra(":settings:show_fragment_title_resid", R.string.knox_general_manage_accounts);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    args.putInt("profile", ProfileType.WORK);
                    i.putExtra(":settings:show_fragment_args", args);
                    i.setClassName("com.android.settings", "com.android.settings.Settings$AccountDashboardActivity");
                    i.putExtra("extra_show_multi_pane_layout", false);
                    try {
                        startActivity(i);
                        SALogging.getInstance().insertEventLog("300", "3007");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        mPrefAppliactionManger = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_APPLICATION_MANAGER);
        if (mPrefAppliactionManger != null) {
            mPrefAppliactionManger.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent();
                    i.putExtra(":settings:show_navigation_up", true);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    args.putInt("profile", ProfileType.WORK);
                    i.putExtra(":settings:show_fragment_args", args);
                    // A title resource of -1 is passed for the application manager screen, so no
                    // title from this app is supplied.
                    i.putExtra(":settings:show_fragment_title_resid", -1);
                    i.setClassName("com.android.settings", "com.android.settings.Settings$ManageApplicationsActivity");
                    i.putExtra("extra_show_multi_pane_layout", false);
                    try {
                        startActivity(i);
                        SALogging.getInstance().insertEventLog("300", "3006");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }
        mPrefNotificationAndDisplay = (PreferenceScreen) findPreference(PREF_KEY_NOTIFICATION_AND_DISPLAY);
        if (mPrefNotificationAndDisplay != null) {
            mPrefNotificationAndDisplay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent(getActivity(), KnoxSettingsNotificationsActivity.class);
                    startActivity(i);
                    SALogging.getInstance().insertEventLog("300", "3004");
                    return false;
                }
            });
        }
        mPrefAboutKnox = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_ABOUT_KNOX);
        if (mPrefAboutKnox != null) {
            mPrefAboutKnox.setTitle(getString(R.string.knox_general_about_secure_folder));
            mPrefAboutKnox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent(getActivity(), KnoxSettingsAboutKnoxActivity.class);
                    startActivity(i);
                    SALogging.getInstance().insertEventLog("300", "3010");
                    return false;
                }
            });
        }

        this.mPrefMyKnoxBackupAndRestore = (PreferenceScreen) findPreference(PREF_KEY_MYKNOX_BNR);
        // The title is replaced with the restore-only wording when
        // CommonUtils.isDeprecatedSinceFirstR() is true.
        if(CommonUtils.isDeprecatedSinceFirstR()) {
            this.mPrefMyKnoxBackupAndRestore.setTitle(R.string.pref_restore_from_backup);
        }
        if (this.mPrefMyKnoxBackupAndRestore != null) {
            this.mPrefMyKnoxBackupAndRestore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent i = new Intent(getActivity(), BackupRestoreActivity.class);
                    startActivity(i);
                    SALogging.getInstance().insertEventLog("300", "3008");
                    return false;
                }
            });
        }
    }

    /**
     * Anchors a dialog below the preference's horizontal centre. For bounds left 100, right 300,
     * bottom 500, the anchor is at (200, 500). A null preference or dialog does nothing.
     */
    public static void updateDialogAnchorView(Preference preference, Dialog dialog) {
        if (preference == null || dialog == null) {
            return;
        }
        Rect rect = new Rect();
        SeslPreferenceMembersKt.seslGetPreferenceBounds(preference, rect);
        SemDialogMembersKt.semSetAnchor(dialog, rect.left + rect.width() / 2, rect.bottom);
    }

    /**
     * Enables or disables the lock type, timeout and visible pattern settings according to the container policy.
     */
    private void setCheckButton() {
        try {
            // Without the container service, every policy-based update below is skipped, including
            // the visible-pattern refresh; only the summary colours at the end still apply.
            if (mContainerService != null) {
                try {
                    if (mEkm != null) {
                        KnoxContainerManager kcm = null;
                        boolean enforceAuth = false;

                        kcm = mEkm.getKnoxContainerManager(getActivity(), UserHandleWrapper.semGetMyUserId());
                        if (kcm != null) {
                            // enforceAuth comes from the container configuration policy and is
                            // false when there is no container manager for this user.
                            enforceAuth = kcm.getContainerConfigurationPolicy().getEnforceAuthForContainer();
                        } else {
                            enforceAuth = false;
                        }
                        if (null != mPrefLocktype) {
                            // Lock type is always disabled on shop demo, LDU models and in desktop
                            // PC mode; otherwise it follows enforceAuth. Timeout follows
                            // enforceAuth with no exceptions.
                            if (CommonUtils.isShopDemo(getContext()) || CommonUtils.isLDUModel() || DesktopModeHelper.isDexOnPcMode()) {
                                mPrefLocktype.setEnabled(false);
                            } else {
                                mPrefLocktype.setEnabled(enforceAuth);
                            }
                        }
                        if (mPrefTimeout != null) {
                            mPrefTimeout.setEnabled(enforceAuth);
                        }
                    }
                } catch (SecurityException se) {
                    KnoxLog.e(TAG, "SecurityException: " + se);
                } catch (NullPointerException ne) {
                    KnoxLog.e(TAG, "NullPointerException: " + ne);
                }
                if (this.mPrefVisiblePattern != null && this.mSomethingLockType) {
                    this.mPrefVisiblePattern.setChecked(LockPatternUtilsWrapper.isVisiblePatternEnabled(getActivity(), UserHandleWrapper.semGetMyUserId()));
                    // The switch is disabled whenever MDM blocks the visible pattern or desktop
                    // mode is connected, and enabled otherwise; it is only refreshed while the
                    // lock is a pattern.
                    if (LockPatternUtilsWrapper.isVisiblePatternDisabledByMDM(getActivity()) || CommonUtils.isDeXConnected(getContext())) {
                        this.mPrefVisiblePattern.setEnabled(false);
                    } else {
                        this.mPrefVisiblePattern.setEnabled(true);
                    }
                }
            }

        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            KnoxLog.e(TAG, "setCheckButton error message : " + e.getMessage());
        }
        // The summary colour follows the enabled state, primary when enabled and dimmed when not.
        // This runs even when the policy block failed or was skipped.
        if (mPrefLocktype != null) {
            SeslPreferenceMembersKt.seslSetSummaryColor(mPrefLocktype, mPrefLocktype.isEnabled() ? getResources().getColor(R.color.basic_primary_color) : getResources().getColor(R.color.basic_secondary_text_color_dimmed));
        }

        if (mPrefTimeout!= null) {
            SeslPreferenceMembersKt.seslSetSummaryColor(mPrefTimeout, mPrefTimeout.isEnabled() ? getResources().getColor(R.color.basic_primary_color) : getResources().getColor(R.color.basic_secondary_text_color_dimmed));
        }
    }

    /*
     * Timeout index value will be used to update Entries in TimeOutvalues to show
     * on UI
     */
    private int getScreenTimeOffValuesIdx(long timeout) {
        // Matches the value as a decimal string against each entry in order and returns the first
        // match. Any timeout with no match falls back to index 0.
        KnoxLog.i(TAG, "getScreenTimeOffValuesIdx");
        for (int i = 0; i < timeOutValues.length; i++) {
            if (timeOutValues[i].equals(String.valueOf(timeout))) {
                KnoxLog.i(TAG, "getScreenTimeOffValuesIdx : " + timeOutValues[i]);
                return i;
            }
        }
        KnoxLog.i(TAG, "getScreenTimeOffValuesIdx : " + timeOutValues[0]);
        return 0; //  timeOut Value not matching with currentTimeout
    }

    /**
     * Set LockType summary based on LockType set by user
     */
    private void setLockTypeSummary() {
        // Builds a summary such as "Pattern, Fingerprints" from the stored password quality plus
        // any active biometric states, stores a lock-type tag, and sets mSomethingLockType for the
        // other refresh methods.
        try {
            KnoxLog.i(TAG, "setLockTypeSummary");
            Activity activity = getActivity();
            if (mPrefLocktype == null) {
                mPrefLocktype = (PreferenceScreen) findPreference(PREF_KEY_KNOX_SECURITY_LOCKTYPE);
            }
            int currentLock = new SemLockPatternUtils(activity)
                    .getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());
            // The biometric states queried with 1 and 16 feed fingerLockEnabled and
            // irisLockEnabled; any nonzero state counts as enabled.
            boolean fingerLockEnabled = (LockPatternUtilsWrapper.getBiometricState(getActivity(),
                    1,
                    UserHandleWrapper.semGetMyUserId()) != 0);
            KnoxLog.d("isFingerLockEnabled : " + fingerLockEnabled);
            boolean irisLockEnabled = (LockPatternUtilsWrapper.getBiometricState(getActivity(),
                    16, UserHandleWrapper.semGetMyUserId())
                    != 0);

            // prevLockType is read once, before any writes, so every comparison below uses the tag
            // from the previous run.
            String prevLockType = PrefsUtils.loadPreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "");
            String summary = ", ";
            StringBuilder strBld = new StringBuilder();
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();

            // The separator follows the UI language: Arabic, Japanese and Chinese get their own
            // comma characters, and every other language uses ", ".
            if("ar".equals(language)) summary = "\u060C ";
            else if("ja".equals(language)) summary = "\u3001";
            else if("zh".equals(language)) summary = "\uFF0C";

            // The flag is reset first, so only the pattern case below can leave it true.
            mSomethingLockType = false;
            switch (currentLock) {
                case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING: // pattern
                    strBld.append(getString(R.string.knox_lock_pattern));
                    // Both branches write the same tag, so together they mean "store the tag
                    // whenever it is empty or different"; the equality check ignores case.
                    if(prevLockType.isEmpty()){
                        PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PATTERN" );
                    }else if( !"LOCK_TYPE_PATTERN".equalsIgnoreCase(prevLockType)){
                        PrefsUtils.savePreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PATTERN" );
                    }
                    mSomethingLockType = true;
                    break;
                case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:// pin
                case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX: // pin
                    strBld.append(getString(R.string.knox_lock_pin));
                    if(prevLockType.isEmpty()){
                        PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PIN" );
                    }else if( !"LOCK_TYPE_PIN".equalsIgnoreCase(prevLockType)){
                        PrefsUtils.savePreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PIN" );
                    }
                    break;
                case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC: // password
                case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC: // password
                case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX: // password
                    strBld.append(getString(R.string.knox_lock_password));
                    if(prevLockType.isEmpty()){
                        PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PASSWORD" );
                    }else if( !"LOCK_TYPE_PASSWORD".equalsIgnoreCase(prevLockType)){
                        PrefsUtils.savePreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_PASSWORD" );
                    }
                    break;
                // A smart card adds no label, and its tag is stored only when no tag exists yet.
                case PASSWORD_QUALITY_SMARTCARDNUMERIC:
                    // No need to print for smart card alone.
                    if(prevLockType.isEmpty()){
                        PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_SMART_CARD" );
                    }
                    break;
                // An unrecognised quality clears the summary and the stored tag. The biometric
                // labels below can still be appended, and the final setSummary replaces this empty
                // summary.
                default: // no lock
                    mPrefLocktype.setSummary("");
                    PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "" );
                    SALogging.getInstance().insertStatusLog("3000", "");
                    Log.d("Status", "3000" + " ");
                    break;
            }
            // Biometric tags overwrite the base tag, so the last one matched wins. With prev
            // "LOCK_TYPE_PATTERN" and pattern plus fingerprint, only LOCK_TYPE_FINGERPRINTS is
            // written; on the next run both PATTERN and FINGERPRINTS are written again, since each
            // differs from the stored prev value.
            if (fingerLockEnabled) {
                strBld.append(summary);
                // The fingerprint-plus label needs three things: this user is a secure folder id,
                // FINGERPRINT_PLUS_STATE is positive for this user, and user 0 has a nonzero
                // biometric state for type 1.
                if (SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId()) &&
                        SettingsWrapper.getIntForUser(getContentResolver(),
                                "FINGERPRINT_PLUS_STATE", 0, UserHandleWrapper.semGetMyUserId(), "system") > 0 &&
                        LockPatternUtilsWrapper.getBiometricState(getActivity(), 1,
                                0) != 0) { //User 0 for when in Knox Settings
                    strBld.append(getString(R.string.fingerprint_plus));
                } else {
                    strBld.append(getString(R.string.text_finger_print));
                }
                if(prevLockType.isEmpty()){
                    PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_FINGERPRINTS" );
                }else if( !"LOCK_TYPE_FINGERPRINTS".equalsIgnoreCase(prevLockType)){
                    PrefsUtils.savePreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_FINGERPRINTS" );
                }
            }
            if (irisLockEnabled) {
                strBld.append(summary);
                strBld.append(getString(R.string.knox_lock_iris));
                if(prevLockType.isEmpty()){
                    PrefsUtils.savePreference(getActivity(), "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_IRIS" );
                }else if( !"LOCK_TYPE_IRIS".equalsIgnoreCase(prevLockType)){
                    PrefsUtils.savePreference(activity, "EXISTING_LOCK_TYPE", PREF_KEY_EXISTING_LOCK_TYPE, "LOCK_TYPE_IRIS" );
                }
            }

            mPrefLocktype.setSummary(strBld.toString());
            SALogging.getInstance().insertStatusLog("3000", strBld.toString());
            Log.d("Status", "3000" + " " + strBld.toString());
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /*
     * Method to set Timeout to Knox container
     */
    private void changeKNOXTimeout(String value) {
        // Called only from onPreferenceChange, for the timeout preference. A non-numeric value
        // throws NumberFormatException, which the IllegalArgumentException catch handles, so
        // nothing is written.
        try {
            KnoxLog.i(TAG, "Time out value changed");
            int timeout = Integer.parseInt(value);

            // The timeout is written only while a content resolver is available, meaning the
            // fragment is attached now or was attached earlier.
            if (getContentResolver() != null) {
                KnoxLog.i(TAG, "set changed Time out value to system : " + timeout);
                int userId = UserHandleWrapper.semGetMyUserId();
                PersonaAdapter.getInstance(getContext()).setKnoxSecurityTimeout(userId, timeout);

                // The container manager lookup here only logs whether settings changes are
                // allowed; it does not affect the write above.
                if (mEkm != null) {
                    KnoxContainerManager kcm = mEkm.getKnoxContainerManager(getActivity(), userId);
                    if(kcm != null) {
                        KnoxLog.d("isSettingsChangesAllowed status : " + kcm.getRestrictionPolicy().isSettingsChangesAllowed(false));
                    }
                }
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        if (pref.equals(mPrefTimeout)) {
            changeKNOXTimeout((String) newValue);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            KnoxLog.e(TAG, "Result code : " + resultCode + ", Request code : " + requestCode);
            Log.d(TAG, "onActivityResult Result code : " + resultCode + ", Request code : " + requestCode);
            // A RESULT_OK for REQUEST_CODE finishes the whole host activity. Fingerprint results
            // set the supplement flag to true on OK and false on cancel; every other code and
            // result is ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE) {
                    getActivity().finish();
                }
                if (requestCode == REQUEST_CODE_FINGERPRINT) {
                    PersonaAdapter.getInstance(getContext()).setIsFingerAsSupplement(UserHandleWrapper.semGetMyUserId(), true);

                    KnoxLog.d("mPersona.setIsFingerAsSupplement(true) : " + PersonaAdapter.getInstance(getContext()).getIsFingerAsSupplement(UserHandleWrapper.semGetMyUserId()));
                }
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE_FINGERPRINT) {
                PersonaAdapter.getInstance(getContext()).setIsFingerAsSupplement(UserHandleWrapper.semGetMyUserId(), false);
                KnoxLog.d("mPersona.setIsFingerAsSupplement(false) : " + PersonaAdapter.getInstance(getContext()).getIsFingerAsSupplement(UserHandleWrapper.semGetMyUserId()));
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | PersonaAdapter.PersonaVersionException | ClassNotFoundException | NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KnoxLog.e(TAG, "onDestroy");
        dismissDialog();
        unregisterContentObserver();
        if (mDesktopModeManager != null) {
            mDesktopModeManager.unregisterListener(mDesktopModeListener);
        }
    }


    /**
     * Remembers the last resolver seen while attached, so calls made after detach, such as in
     * onDestroy, still get a resolver. It returns null if the fragment was never attached.
     */
    private ContentResolver getContentResolver() {
        Context context = getActivity();
        if (context != null) {
            mContentResolver = context.getContentResolver();
        }

        return mContentResolver;
    }

    private void updateTimeoutPreferenceDescription(long currentTimeout) {
        KnoxLog.d("updateTimeoutPreferenceDescription currentTimeout : " + currentTimeout);
        String summary = "";
        PreferenceScreen preference = mPrefTimeout;
        // Non-positive timeouts map to fixed texts: indices 0 and 1 use their entries, and the
        // last index uses the tablet or phone restart text. Any other index leaves the current
        // summary untouched.
        if (currentTimeout < 1) {// non-positive timeouts use fixed descriptions
            final int delayEntryIdx = getScreenTimeOffValuesIdx(currentTimeout);
            if (mPrefTimeout != null) {
                if ((delayEntryIdx == 0) || (delayEntryIdx == 1)) {
                    mPrefTimeout.setSummary(timeOutEntries[delayEntryIdx]);
                } else if (delayEntryIdx == timeOutEntries.length-1) {
                    if(CommonUtils.isTablet()) {
                        mPrefTimeout.setSummary(getString(R.string.lock_automatically_when_tablet_restarts));
                    } else {
                        mPrefTimeout.setSummary(getString(R.string.lock_automatically_when_phone_restarts));
                    }
                }
            }
            return;
        }
        // A positive timeout is shown in whole minutes, e.g. 600000 ms is formatted with 10.
        summary = getString(R.string.lock_automatically_after_timeout, (int) ((currentTimeout / 1000) / 60));
        if (null != preference) {
            preference.setSummary(summary);
        }
    }

    private void dismissDialog() {
        if (this.mAlertDialog != null && this.mAlertDialog.isShowing()) {
            this.mAlertDialog.dismiss();
        }
    }

    /**
     * A method to register content observer to listen to changes of the view
     * status stored in Settings
     */
    private void registerContentObserver() {
        try {
            KnoxLog.d(TAG, "registerContentObserver - 0");
            // The observer watches only the exact hide_secure_folder_flag URI, since descendant
            // notifications are off.
            ContentResolverWrapper.registerContentObserver(getContentResolver(),
                    Settings.Secure.getUriFor("hide_secure_folder_flag"), false, contentObserver, 0);
        } catch (SecurityException | IllegalArgumentException exception) {
            Log.e(TAG, "Exception: " + exception.getMessage());
        }
    }

    private void unregisterContentObserver() {
        KnoxLog.d(TAG, "unregisterContentObserver");
        // Uses the cached resolver, so unregistering still works in onDestroy after the activity
        // reference is gone.
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * To remove a Secure Folder update card preference
     */
    public void removeSFUpdateCardPref() {
        if (mMainFragment != null && mPrefSFUpdateCard != null) {
            mMainFragment.removePreference(mPrefSFUpdateCard);
        }
    }

    /**
     * Profile type passed to the Settings screens.
     */
    @interface ProfileType {
        int PERSONAL = 1;
        int WORK = 2;
        int ALL = 3;
    }
}
