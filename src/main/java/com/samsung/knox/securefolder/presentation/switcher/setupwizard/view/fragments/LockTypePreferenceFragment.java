/*
 * Runs the setup-wizard screen where the user picks the secure folder's primary lock type
 * (password, PIN or pattern), turns optional fingerprint and iris unlock on or off, and sets
 * whether the folder can be reset with a Samsung account. onCreate inflates the preference tree,
 * gets the biometric managers and wires the listeners; onActivityCreated then restores the chosen
 * lock index and the reset value, either from saved state or from PersonaAdapter. Tapping a
 * lock-type row logs the choice, stores a biometrics bitmask in ContainerCreationInfo and launches
 * LockTypeDeciderActivity; an OK result from it finishes the host activity with that result. A
 * biometric switch turned on with nothing enrolled opens the Settings enrollment screen, and the
 * switches are brought back in line with enrollment when that screen returns and on each resume.
 * The lock index, the reset value, the managers and the enrollment flags are static, so they are
 * shared by every instance in the process.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.SeslPreferenceMembersKt;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeDeciderActivity;
import com.samsung.knox.securefolder.common.view.MultiLinePreference;

import javax.inject.Inject;

/**
 * One fragment serves as both listeners: click events come from the three lock-type rows, and
 * change events come from the fingerprint, iris and reset-with-account switches.
 */
public class LockTypePreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private static final String TAG = "locktype";

    /**
     * Sent as the previousStage extra to the enrollment screen, telling it which biometric setup
     * the request comes from.
     */
    private static final String KEY_LOCK_SCREEN_FINGERPRINT = "lock_screen_fingerprint";
    private static final String KEY_LOCK_SCREEN_IRIS = "lock_screen_iris";
    /**
     * Fingerprint enrollment is opened by explicit component in the settings package, while iris
     * enrollment uses the implicit action below.
     */
    private static final String PKG_NAME_SETTINGS = "com.android.settings";
    private static final String CLASS_NAME_FINGERPRINT = "com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings";
    private static final String ACTION_NAME_IRIS = "com.samsung.settings.REGISTER_IRIS";
    /**
     * This extra is always sent as a null byte array, so the fingerprint screen gets the key but
     * no token.
     */
    private static final String EXTRA_KEY_CHALLENGE_TOKEN = "hw_auth_token";
    /**
     * Keys of entries in R.xml.setupwizard_locktype; findPreference on these returns null once an
     * entry has been removed from the tree.
     */
    private static final String RBUTTON_PREF_LOCK_PASSWORD = "pref_security_password";
    private static final String RBUTTON_PREF_LOCK_PIN = "pref_security_pin";
    private static final String RBUTTON_PREF_LOCK_PATTERN = "pref_security_pattern";
    private static final String SWITCH_PREF_LOCK_FINGERPRINT = "pref_security_fingerprints";
    private static final String SWITCH_PREF_LOCK_IRIS = "pref_security_irises";
    private static final String SWITCH_PREF_RESET_SA = "reset_samsung_account";
    private static final String PREFC_BIO = "prefc_biometrics";

    /**
     * Used both as a log tag and as the bundle key for the saved lock index.
     */
    private static final String LOCKTYPE = "locktype";
    private static final String RESET_SA = "reset_with_samsung_account";

    /**
     * These request codes are told apart in onActivityResult; the fingerprint and iris codes get
     * the same handling there.
     */
    private static final int REQUEST_FINGER_SELECT = 10001;
    private static final int REQUEST_PRIMARY_LOCK_TYPE = 10002;
    private static final int REQUEST_IRIS_SELECT = 10003;
    /**
     * Written to ContainerCreationInfo in every onCreate, so each visit to this screen resets the
     * timeout choice to index 0.
     */
    private static final int DEFAULT_TIME_OUT_INDEX_FOR_SECUREFOLDER = 0;

    // 1 when reset with Samsung account is enabled
    private static int value = 1;

    /**
     * Cached in onCreate and used later for strings, the Samsung account lookup and DB logging.
     */
    private Activity activity = null;
    // Containers [START]
    private LinearLayout content;
    // Containers [END]

    // UI components [START]
    private Preference mPrefSelectedItem = null;
    /**
     * Set in getPreferencesReference; none of these fields is read before onCreate has run.
     */
    private Preference mPrefPassword = null;
    private Preference mPrefPin = null;
    private Preference mPrefPattern = null;
    private PreferenceCategory mPrefBio = null;
    /**
     * The fingerprint and iris switches are set to null when the device lacks that modality, and
     * every later use of them checks for null.
     */
    private SwitchPreference mSwitchPrefFingerprint = null;
    private SwitchPreference mSwitchPrefIris = null;
    private PreferenceCategory mPrefResetSA = null;
    private SwitchPreference mSwitchResetSamsungAccount = null;
    // UI components [END]

    // variables [START]
    private static int mCurrentLockTypeIdx = -1;

    /**
     * True when the device supports fingerprint or iris; when false, the whole biometrics category
     * is taken off the screen.
     */
    private static boolean mBioLockSupportedDevice = false;

    /**
     * Either manager may be null (getSystemService returns null for a missing service), so each
     * use checks for null except the change handler, which only runs for a switch that was kept on
     * screen.
     */
    private static FingerprintManager mFingerprintManager = null;
    private static SIrisManager mSIrisManager = null;
    public static final String CATEGORY_PREF_RESET_SA = "reset_sa";
    // variables [END]
    private static boolean hasFingerData;
    /**
     * hasIrisData and hasFingerData record whether enrollment existed when the switches were set
     * up; refreshBioSwitch auto-checks a switch only when its flag was false.
     */
    private static boolean hasIrisData;

    @Inject
    public LockTypePreferenceFragment() {
    }

    /**
     * Left empty because the preference tree is inflated in onCreate through
     * addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KnoxLog.d(LOCKTYPE, "LockTypePreferenceFragment onCreate");
        // Must run before any findPreference call, which would otherwise return null.
        addPreferencesFromResource(R.xml.setupwizard_locktype);
        activity = getActivity();

        // On Galaxy-branded builds the description and switch titles are replaced with the Galaxy
        // account wording.
        if (CommonUtils.isSecBrandAsGalaxy()) {
            MultiLinePreference preference = findPreference("pref_security_description");
            preference.setTitle(activity.getString(R.string.text_security_title_with_galaxy_account_jpn));
            SwitchPreference resetSA = findPreference(SWITCH_PREF_RESET_SA);
            resetSA.setTitle(activity.getString(R.string.reset_samsung_account_title));
        }
        // The managers and the support flag have to be set before getPreferencesReference, which
        // reads all three to decide which switches stay on screen.
        mFingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        mSIrisManager = SIrisManager.getSIrisManager(activity);
        mBioLockSupportedDevice = CommonUtils.isSupportFingerprint(activity) || CommonUtils.isSupportIris(activity);
        // getPreferencesReference comes before setCheckedEvent because click listeners can only be
        // attached to rows that have already been found.
        getPreferencesReference();
        setCheckedEvent();
        setBiometricDesc();

        // Resets the security timeout choice to the default index on every creation.
        ContainerCreationInfo.setSecurityTimeOut(DEFAULT_TIME_OUT_INDEX_FOR_SECUREFOLDER);
    }

    /**
     * Looks up every preference, styles the grouped rows and prunes unsupported biometric
     * switches; it also sets the initial checked state from current enrollment.
     */
    private void getPreferencesReference() {
        mPrefPassword = findPreference(RBUTTON_PREF_LOCK_PASSWORD);
        mPrefPin = findPreference(RBUTTON_PREF_LOCK_PIN);
        mPrefPattern = findPreference(RBUTTON_PREF_LOCK_PATTERN);
        mSwitchPrefFingerprint = findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
        mSwitchPrefIris = findPreference(SWITCH_PREF_LOCK_IRIS);
        mPrefResetSA = findPreference(CATEGORY_PREF_RESET_SA);
        mSwitchResetSamsungAccount = findPreference(SWITCH_PREF_RESET_SA);
        // The summary shows the signed-in account name and is left as in the XML when no account
        // is found.
        setSamsungAccountSummary(mSwitchResetSamsungAccount);
        mSwitchResetSamsungAccount.setOnPreferenceChangeListener(this);
        mPrefBio = findPreference(PREFC_BIO);
        // Rounded backgrounds for the grouped rows; the fingerprint row gets the style when
        // fingerprint is supported, otherwise the iris row gets it.
        SeslPreferenceMembersKt.seslSetRoundedBg(mPrefBio, 0);
        SeslPreferenceMembersKt.seslSetRoundedBg(mPrefPattern, 3);
        SeslPreferenceMembersKt.seslSetRoundedBg(mPrefPassword, 12);
        if (CommonUtils.isSupportFingerprint(getActivity().getApplicationContext())) {
            SeslPreferenceMembersKt.seslSetRoundedBg(mSwitchPrefFingerprint, 3);
        } else {
            SeslPreferenceMembersKt.seslSetRoundedBg(mSwitchPrefIris, 3);
        }
        // Both run before the category can be removed below, while mPrefBio still holds their
        // switches.
        fingerPrintLockTypeSetting();
        irisLockTypeSetting();

        // With neither modality supported, the switches have already been removed from mPrefBio,
        // so this drops the now-empty category.
        if (!mBioLockSupportedDevice) {
            getPreferenceScreen().removePreference(mPrefBio);
        }

        // In desktop mode both switches are unchecked and disabled, whatever is enrolled.
        if (CommonUtils.isDesktopContext(getActivity().getApplicationContext())) {
            KnoxLog.d(LOCKTYPE, "DesktopMode Enabled");
            disableBiometrics();
        }
        KnoxLog.d(LOCKTYPE, "Data1 : " + hasFingerData + ", Data2 : " + hasIrisData + ", LockIdx : " + mCurrentLockTypeIdx);
    }

    private void setSamsungAccountSummary(Preference pref) {
        Account samsungAccount = CommonUtils.getSamsungAccount(activity);
        if (samsungAccount != null) {
            pref.setSummary(samsungAccount.name);
        }
    }

    /**
     * Iris is auto-checked only while mCurrentLockTypeIdx is still -1; onActivityCreated later
     * stores a real index in that static, so a later instance in the same process keeps the switch
     * state it was given.
     */
    private void irisLockTypeSetting() {
        if (CommonUtils.isSupportIris(getActivity().getApplicationContext())) {
            mSwitchPrefIris.setOnPreferenceChangeListener(this);
            if (mSIrisManager.hasEnrolledIrises()) {
                hasIrisData = true;
                mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
                if (mCurrentLockTypeIdx == -1) {
                    mSwitchPrefIris.setChecked(true);
                }
            } else {
                hasIrisData = false;
                mSwitchPrefIris.setChecked(false);
                mSwitchPrefIris.setSummary("");
            }
        } else {
            // The field is set to null after removal so refreshBioSwitch, checkBiometricsInfo and
            // the disable methods skip iris.
            mPrefBio.removePreference(mSwitchPrefIris);
            mSwitchPrefIris = null;
        }
    }

    /**
     * The fingerprint switch is kept only when the device supports fingerprint and the manager
     * exists; otherwise it is removed and set to null, like iris.
     */
    private void fingerPrintLockTypeSetting() {
        if (CommonUtils.isSupportFingerprint(getActivity().getApplicationContext()) && mFingerprintManager != null) {
            mSwitchPrefFingerprint.setOnPreferenceChangeListener(this);

            try {
                if (mFingerprintManager.hasEnrolledFingerprints()) {
                    hasFingerData = true;
                    mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                    if (mCurrentLockTypeIdx == -1) {
                        mSwitchPrefFingerprint.setChecked(true);
                    }
                } else {
                    hasFingerData = false;
                    mSwitchPrefFingerprint.setChecked(false);
                    mSwitchPrefFingerprint.setSummary("");
                }
            } catch (IllegalArgumentException e) {
                // On this exception hasFingerData keeps its previous value, and the switch keeps
                // its checked state and summary.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        } else {
            mPrefBio.removePreference(mSwitchPrefFingerprint);
            mSwitchPrefFingerprint = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KnoxLog.d(TAG, "LockTypePreferenceFragment onResume");

        // Runs on every resume so the switches match enrollment that may have changed while the
        // user was in Settings, unchecking any switch whose enrollment is gone.
        disableBiometricsIfNeeded();
        SALogging.getInstance().insertScreenLog("030");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KnoxLog.d(TAG, "LockTypePreferenceFragment onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KnoxLog.d(TAG, "LockTypePreferenceFragment onCreateView");
        // The cast relies on the superclass view being a LinearLayout.
        content = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KnoxLog.d(TAG, "LockTypePreferenceFragment onActivityCreated");

        // Pattern (3) is the default when there is no saved state, or when the saved index is
        // still -1 because no choice was made.
        int currentLockTypeIdx = 3;

        if (savedInstanceState != null) {
            currentLockTypeIdx = savedInstanceState.getInt(LOCKTYPE);
            if (currentLockTypeIdx == -1) {
                currentLockTypeIdx = 3;
            }
            // Bundle.getInt returns 0 for a missing key, and 0 leads handleResetWithSA to show the
            // reset dialog.
            value = savedInstanceState.getInt(RESET_SA);
        } else {
            // On a fresh start the stored setting for this secure folder is read, so the switch
            // reflects what was stored before.
            value = PersonaAdapter.getInstance(getContext()).getResetWithSamsungAccount(getSecureFolderId());
        }

        mCurrentLockTypeIdx = currentLockTypeIdx;

        // Only updates mPrefSelectedItem; the stored index itself is set on the line above.
        refreshButton(currentLockTypeIdx);
        // Any value other than 1 brings up the reset dialog again each time the fragment is
        // recreated.
        handleResetWithSA(value);
    }

    /**
     * A value of 1 checks the switch at once; any other value, including one restored from saved
     * state, shows the dialog, and the switch is unchecked only when OK is pressed. The value is
     * stored for the secure folder only when the switch state is applied.
     */
    private void handleResetWithSA(int value) {
        if (1 == value) {
            mSwitchResetSamsungAccount.setChecked(true);
            PersonaAdapter.getInstance(getContext()).setResetWithSamsungAccount(getSecureFolderId(), value);
        } else {
            showResetDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mSwitchResetSamsungAccount.setChecked(false);
                    // Here value is the method parameter, which hides the static field, so the
                    // number captured when the dialog was created is stored.
                    PersonaAdapter.getInstance(getContext()).setResetWithSamsungAccount(getSecureFolderId(), value);
                }
            });
        }
    }

    /**
     * The dialog is cancelable and has only a positive button, so closing it by back or an outside
     * tap runs no listener and changes nothing.
     */
    public static void showResetDialog(Context context, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.reset_dialog_title);
        alert.setMessage(R.string.reset_dialog_message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok,
                        positiveButtonListener);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Returns -1 when the reflective lookup throws, and the PersonaAdapter read and write calls
     * then use -1 as the folder id.
     */
    private int getSecureFolderId() {
        int containerId = -1;
        try {
            containerId = PersonaAdapter.getInstance(getContext()).getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return containerId;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent extra) {
        Log.d(TAG, "requestCode : " + requestCode + ", resultCode : " + resultCode + ", mCurrentLockTypeIdx : " + mCurrentLockTypeIdx + "data: " + extra);

        switch (requestCode) {
            // resultCode is ignored for both enrollment returns; refreshBioSwitch asks the
            // managers directly whether enrollment now exists.
            case REQUEST_FINGER_SELECT:
            case REQUEST_IRIS_SELECT:
                KnoxLog.d(TAG, "refresh biometric switches");
                refreshBioSwitch();
                break;
            case REQUEST_PRIMARY_LOCK_TYPE:
                // OK from the lock-type decider ends this step by passing the result to the host
                // activity and finishing it; any other result is only logged and leaves the user
                // on this screen.
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(TAG, "onActivityResult: ");
                    DbHelper.writeLog(activity, TAG, "LOCK_BIO_TYPE " + requestCode);
                    getActivity().setResult(resultCode);
                    getActivity().finish();
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    Log.d(TAG, "onActivityResult: result_first_user " + resultCode);
                } else {
                    Log.d(TAG, "onActivityResult: " + resultCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps 3, 2 and 0 to the pattern, PIN and password rows; any other index leaves
     * mPrefSelectedItem as it was.
     */
    private void refreshButton(int idx) {
        KnoxLog.d(TAG, "refreshButton");
        if (idx == 3) {
            mPrefSelectedItem = mPrefPattern;
        } else if (idx == 2) {
            mPrefSelectedItem = mPrefPin;
        } else if (idx == 0) {
            mPrefSelectedItem = mPrefPassword;
        }
    }

    /**
     * A switch is turned on only when it had no enrollment at setup and has one now; the flags are
     * not updated here, so every later return repeats the check.
     */
    private void refreshBioSwitch() {
        KnoxLog.d(TAG, "refreshBioSwitch");
        if (mFingerprintManager != null && mSwitchPrefFingerprint != null) {
            try {
                if (!hasFingerData && mFingerprintManager.hasEnrolledFingerprints()) {
                    mSwitchPrefFingerprint.setChecked(true);
                    mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
        if (mSIrisManager != null && mSwitchPrefIris != null) {
            if (!hasIrisData && mSIrisManager.hasEnrolledIrises()) {
                mSwitchPrefIris.setChecked(true);
                mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
            }
        }
    }

    /**
     * The local string holds a label for the chosen type (empty for an unknown index) and is sent
     * as analytics event 0300.
     */
    private void startNextActivity() {
        KnoxLog.d(TAG, "setEventCallBack()");
        KnoxLog.d(TAG, "btnNext clicked, currentLockType : " + getLockTypeToStr(mCurrentLockTypeIdx));
        Intent intent = new Intent();
        String password = "";

        switch (mCurrentLockTypeIdx) {
            case 0:
                intent.putExtra("LOCK_QUALITY", mCurrentLockTypeIdx);
                password = "Password";
                break;
            case 2:
                intent.putExtra("LOCK_QUALITY", mCurrentLockTypeIdx);
                password = "PIN";
                break;
            case 3:
                intent.putExtra("LOCK_QUALITY", mCurrentLockTypeIdx);
                password = "Pattern";
                break;
            default:
                intent.putExtra("LOCK_QUALITY", mCurrentLockTypeIdx);
                break;
        }
        // Looked up again by key, so each one is null once it has been removed; each check-state
        // event is logged as 1 or 0.
        SwitchPreference fp = findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
        SwitchPreference ir = findPreference(SWITCH_PREF_LOCK_IRIS);
        if (mFingerprintManager != null && fp != null) {
            int stat = fp.isChecked() ? 1 : 0;
            SALogging.getInstance().insertEventLog("030", "0301", stat);
        }
        if (mSIrisManager != null && ir != null) {
            int stat = ir.isChecked() ? 1 : 0;
            SALogging.getInstance().insertEventLog("030", "0302", stat);
        }
        SALogging.getInstance().insertEventLog("030", "0300", password);
        // The biometrics bitmask has to be stored before the lock-type activity starts, since that
        // is the only place this screen hands it on.
        ContainerCreationInfo.setBiometricsInfo(checkBiometricsInfo());
        startChooseLockTypeActivity(mCurrentLockTypeIdx);
    }

    /**
     * called_pass_type is added only for a real index, so with -1 the decider gets the intent
     * without that extra.
     */
    private void startChooseLockTypeActivity(int activityId) {
        Log.d(TAG, "startChooseLockTypeActivity: " + activityId);
        Intent intent = new Intent();
        intent.setClass(getContext(), LockTypeDeciderActivity.class);

        if (activityId != -1) {
            intent.putExtra("called_pass_type", activityId);
        }
        startActivityForResult(intent, REQUEST_PRIMARY_LOCK_TYPE);
    }

    /**
     * biometricType 1 opens fingerprint enrollment and 16 opens iris; these match the 1 and 0x10
     * bits built in checkBiometricsInfo.
     */
    private void startBiometricsLockSettings(String previousStage, int requestCode, int biometricType) {
        KnoxLog.d(TAG, "startBiometricsLockSettings()");
        Intent intent = new Intent();

        if (biometricType == 1) {
            intent.setClassName(PKG_NAME_SETTINGS, CLASS_NAME_FINGERPRINT);
            intent.putExtra(EXTRA_KEY_CHALLENGE_TOKEN, (byte[]) null);
        } else if (biometricType == 16) {
            intent.setAction(ACTION_NAME_IRIS);
        }

        intent.putExtra("previousStage", previousStage);
        intent.putExtra("isFromKnoxSetupWizard", true);
        intent.putExtra("displayKnoxName", getString(R.string.securefolder_title));

        // When no enrollment screen exists, the failure is only logged and the switch stays
        // unchecked.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            KnoxLog.e("No activity found for " + intent);
        }
    }

    /**
     * Only the three lock-type rows have this listener; each sets the index and selected row and
     * then goes straight on, so one tap both chooses and proceeds.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        KnoxLog.i(TAG, preference.getKey() + " : clicked , mPrefSelectedItem = " + mPrefSelectedItem);
        if (RBUTTON_PREF_LOCK_PASSWORD.equals(preference.getKey())) {
            mCurrentLockTypeIdx = 0;
            mPrefSelectedItem = mPrefPassword;

        } else if (RBUTTON_PREF_LOCK_PIN.equals(preference.getKey())) {
            mCurrentLockTypeIdx = 2;
            mPrefSelectedItem = mPrefPin;

        } else if (RBUTTON_PREF_LOCK_PATTERN.equals(preference.getKey())) {
            mCurrentLockTypeIdx = 3;
            mPrefSelectedItem = mPrefPattern;
        }

        startNextActivity();

        KnoxLog.i(TAG, "checked index : " + mCurrentLockTypeIdx);

        return false;
    }

    /**
     * Returning false tells the framework not to apply the new value, so the switch changes only
     * where this code calls setChecked; while enrollment is opened, the switch stays off until
     * refreshBioSwitch runs on return.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        KnoxLog.d(TAG, "onPreferenceChange called");
        // The cast to Boolean holds because this listener is set only on SwitchPreferences.
        boolean isChecked = (Boolean) newValue;
        String key = preference.getKey();
        if (key.equals(SWITCH_PREF_LOCK_FINGERPRINT)) {
            SwitchPreference fp = findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
            KnoxLog.d(TAG, "SWITCH_PREF_LOCK_FINGERPRINT : isChecked = " + isChecked);
            if (isChecked) {
                try {
                    if (mFingerprintManager.hasEnrolledFingerprints()) {
                        fp.setChecked(true);
                    } else {
                        startBiometricsLockSettings(KEY_LOCK_SCREEN_FINGERPRINT, REQUEST_FINGER_SELECT, 1);
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // On this exception the switch is left unchanged and no enrollment screen
                    // opens.
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            } else {
                fp.setChecked(false);
            }
        } else if (key.equals(SWITCH_PREF_LOCK_IRIS)) {
            SwitchPreference ir = findPreference(SWITCH_PREF_LOCK_IRIS);
            KnoxLog.d(TAG, "SWITCH_PREF_LOCK_IRIS : isChecked = " + isChecked);
            if (isChecked) {
                if (mSIrisManager.hasEnrolledIrises()) {
                    ir.setChecked(true);
                } else {
                    startBiometricsLockSettings(KEY_LOCK_SCREEN_IRIS, REQUEST_IRIS_SELECT, 16);
                }
            } else {
                ir.setChecked(false);
            }
        }

        // A separate check because the reset switch's key can match neither biometric key above.
        if (SWITCH_PREF_RESET_SA.equals(key)) {
            if (mSwitchResetSamsungAccount != null) {
                boolean resetWithSASwitch = mSwitchResetSamsungAccount.isChecked();
                Log.d(TAG, "onPreferenceChange: reset Samsung account: " + resetWithSASwitch);
                // The switch still shows its previous state, so the new value is its inverse
                value = resetWithSASwitch ? 0 : 1;
                handleResetWithSA(value);
            }
        }
        return false;
    }

    /**
     * Each row is checked for null because a missing XML key would make findPreference return
     * null.
     */
    private void setCheckedEvent() {
        KnoxLog.d(TAG, "setCheckedEvent()");
        if (mPrefPassword != null) {
            mPrefPassword.setOnPreferenceClickListener(this);
        }
        if (mPrefPin != null) {
            mPrefPin.setOnPreferenceClickListener(this);
        }
        if (mPrefPattern != null) {
            mPrefPattern.setOnPreferenceClickListener(this);
        }
    }

    private void setBiometricDesc() {
        KnoxLog.d(TAG, "setBiometricDesc()");
        if (!mBioLockSupportedDevice) {
            KnoxLog.d(TAG, "Device doesn't support biometric lock ; return");
            return;
        }
    }

    /**
     * Builds the bitmask from the switches still on screen: fingerprint alone gives 1, iris alone
     * gives 0x10 (16), and both give 0x11 (17).
     */
    private int checkBiometricsInfo() {
        int bioInfo = 0;
        if (mSwitchPrefFingerprint != null && mSwitchPrefFingerprint.isChecked()) {
            bioInfo |= 1;
            KnoxLog.d(TAG, "finger checked : value : " + bioInfo);
        }
        if (mSwitchPrefIris != null && mSwitchPrefIris.isChecked()) {
            bioInfo |= 0x10;
            KnoxLog.d(TAG, "iris checked : value : " + bioInfo);
        }
        KnoxLog.d(TAG, "checkBiometricsInfo : " + bioInfo);
        return bioInfo;
    }

    /**
     * Both switches are unchecked as well as disabled, so checkBiometricsInfo reports 0 in desktop
     * mode.
     */
    private void disableBiometrics() {
        KnoxLog.d(TAG, "disable biometrics");
        if (mSwitchPrefFingerprint != null) {
            mSwitchPrefFingerprint.setChecked(false);
            mSwitchPrefFingerprint.setEnabled(false);
        }
        if (mSwitchPrefIris != null) {
            mSwitchPrefIris.setChecked(false);
            mSwitchPrefIris.setEnabled(false);
        }
    }

    /**
     * Unlike refreshBioSwitch, this never checks a switch; it only unchecks a switch whose
     * enrollment is gone and refreshes the summaries.
     */
    private void disableBiometricsIfNeeded() {
        KnoxLog.d(TAG, "disable Biometrics If Needed");
        if (mFingerprintManager != null && mSwitchPrefFingerprint != null) {
            try {
                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                    mSwitchPrefFingerprint.setChecked(false);
                    mSwitchPrefFingerprint.setSummary("");
                } else {
                    mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
        if (mSIrisManager != null && mSwitchPrefIris != null) {
            if (!mSIrisManager.hasEnrolledIrises()) {
                mSwitchPrefIris.setChecked(false);
                mSwitchPrefIris.setSummary("");
            } else {
                mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static index and reset value are saved so onActivityCreated can restore them after
        // recreation.
        outState.putInt(LOCKTYPE, mCurrentLockTypeIdx);
        outState.putInt(RESET_SA, value);
    }

    /**
     * Returns a label for logging only; indexes other than 0, 2 and 3 give an empty string.
     */
    private String getLockTypeToStr(int lockType) {
        String lockTypeStr = "";
        switch (lockType) {
            case 3:
                lockTypeStr = "LOCK_TYPE_PATTERN";
                break;
            case 0:
                lockTypeStr = "LOCK_TYPE_PASSWORD";
                break;
            case 2:
                lockTypeStr = "LOCK_TYPE_PIN";
                break;
        }
        return lockTypeStr;
    }
}
