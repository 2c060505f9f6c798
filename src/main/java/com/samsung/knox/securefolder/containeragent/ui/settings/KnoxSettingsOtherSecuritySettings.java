/*
 * Builds the credential-storage section of a settings screen from a preference XML resource and
 * links its entries to screens in the system Settings package. onCreate loads the preferences and
 * keeps references to the trusted-credentials, user-credentials and install-credentials entries.
 * It removes the user-credentials entry from its category when no activity resolves that entry's
 * action. onResume then attaches click listeners to whichever of the three references are
 * non-null, so onCreate must have filled them first. Each listener starts a Settings activity and
 * logs an ActivityNotFoundException instead of letting it propagate.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.samsung.knox.securefolder.R;

import java.util.List;

public class KnoxSettingsOtherSecuritySettings extends KnoxSettingsBasePreferenceFragmentV14 {

    private static final String TAG = KnoxSettingsOtherSecuritySettings.class.getSimpleName();

    // Intent actions.
    private static final String ACTION_USER_CREDENTIALS = "com.android.settings.USER_CREDENTIALS";

    // Preference keys.
    private static final String PREF_KEY_CATEGORY_CREDENTIAL_STORAGE = "category_credential_storage";
    /**
     * These keys must match the keys in knox_settings_other_security_settings, because
     * findPreference returns null for a key that is not in the loaded hierarchy.
     */
    private static final String PREF_KEY_TRUSTED_CREDENTIAL = "trusted_credentials";
    private static final String PREF_KEY_USER_CREDENTIAL = "user_credentials";
    private static final String PREF_KEY_CREDENTIALS_INSTALL = "credentials_install";

    // Preferences for credential locations.
    private Preference mTrustedCredentials;
    /**
     * Null when onCreate removed the user-credentials entry, which makes onResume skip that
     * listener.
     */
    private Preference mUserCredentials;
    private Preference mInstallCredentials;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.knox_settings_other_security_settings);
        // Either lookup can yield null if the XML lacks the key, which is why onResume null-checks
        // each field before using it.
        mTrustedCredentials = findPreference(PREF_KEY_TRUSTED_CREDENTIAL);
        mInstallCredentials = findPreference(PREF_KEY_CREDENTIALS_INSTALL);

        // Hide the user credentials entry when no activity can handle its intent.
        final Intent credentialsIntent = new Intent(ACTION_USER_CREDENTIALS);
        // The probe uses the same action that the click listener later sends, so the entry is kept
        // only when a tap on it can resolve to an activity.
        if (isUserCredentialsMenuAvailable(credentialsIntent)) {
            mUserCredentials = findPreference(PREF_KEY_USER_CREDENTIAL);
        } else {
            PreferenceGroup credentialStorageCategory = (PreferenceGroup) findPreference(
                    PREF_KEY_CATEGORY_CREDENTIAL_STORAGE);
            credentialStorageCategory.removePreference(findPreference(PREF_KEY_USER_CREDENTIAL));
            mUserCredentials = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTrustedCredentials != null) {
            // Listeners are set again on every resume, and setting one replaces the previous one,
            // so repeated resumes do not stack them.
            mTrustedCredentials.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            Intent intent = new Intent();
                            try {
                                // An explicit component is used instead of an action, so this
                                // resolves only if the Settings package has that exact activity
                                // class; otherwise the catch below logs the failure.
                                intent.setClassName("com.android.settings",
                                        "com.android.settings.Settings$TrustedCredentialsSettingsActivity");
                                intent.putExtra("extra_show_multi_pane_layout", false);
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, "ActivityNotFoundException");
                            }
                            // Returning false reports the click as unhandled, so the preference's
                            // default click handling still runs after the listener.
                            return false;
                        }
                    });
        }

        if (mUserCredentials != null) {
            mUserCredentials.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            Intent intent = new Intent(ACTION_USER_CREDENTIALS);
                            try {
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, "ActivityNotFoundException");
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
        }

        if (mInstallCredentials != null) {
            mInstallCredentials.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference arg0) {
                            Intent intent = new Intent();
                            try {
                                intent.setClassName("com.android.settings",
                                        "com.android.settings.Settings$InstallCertificateFromStorageActivity");
                                intent.putExtra("extra_show_multi_pane_layout", false);
                                getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, "ActivityNotFoundException");
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * Asks the package manager for activities that match the intent with the default category,
     * which an implicit startActivity needs; a single match counts as available. Goes through
     * getActivity(), so the fragment must be attached.
     */
    private boolean isUserCredentialsMenuAvailable(Intent credentialsIntent) {
        List<ResolveInfo> resolveList = getActivity().getPackageManager().queryIntentActivities(
                credentialsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return (resolveList.size() > 0);
    }
}
