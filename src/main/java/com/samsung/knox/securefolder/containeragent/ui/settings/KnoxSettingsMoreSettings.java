/*
 * Builds an extra-settings screen from an XML resource and removes entries whose feature the
 * device lacks: conventional mode, dual display, the pass app with its auth framework, and
 * autofill. onCreate inflates the screen, looks up each entry, publishes the backup entry through
 * the static anchor and prunes once. Each onResume prunes again, attaches click handlers and
 * refreshes the autofill summary, then resets the enabled state of the two screen-app entries.
 * Each handler launches a system settings activity, the pass app or this app's backup dialog, and
 * records an analytics event under screen id "360".
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.autofill.AutofillManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.samsung.android.securefolder.fwwrapper.AutoFillServiceWrapper;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.ui.bnr.SecureFolderBackupDialogActivity;
import androidx.preference.SeslPreferenceMembersKt;

/**
 * Preferences are added in onCreate from an XML resource rather than through onCreatePreferences.
 */
public class KnoxSettingsMoreSettings extends KnoxSettingsBasePreferenceFragmentV14 {

    private static final String PREF_KEY_MORE_SETTINGS = "more_settings";
    private static final String PREF_KEY_KNOX_FULL_SCREEN_APPS = "pref_general_full_screen_apps";
    private static final String PREF_KEY_FRONT_SCREEN_APPS = "pref_front_screen_apps";
    private static final String PREF_KEY_SAMSUNG_PASS = "pref_samsung_pass";
    private static final String PREF_KEY_KNOX_GENERAL_DATAUSAGE = "pref_general_datausage";
    private static final String PREF_KEY_KNOX_GENERAL_BACKUP_UNINSTALL = "pref_general_backup_uninstall";
    private static final String PREF_KEY_KNOX_GENERAL_AUTOFILL = "pref_general_autofill";
    private static final String PKG_SAMSUNG_PASS = "com.samsung.android.samsungpass";

    private static final String TAG = KnoxSettingsMoreSettings.class.getSimpleName();

    /**
     * Stays -1 until onCreate. It is then set to 150 under Robolectric tests and to the calling
     * user id otherwise.
     */
    private int personaID = -1;

    /**
     * Static and shared by every instance. It is set to the backup and uninstall entry in
     * onCreate and cleared in onDestroy.
     */
    public static Preference mAnchorPreference;

    /**
     * Each field holds the entry found under the matching key constant and is null if the XML
     * lacks that key. initPreference nulls the full-screen and front-screen fields when it removes
     * them. The pass and autofill fields keep their references after removal, so later code still
     * configures detached entries.
     */
    private PreferenceScreen mPrefMoreSettings;
    private PreferenceScreen mPrefFullScreenApps;
    private PreferenceScreen mPrefFrontScreenApps;
    private PreferenceScreen mPrefSamsungPass;
    private PreferenceScreen mPrefDataUsage;
    private PreferenceScreen mPrefBackupAndUninstall;
    private SecureFolderGearPreference mPrefAutofill;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fixed id under unit tests keeps the persona lookup in getPreferencesReference
        // independent of a real device user.
        if (TestHelper.isRoboUnitTest()) {
            personaID = 150;
        } else {
            personaID = UserHandleWrapper.semGetMyUserId();
        }
        // The screen must be inflated before any findPreference call. A key mapped to a different
        // preference type would make the casts below throw ClassCastException.
        addPreferencesFromResource(R.xml.knox_settings_more_settings);
        mPrefMoreSettings = (PreferenceScreen) findPreference(PREF_KEY_MORE_SETTINGS);
        mPrefFullScreenApps = (PreferenceScreen) findPreference(PREF_KEY_KNOX_FULL_SCREEN_APPS);
        mPrefFrontScreenApps = (PreferenceScreen) findPreference(PREF_KEY_FRONT_SCREEN_APPS);
        mPrefSamsungPass = (PreferenceScreen) findPreference(PREF_KEY_SAMSUNG_PASS);
        mPrefDataUsage = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_DATAUSAGE);
        mPrefBackupAndUninstall = (PreferenceScreen) findPreference(PREF_KEY_KNOX_GENERAL_BACKUP_UNINSTALL);
        mPrefAutofill = (SecureFolderGearPreference) findPreference(PREF_KEY_KNOX_GENERAL_AUTOFILL);

        // Published before pruning, so the anchor is set even while other entries are being
        // removed.
        mAnchorPreference = mPrefBackupAndUninstall;

        // The first pruning pass, so removed entries never appear on the initial render.
        initPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: pruning and listener setup come first, so setCheckButton only sees
        // entries that survived.
        getPreferencesReference();
        setCheckButton();

        // Screen id "360" is logged on every resume. The click events below use ids scoped to this
        // screen.
        SALogging.getInstance().insertScreenLog("360");
    }

    @Override
    public void onDestroy() {
        // An identity check, so destroying an old instance does not clear an anchor a newer
        // instance has already set.
        if (mAnchorPreference == mPrefBackupAndUninstall) {
            mAnchorPreference = null;
        }
        super.onDestroy();
    }

    /**
     * Left empty because onCreate loads the preferences itself.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Reruns initPreference, then attaches all click listeners. If the persona lookup returns
     * null, it returns before any listener or autofill summary is set. If the lookup throws one of
     * the listed exceptions, it only logs and carries on with setup.
     */
    private void getPreferencesReference() {
        initPreference();

        try {
            // A null persona ends setup here, and the entries keep whatever listeners an earlier
            // resume left on them.
            if (PersonaAdapter.getInstance(getContext()).getPersonaInfo(personaID) == null) {
                return;
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | PersonaAdapter.PersonaVersionException | ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        if (mPrefFullScreenApps != null) {
            // This only disables the entry. setCheckButton re-enables it on later resumes once the
            // desktop condition clears.
            if (CommonUtils.isDesktopContext(getActivity()) || CommonUtils.isDesktopStandaloneMode(getActivity())) {
                mPrefFullScreenApps.setEnabled(false);
            }
            // Each listener returns false, which leaves the click unconsumed so the preference
            // framework's own handling still runs.
            mPrefFullScreenApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.putExtra(":settings:show_navigation_up", true);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    intent.putExtra(":settings:show_fragment_args", args);
                    // An explicit component in the system settings package. If it is missing,
                    // ActivityNotFoundException is logged and no event is recorded, because
                    // insertEventLog runs only after a successful start.
                    intent.setClassName("com.android.settings",
                            "com.android.settings.Settings$FullScreenAppsSettingsActivity");
                    intent.putExtra("extra_show_multi_pane_layout", false);
                    try {
                        startActivity(intent);
                        SALogging.getInstance().insertEventLog("360", "3602");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        // Same pattern as the full-screen entry, but it targets the front-screen activity and logs
        // event 3615.
        if (mPrefFrontScreenApps != null) {
            if (CommonUtils.isDesktopContext(getActivity()) || CommonUtils.isDesktopStandaloneMode(getActivity())) {
                mPrefFrontScreenApps.setEnabled(false);
            }
            mPrefFrontScreenApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.putExtra(":settings:show_navigation_up", true);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    intent.putExtra(":settings:show_fragment_args", args);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.Settings$FrontScreenAppsSettingsActivity");
                    intent.putExtra("extra_show_multi_pane_layout", false);
                    try {
                        startActivity(intent);
                        SALogging.getInstance().insertEventLog("360", "3615");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        if (mPrefSamsungPass != null) {
            // The title string depends on the brand check, so the same entry carries one of two
            // labels.
            if(CommonUtils.isSecBrandAsGalaxy()) {
                mPrefSamsungPass.setTitle(R.string.secure_folder_general_samsung_pass_galaxy);
            } else {
                mPrefSamsungPass.setTitle(R.string.secure_folder_general_samsung_pass);
            }
            mPrefSamsungPass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, and then the click does nothing.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(PKG_SAMSUNG_PASS);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                            SALogging.getInstance().insertEventLog("360", "3603");
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                    return false;
                }
            });
        }

        if (mPrefDataUsage != null) {
            mPrefDataUsage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.putExtra(":settings:show_navigation_up", true);
                    // The title package is this application's and the resid is a string in this
                    // app, so the settings activity shows this app's data usage label.
                    intent.putExtra(":settings:show_fragment_title_res_package_name",
                            getActivity().getApplication().getPackageName());
                    intent.putExtra(":settings:show_fragment_title_resid", R.string.knox_general_datausage);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    intent.putExtra(":settings:show_fragment_args", args);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.Settings$DataUsageSummaryActivity");
                    intent.putExtra("extra_show_multi_pane_layout", false);
                    try {
                        startActivity(intent);
                        SALogging.getInstance().insertEventLog("360", "3606");
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                    return false;
                }
            });
        }

        if (mPrefBackupAndUninstall != null) {
            mPrefBackupAndUninstall.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Opens this app's own backup dialog activity with no catch, and logs event
                    // 3607 after the start.
                    Intent intent = new Intent(getActivity(), SecureFolderBackupDialogActivity.class);
                    startActivity(intent);
                    SALogging.getInstance().insertEventLog("360", "3607");
                    return false;
                }
            });
        }

        // Reads the secure "autofill_service" setting for the calling user, not for personaID. A
        // set value is a flattened component such as "pkg/pkg.Cls".
        String componentName = SettingsWrapper.getStringForUser(getActivity().getContentResolver(),
                "autofill_service", UserHandleWrapper.semGetMyUserId(), "secure");
        if (mPrefAutofill != null) {
            Log.d(TAG, "Autofill componentName = " + componentName);
            // A null value or "none" clears the gear listener and shows the default summary. An
            // empty string matches neither branch and leaves the previous summary and gear
            // listener in place.
            if ((componentName == null) || "none".equals(componentName)) {
                mPrefAutofill.setOnGearClickListener(null);
                mPrefAutofill.setSummary(R.string.defualt_summary);
            } else if (componentName != null && !componentName.isEmpty()){
                try{
                    // First tries the component as an activity for its label. The service lookup
                    // below overwrites that summary when the component resolves as a service.
                    ActivityInfo activityInfo = getActivity().getPackageManager().getActivityInfo(
                            ComponentName.unflattenFromString(componentName), 0);
                    if (activityInfo != null) {
                        mPrefAutofill.setSummary(activityInfo.loadLabel(getActivity().getPackageManager()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // GET_META_DATA loads the service's metadata, which
                    // AutoFillServiceWrapper.getSettingsActivity can read when the gear is tapped.
                    ServiceInfo service = getActivity().getPackageManager().getServiceInfo(ComponentName.unflattenFromString(componentName),
                            PackageManager.GET_META_DATA);
                    if (service != null) {
                        mPrefAutofill.setSummary(service.loadLabel(getActivity().getPackageManager()));
                        // The gear is wired only when the service resolves, so an unresolvable
                        // component leaves the previous gear listener in place.
                        mPrefAutofill.setOnGearClickListener(button ->{
                            startAutofillSettingsActivity(service);
                        });

                        // Records the resolved service under status id 3601 on every resume that
                        // reaches this point.
                        SALogging.getInstance().insertStatusLog("3601", service.toString());
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            // The summary color is applied whichever branch ran above.
            SeslPreferenceMembersKt.seslSetSummaryColor(mPrefAutofill, getResources().getColor(R.color.basic_primary_color));

            // Tapping the body opens the default autofill picker through an action intent. Tapping
            // the gear instead opens the chosen service's own settings.
            mPrefAutofill.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.putExtra(":settings:show_navigation_up", true);
                    Bundle args = new Bundle();
                    args.putBoolean("need_search_icon_in_action_bar", false);
                    intent.putExtra(":settings:show_fragment_args", args);
                    intent.setAction("com.samsung.settings.DEFAULT_AUTOFILL_PICKER");
                    // Unlike the other handlers, this one logs event 3604 before starting the
                    // activity.
                    SALogging.getInstance().insertEventLog("360", "3604");
                    startActivity(intent);
                    return false;
                }
            });
        }
    }

    /**
     * Sets enabled both ways on each resume, since getPreferencesReference can only disable. For
     * example, leaving desktop mode and resuming re-enables both entries.
     */
    private void setCheckButton() {
        if (mPrefFullScreenApps != null) {
            if (CommonUtils.isDesktopContext(getActivity()) || CommonUtils.isDesktopStandaloneMode(getActivity())) {
                mPrefFullScreenApps.setEnabled(false);
            } else {
                mPrefFullScreenApps.setEnabled(true);
            }
        }
        if (mPrefFrontScreenApps != null) {
            if (CommonUtils.isDesktopContext(getActivity()) || CommonUtils.isDesktopStandaloneMode(getActivity())) {
                mPrefFrontScreenApps.setEnabled(false);
            } else {
                mPrefFrontScreenApps.setEnabled(true);
            }
        }
    }

    /**
     * Does nothing for a null service. It passes the service package and its settings activity
     * name to a host activity in the system settings package, using request code 333.
     */
    private void startAutofillSettingsActivity(ServiceInfo info) {
        if (info == null) {
            return;
        }
        try {
            String settingsActivity =  AutoFillServiceWrapper.getSettingsActivity(getContext(), info);

            // Event 3605 is logged after the settings activity lookup returns, before the intent
            // is built or started.
            SALogging.getInstance().insertEventLog("360", "3605");

            Intent intent = new Intent();
            intent.putExtra("autofill_package", info.packageName);
            intent.putExtra("autofill_settings_activity", settingsActivity);
            intent.setClassName("com.android.settings", "com.samsung.android.settings.SecureFolderAutofillSettingsActivity");
            intent.putExtra("extra_show_multi_pane_layout", false);
            startActivityForResult(intent, 333);

        } catch (SecurityException e) {
            // A SecurityException from the lookup or the launch is only logged, so the gear tap
            // then has no visible effect.
            Log.w(TAG, "Error getting info for " + info + ": " + e);
        }
    }

    /**
     * Prunes entries for unsupported features and runs from both onCreate and onResume. The
     * full-screen and front-screen entries are nulled on removal, so later calls skip them. The
     * pass and autofill entries are not nulled, so each later call asks the screen to remove them
     * again.
     */
    private void initPreference() {
        Log.d(TAG, "initPreference()");

        if (mPrefMoreSettings != null && mPrefFullScreenApps != null) {
            try {
                if (mPrefMoreSettings != null) {
                    // Full-screen apps need conventional mode support. Once removed, the field is
                    // nulled so getPreferencesReference and setCheckButton skip it.
                    if (!CommonUtils.isSupportConventionalMode()) {
                        mPrefMoreSettings.removePreference(mPrefFullScreenApps);
                        mPrefFullScreenApps = null;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        if (mPrefMoreSettings != null && mPrefFrontScreenApps != null) {
            // Front-screen apps need dual display support, and the field is nulled on removal for
            // the same reason.
            if (!CommonUtils.isSupportDualDisplay()) {
                mPrefMoreSettings.removePreference(mPrefFrontScreenApps);
                mPrefFrontScreenApps = null;
            }
        }

        if (mPrefMoreSettings != null && mPrefSamsungPass != null) {
            // Both packages must be installed. Missing either one, such as the pass app present
            // without the auth framework, removes the entry.
            if (!PackageManagerHelper.getInstance(getActivity()).isPackageInstalled(PKG_SAMSUNG_PASS)
                    || (!PackageManagerHelper.getInstance(getActivity()).isPackageInstalled("com.samsung.android.authfw"))) {
                mPrefMoreSettings.removePreference(mPrefSamsungPass);
            }
        }

        boolean autofillIsSupported = false;
        // A missing AutofillManager counts as unsupported, so the autofill entry is removed then
        // as well.
        AutofillManager afM = (AutofillManager) getContext().getSystemService(AutofillManager.class);
        if (afM != null && afM.isAutofillSupported()) {
            autofillIsSupported = true;
        }
        if (mPrefMoreSettings != null && mPrefAutofill != null) {
            if (!autofillIsSupported) {
                mPrefMoreSettings.removePreference(mPrefAutofill);
            }
        }
    }

}
