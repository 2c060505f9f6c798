/*
 * Runs the setup step that picks how a new secure folder is unlocked: pattern, PIN or password,
 * plus optional fingerprint and iris. The activity registers the new container with a content
 * provider and stores a default lock timeout. It then fills static fields (biometric managers,
 * support flag, display title) and hosts a static nested preference fragment that reads those
 * fields. The fragment defaults to pattern and treats the three checkboxes as a radio group. A
 * biometric switch turned on with nothing enrolled opens the Settings enrollment screen and is
 * re-checked when the result returns. Next stores the biometric bitmask in ContainerCreationInfo
 * and finishes with RESULT_OK, putting the lock type index under LOCK_QUALITY.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.reflection.FingerprintManagerReflection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.preference.PreferenceFragment;
import androidx.preference.SwitchPreference;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import com.samsung.knox.securefolder.common.view.MultiLinePreference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.provider.DbHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardSecuritySettingActivity extends AppCompatActivity {

    private final String TAG = "SecuritySetting";
    /**
     * Computed per instance from the runtime class, so a subclass would log under its own simple
     * name.
     */
    private final String ACTIVITY_NAME = getClass().getSimpleName();

    private static final String EXTRA_KEY_CHALLENGE_TOKEN = "hw_auth_token";

    /**
     * The six biometric constants are static and are filled by the constructor through reflection
     * on the platform lock utilities. The fragment uses the type constants to pick the enrollment
     * screen and to build the bitmask in checkBiometricsInfo.
     */
    private static int SEC_BIOMETRIC_STATE_OFF;
    private static int SEC_BIOMETRIC_STATE_ON;
    private static int SEC_BIOMETRIC_TYPE_NONE;
    private static int SEC_BIOMETRIC_TYPE_FINGERPRINT;
    private static int SEC_BIOMETRIC_TYPE_IRIS;
    private static int SEC_BIOMETRIC_TYPE_FACE;

    // Biometrics plug-in value
    private static final String CLASS_NAME_FINGERPRINT = "com.android.settings.fingerprint.FingerprintLockSettings";
    /**
     * Iris enrollment is launched by this action, while fingerprint enrollment uses an explicit
     * component in the Settings package.
     */
    private static final String ACTION_NAME_IRIS = "com.samsung.settings.REGISTER_IRIS";

    /**
     * Passed to ContainerCreationInfo.setSecurityTimeOut on every onCreate, so each new run of
     * this step starts from index 0.
     */
    private static final int DEFAULT_TIME_OUT_INDEX_FOR_SECUREFOLDER = 0;

    /**
     * Request codes for startActivityForResult; the fragment's onActivityResult matches them to
     * decide when to re-read enrollment.
     */
    private static final int REQUEST_FINGER_SELECT = 10001;
    private static final int REQUEST_IRIS_SELECT = 10003;

    /**
     * Kept static because the nested fragment is a static class with no reference to the activity
     * instance. They are set in the activity's onCreate and outlive that instance for the life of
     * the process.
     */
    private static FingerprintManager mFingerprintManager = null;
    private static SIrisManager mSIrisManager;
    private Context mContext;
    private static String mName = "";

    /**
     * -1 means no lock type has been chosen since the process started; the fragment stores 0, 2 or
     * 3 here. The -1 check in getPreferencesReference gates turning the switches on automatically.
     */
    private static int mCurrentLockTypeIdx = -1;
    private static boolean mBioLockSupportedDevice = false;
    /**
     * Record whether fingerprints or irises were enrolled when the fragment was built;
     * refreshBioSwitch only turns a switch on if its flag is false.
     */
    private static boolean hasFingerData = false;
    private static boolean hasIrisData = false;

    private static final String PKG_NAME_SETTINGS = "com.android.settings";
    private static final String KEY_LOCK_SCREEN_IRIS = "lock_screen_iris";
    private static final String KEY_LOCK_SCREEN_FINGERPRINT = "lock_screen_fingerprint";

    /**
     * Key of the int extra in the result intent that carries the chosen lock type index.
     */
    public static final String LOCK_QUALITY = "LOCK_QUALITY";
    public static final String BIO_LOCK_QUALITY = "BIO_LOCK_QUALITY";

    /**
     * Each construction re-reads the static biometric constants. If a reflective lookup throws,
     * the constants after it keep their earlier values, which is 0 before any successful run.
     */
    public SetupWizardSecuritySettingActivity() {
        try {
            SEC_BIOMETRIC_STATE_OFF = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_STATE_OFF");
            SEC_BIOMETRIC_STATE_ON = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_STATE_ON");
            SEC_BIOMETRIC_TYPE_NONE = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_TYPE_NONE");
            SEC_BIOMETRIC_TYPE_FINGERPRINT = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_TYPE_FINGERPRINT");
            SEC_BIOMETRIC_TYPE_IRIS = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_TYPE_IRIS");
            SEC_BIOMETRIC_TYPE_FACE = LockPatternUtilsReflection
                    .getIntegerFieldValue("SEC_BIOMETRIC_TYPE_FACE");
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException |
                IllegalArgumentException ex) {
            // Only logged; construction and onCreate continue with whatever values were already
            // assigned.
            Log.e(TAG, "Exception : " + ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        KnoxLog.d(TAG, ACTIVITY_NAME + " : onCreate(Bundle savedInstanceState)");

        // Phones are locked to portrait; tablets keep the default orientation.
        if (!CommonUtils.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // commit() only schedules the transaction, so the fragment's onCreate runs after this
        // method returns. By then it sees mName, the managers and the support flag assigned below.
        getFragmentManager().beginTransaction()
                            .replace(android.R.id.content, new LockTypePreferenceFragment())
                            .commit();

        // Read by the fragment's setBiometricDesc to format the biometric description title.
        mName = getString(R.string.securefolder_title);
        getSupportActionBar().setTitle(getResources().
                getString(R.string.text_locktype_title));

        // Same value as WindowManager.LayoutParams.FLAG_SECURE. Once added to the window, the
        // screen cannot be captured in screenshots or shown on non-secure displays.
        final int FLAG_SECURE = 0x00002000;

        mContext = getApplicationContext();
        // May be null on hardware without a fingerprint service; every fragment use checks for
        // null or removes the switch.
        mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        mSIrisManager = SIrisManager.getSIrisManager(mContext);
        // True if either biometric is supported. When false, the fragment removes the whole
        // biometric category and its description.
        mBioLockSupportedDevice = Utils.isSupportFingerprint(mContext) || Utils.isSupportIris(mContext);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getWindow().addFlags(FLAG_SECURE);
        // Called after mContext is set because setNewSecureFolder needs it; both run on every
        // creation, including recreation.
        setSecurityTimeOut(DEFAULT_TIME_OUT_INDEX_FOR_SECUREFOLDER);
        setNewSecureFolder();
    }

    /**
     * Inserts an empty row into the newSF path of the container's provider to register the new
     * folder. Any exception is only printed, so the screen still opens.
     */
    private void setNewSecureFolder() {
        try {
            int containerId = PersonaAdapter.getInstance(mContext).getSecureFolderId();

            String uriStr = "content://" + containerId + "@com.samsung.knox.securefolder.provider/newSF";
            Uri sfUri = Uri.parse(uriStr);
            mContext.getContentResolver().insert(sfUri, new ContentValues());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setSecurityTimeOut(int timeIndex) {
        ContainerCreationInfo.setSecurityTimeOut(timeIndex);
    }

    /**
     * Implements both listeners: click handling for the three lock-type checkboxes, which act as a
     * radio group, and change handling for the fingerprint and iris switches.
     */
    public static class LockTypePreferenceFragment extends PreferenceFragment implements
            Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

        private static final String TAG = "LockTypePreferenceFragment";

        private static final String RBUTTON_PREF_LOCK_PASSWORD = "pref_security_password";
        private static final String RBUTTON_PREF_LOCK_PIN = "pref_security_pin";
        private static final String RBUTTON_PREF_LOCK_PATTERN = "pref_security_pattern";
        private static final String PREFC_BIO = "prefc_biometrics";
        private static final String SWITCH_PREF_LOCK_IRIS = "pref_security_irises";
        private static final String SWITCH_PREF_LOCK_FINGERPRINT = "pref_security_fingerprints";
        private static final String PREF_BIOMETRIC_DESC = "pref_security_description2";

        // Values kept in mCurrentLockTypeIdx
        private static final int LOCK_TYPE_PASSWORD = 0;
        private static final int LOCK_TYPE_PIN = 2;
        private static final int LOCK_TYPE_PATTERN = 3;

        private Activity activity = null;

        /**
         * Points at the lock-type checkbox that is currently checked, so a click on another one
         * can uncheck it.
         */
        private CheckBoxPreference mPrefSelectedItem = null;
        private CheckBoxPreference mPrefPassword = null;
        private CheckBoxPreference mPrefPin = null;
        private CheckBoxPreference mPrefPattern = null;
        private MultiLinePreference mBiometricDesc = null;
        private PreferenceCategory mPrefcBio = null;
        /**
         * Set to null when the biometric is unsupported and the switch is removed; every later use
         * checks for null first.
         */
        private SwitchPreference mSwitchPrefFingerprint = null;
        private SwitchPreference mSwitchPrefIris = null;

        LinearLayout content;
        LinearLayout bottomBarButton;
        LinearLayout btnNext;
        LinearLayout btnTemp;

        /**
         * Left empty; the preference XML is loaded in onCreate through addPreferencesFromResource
         * instead.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            KnoxLog.d(TAG, TAG + " onCreate");

            // Order matters: the XML must be loaded before the lookups, and refreshButton runs
            // last to sync the checkboxes with mCurrentLockTypeIdx.
            addPreferencesFromResource(R.xml.setupwizard_locktype);
            activity = getActivity();

            getPreferencesReference();
            setCheckedEvent();
            setBiometricDesc();
            refreshButton();
        }

        /**
         * Looks up every preference, drops unsupported biometric switches and seeds each remaining
         * switch from current enrollment. It then forces pattern as the selected lock type.
         */
        private void getPreferencesReference()
        {
            mPrefPassword = (CheckBoxPreference) findPreference(RBUTTON_PREF_LOCK_PASSWORD);
            mPrefPin = (CheckBoxPreference) findPreference(RBUTTON_PREF_LOCK_PIN);
            mPrefPattern = (CheckBoxPreference) findPreference(RBUTTON_PREF_LOCK_PATTERN);
            mBiometricDesc = (MultiLinePreference) findPreference(PREF_BIOMETRIC_DESC);
            mSwitchPrefFingerprint = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
            mSwitchPrefIris = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_IRIS);
            mPrefcBio = (PreferenceCategory) findPreference(PREFC_BIO);

            // The fingerprint switch is removed from the root screen, while the iris switch below
            // is removed from the biometric category.
            if (!Utils.isSupportFingerprint(getActivity().getApplicationContext()) ||
                    mFingerprintManager == null) {
                getPreferenceScreen().removePreference(mSwitchPrefFingerprint);
                mSwitchPrefFingerprint = null;
            } else {
                mSwitchPrefFingerprint.setOnPreferenceChangeListener(this);
                try {
                    if (FingerprintManagerReflection.hasEnrolledFingerprints(mFingerprintManager, 0)) {
                        hasFingerData = true;
                        mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                        if (mCurrentLockTypeIdx == -1)
                            mSwitchPrefFingerprint.setChecked(true);
                    } else {
                        hasFingerData = false;
                        mSwitchPrefFingerprint.setChecked(false);
                        mSwitchPrefFingerprint.setSummary("");
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                        InvocationTargetException ex) {
                    Log.e(TAG, "Exception : " + ex.getMessage());
                }
            }

            if (!Utils.isSupportIris(getActivity().getApplicationContext())) {
                mPrefcBio.removePreference(mSwitchPrefIris);
                mSwitchPrefIris = null;
            } else {
                mSwitchPrefIris.setOnPreferenceChangeListener(this);
                if (mSIrisManager.hasEnrolledIrises()) {
                    hasIrisData = true;
                    mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
                    if (mCurrentLockTypeIdx == -1)
                        mSwitchPrefIris.setChecked(true);
                } else {
                    hasIrisData = false;
                    mSwitchPrefIris.setChecked(false);
                    mSwitchPrefIris.setSummary("");
                }
            }

            // With neither biometric supported, the category and description go; setBiometricDesc
            // checks the same flag before touching mBiometricDesc.
            if (!mBioLockSupportedDevice) {
                getPreferenceScreen().removePreference(mPrefcBio);
                getPreferenceScreen().removePreference(mBiometricDesc);
            }

            // Pattern is made the selection on every build, overwriting any earlier choice kept in
            // the static index.
            if (mPrefPassword != null)
                mPrefPassword.setChecked(false);

            if (mPrefPin != null)
                mPrefPin.setChecked(false);

            if (mPrefPattern != null)
                mPrefPattern.setChecked(true);

            mCurrentLockTypeIdx = LOCK_TYPE_PATTERN;
            mPrefSelectedItem = mPrefPattern;

            // In desktop mode this runs after the enrollment checks above, so both switches end up
            // off and disabled whatever was enrolled.
            if(CommonUtils.isDesktopContext(getActivity().getApplicationContext())) {
                KnoxLog.d(TAG, "DesktopMode Enabled");
                disableBiometrics();
            }

            KnoxLog.d(TAG, "Data1 : " + hasFingerData + ", Data2 : " + hasIrisData + ", LockIdx : " + mCurrentLockTypeIdx);
        }

        @Override
        public void onResume() {
            super.onResume();
            KnoxLog.d(TAG, TAG + " onResume");
            // btnNext is already set because onCreateView runs before onResume.
            if(CommonUtils.isEnabledShowBtnBg(getActivity().getApplicationContext())){
                btnNext.setBackground(getActivity().getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
            }
            refreshButton();
            // Covers enrollments removed while the user was away: such switches are turned off and
            // their summaries cleared.
            disableBiometricsIfNeeded();
            SALogging.getInstance().insertScreenLog("030");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            KnoxLog.d(TAG, TAG + " onDestroy");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            KnoxLog.d(TAG, TAG + " onCreateView");

            content = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
            content.setVisibility(View.GONE);

            LinearLayout bottomButtonLayout = (LinearLayout) inflater.inflate(R.layout.bottombar_button, null);
            if (bottomButtonLayout != null) {
                content.addView(bottomButtonLayout);
                KnoxLog.d(TAG, "add bottom bar button");
            }
            bottomBarButton = (LinearLayout) content.findViewById(R.id.button_layout);
            bottomBarButton.setVisibility(View.VISIBLE);
            btnNext = (LinearLayout) content.findViewById(R.id.btn_next);
            btnTemp = (LinearLayout) content.findViewById(R.id.btn_previous);
            // Only Next gets a click listener in setEventCallBack; the previous button is kept out
            // of focus navigation.
            btnTemp.setFocusable(false);

            String buttonTextNext = getString(R.string.text_next);
            String buttonNextContentDescription = getString(R.string.button_description, buttonTextNext);
            btnNext.setContentDescription(buttonNextContentDescription);
            btnNext.setSelected(true);

            setEventCallBack();
            content.setVisibility(View.VISIBLE);
            return content;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            KnoxLog.d(TAG, TAG + " onActivityCreated");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Logs the request and result codes together with the current lock type index.
            KnoxLog.d(TAG, "requestCode : " + requestCode + ", resultCode : " + resultCode + ", mCurrentLockTypeIdx : " + mCurrentLockTypeIdx);
            // RESULT_OK is only recorded in the log table; the refresh below runs for any result
            // code, because refreshBioSwitch re-reads enrollment itself.
            if(resultCode == Activity.RESULT_OK) {
                DbHelper.writeLog(activity, TAG, "LOCK_BIO_TYPE " + requestCode);
            }
            switch (requestCode) {
                case REQUEST_FINGER_SELECT:
                case REQUEST_IRIS_SELECT:
                    KnoxLog.d(TAG, "refresh biometric switchs");
                    refreshBioSwitch();
                    break;
                default:
                    KnoxLog.d(TAG, "SetupWizardSecuritySettingActivity onActivityResult req wtf");
            }
        }

        /**
         * Checks exactly the one checkbox matching mCurrentLockTypeIdx and points
         * mPrefSelectedItem at it. An index of -1 or any other value leaves the checkboxes
         * unchanged.
         */
        private void refreshButton() {
            KnoxLog.d(TAG, "refreshButton");
            if (mCurrentLockTypeIdx == LOCK_TYPE_PATTERN) {
                if (mPrefPassword != null)
                    mPrefPassword.setChecked(false);

                if (mPrefPin != null)
                    mPrefPin.setChecked(false);

                if (mPrefPattern != null)
                    mPrefPattern.setChecked(true);

                mPrefSelectedItem = mPrefPattern;
            }
            else if (mCurrentLockTypeIdx == LOCK_TYPE_PIN) {
                if (mPrefPassword != null)
                    mPrefPassword.setChecked(false);

                if (mPrefPin != null)
                    mPrefPin.setChecked(true);

                if (mPrefPattern != null)
                    mPrefPattern.setChecked(false);

                mPrefSelectedItem = mPrefPin;
            }
            else if (mCurrentLockTypeIdx == LOCK_TYPE_PASSWORD) {
                if (mPrefPassword != null)
                    mPrefPassword.setChecked(true);

                if (mPrefPin != null)
                    mPrefPin.setChecked(false);

                if (mPrefPattern != null)
                    mPrefPattern.setChecked(false);

                mPrefSelectedItem = mPrefPassword;
            }
        }

        /**
         * Only turns switches on, and only for a biometric that had no data when the fragment was
         * built. For example, with no fingerprint at start the user flips the switch, enrollment
         * opens and the switch stays off; on return with a fingerprint enrolled this checks it and
         * shows the registered summary.
         */
        private void refreshBioSwitch() {
            KnoxLog.d(TAG, "refreshBioSwitch");

            if (mFingerprintManager != null && mSwitchPrefFingerprint != null) {
                try {
                    if (!hasFingerData && FingerprintManagerReflection.hasEnrolledFingerprints(mFingerprintManager, 0)) {
                        mSwitchPrefFingerprint.setChecked(true);
                        mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                    Log.e(TAG, "Exception : " + ex.getMessage());
                }
            }

            if(mSIrisManager != null && mSwitchPrefIris != null) {
                if ( !hasIrisData && mSIrisManager.hasEnrolledIrises()) {
                    mSwitchPrefIris.setChecked(true);
                    mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
                }
            }
        }

        private void setEventCallBack()
        {
            KnoxLog.d(TAG, "setEventCallBack()");
            if(btnNext != null) {
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        KnoxLog.d(TAG, "btnNext clicked, currentLockType : "
                                + getLockTypeToStr(mCurrentLockTypeIdx));

                        // Every branch puts the same index under LOCK_QUALITY; the switch only
                        // picks the analytics label, and an unknown index leaves the label empty.
                        Intent chooser = new Intent();
                        String password_type = "";
                        switch (mCurrentLockTypeIdx) {
                            case LOCK_TYPE_PIN: {
                                chooser.putExtra(LOCK_QUALITY, mCurrentLockTypeIdx);
                                password_type = "PIN";
                                break;
                            }
                            case LOCK_TYPE_PASSWORD: {
                                chooser.putExtra(LOCK_QUALITY, mCurrentLockTypeIdx);
                                password_type = "Password";
                                break;
                            }
                            case LOCK_TYPE_PATTERN: {
                                chooser.putExtra(LOCK_QUALITY, mCurrentLockTypeIdx);
                                password_type = "Pattern";
                                break;
                            }
                            default : {
                                chooser.putExtra(LOCK_QUALITY, mCurrentLockTypeIdx);
                                break;
                            }
                        }

                        // findPreference returns null for a switch removed from the screen, so no
                        // event is logged for an unsupported biometric.
                        SwitchPreference switchPrefFinger = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
                        SwitchPreference switchPrefIris = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_IRIS);
                        if(mFingerprintManager != null && switchPrefFinger != null) {
                            int value = switchPrefFinger.isChecked() ? 1 : 0;
                            SALogging.getInstance().insertEventLog("030",
                                                                    "0301",
                                                                    value);
                        }
                        if(mSIrisManager != null && switchPrefIris != null) {
                            int value = switchPrefIris.isChecked() ? 1 : 0;
                            SALogging.getInstance().insertEventLog("030",
                                                                   "0302",
                                                                   value);
                        }
                        SALogging.getInstance().insertEventLog("030",
                                                               "0300",
                                                               password_type);
                        SALogging.getInstance().insertEventLog("030",
                                                               "0303");
                        // Send result Intent
                        ContainerCreationInfo.setBiometricsInfo(checkBiometricsInfo());
                        activity.setResult(RESULT_OK, chooser);
                        activity.finish();
                    }
                });
            }
        }

        /**
         * Builds the enrollment intent: fingerprint gets an explicit Settings component and a null
         * byte[] token, iris gets the action. Both carry the stage key, a setup flag and the
         * display name. Because it is started from the fragment, the result comes back to this
         * fragment's onActivityResult. If no activity matches, the error is only logged and the
         * switch stays off.
         */
        private void startBiometricsLockSettings(String previousStage, int request, int bioType) {

            KnoxLog.d(TAG, "startBiometricsLockSettings()");

            Intent mIntent = new Intent();
            if (bioType == SEC_BIOMETRIC_TYPE_FINGERPRINT) {
                mIntent.setClassName(PKG_NAME_SETTINGS, CLASS_NAME_FINGERPRINT);
                mIntent.putExtra(EXTRA_KEY_CHALLENGE_TOKEN, (byte[]) null);
            } else if (bioType == SEC_BIOMETRIC_TYPE_IRIS) {
                mIntent.setAction(ACTION_NAME_IRIS);
            }
            mIntent.putExtra("previousStage", previousStage);
            mIntent.putExtra("isFromKnoxSetupWizard", true);
            mIntent.putExtra("displayKnoxName", getString(R.string.securefolder_title));

            try {
                startActivityForResult(mIntent, request);
            } catch (ActivityNotFoundException e) {
                KnoxLog.e("No activity found for " + mIntent);
            }
        }

        /**
         * Radio-group behaviour: the clicked checkbox is forced on (even if the click itself
         * toggled it off), the previous one is unchecked and the index is updated. Keys other than
         * the three lock types change nothing.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // one of "password", "pin" or "pattern" was clicked
            KnoxLog.i(TAG, preference.getKey() + " : clicked , mPrefSelectedItem = " + mPrefSelectedItem);
            // uncheck the previously selected item

            if (RBUTTON_PREF_LOCK_PASSWORD.equals(preference.getKey())){
                mCurrentLockTypeIdx = LOCK_TYPE_PASSWORD;
                mPrefPassword.setChecked(true);
                if (mPrefSelectedItem != null && mPrefSelectedItem != mPrefPassword)
                    mPrefSelectedItem.setChecked(false);
                mPrefSelectedItem = mPrefPassword;
            }
            else if (RBUTTON_PREF_LOCK_PIN.equals(preference.getKey())){
                mCurrentLockTypeIdx = LOCK_TYPE_PIN;
                mPrefPin.setChecked(true);
                if (mPrefSelectedItem != null && mPrefSelectedItem != mPrefPin)
                    mPrefSelectedItem.setChecked(false);
                mPrefSelectedItem = mPrefPin;
            }
            else if (RBUTTON_PREF_LOCK_PATTERN.equals(preference.getKey())){
                mCurrentLockTypeIdx = LOCK_TYPE_PATTERN;
                mPrefPattern.setChecked(true);
                if (mPrefSelectedItem != null && mPrefSelectedItem != mPrefPattern)
                    mPrefSelectedItem.setChecked(false);
                mPrefSelectedItem = mPrefPattern;
            }
            KnoxLog.i(TAG, "checked index : " + mCurrentLockTypeIdx);
            return false;
        }

        /**
         * Returns false so the framework does not apply newValue itself; this method sets the
         * switch state directly. Turning a switch on with enrollment present checks it. Without
         * enrollment it launches enrollment and leaves the switch off until refreshBioSwitch runs.
         * Turning it off is always applied.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            KnoxLog.d(TAG, "onPreferenceChange called");
            // The switch preferences deliver their new state as a Boolean.
            boolean checked = (Boolean) newValue;

            String key = preference.getKey();
            if (key.equals(SWITCH_PREF_LOCK_FINGERPRINT)){
                SwitchPreference switchPrefFinger = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_FINGERPRINT);
                KnoxLog.d(TAG, "SWITCH_PREF_LOCK_FINGERPRINT : isChecked = " + checked);
                if(checked) {
                    try {
                        if (FingerprintManagerReflection.hasEnrolledFingerprints(mFingerprintManager, 0)) {
                            switchPrefFinger.setChecked(true);
                        } else {
                            startBiometricsLockSettings(KEY_LOCK_SCREEN_FINGERPRINT, REQUEST_FINGER_SELECT,
                                    SEC_BIOMETRIC_TYPE_FINGERPRINT);
                        }
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                            InvocationTargetException ex) {
                        // On a reflection failure the switch keeps its previous state.
                        Log.e(TAG, "Exception : " + ex.getMessage());
                    }
                } else {
                    switchPrefFinger.setChecked(false);
                }
            }
            else if (key.equals(SWITCH_PREF_LOCK_IRIS)){
                SwitchPreference switchPrefIris = (SwitchPreference) findPreference(SWITCH_PREF_LOCK_IRIS);
                KnoxLog.d(TAG, "SWITCH_PREF_LOCK_IRIS : isChecked = " + checked);
                if(checked) {
                    if(mSIrisManager.hasEnrolledIrises()) {
                        switchPrefIris.setChecked(true);
                    } else {
                        startBiometricsLockSettings(KEY_LOCK_SCREEN_IRIS, REQUEST_IRIS_SELECT,
                                SEC_BIOMETRIC_TYPE_IRIS);
                    }
                } else {
                    switchPrefIris.setChecked(false);
                }
            }
            return false;
        }

        private void setCheckedEvent()
        {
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

        /**
         * Sets the biometric description title. When iris is supported the general biometric
         * wording is used; on fingerprint-only devices the fingerprint variant is used. Both are
         * formatted with mName.
         */
        private void setBiometricDesc() {

            KnoxLog.d(TAG, "setBiometricDesc()");

            if (!mBioLockSupportedDevice) {
                KnoxLog.d(TAG, "Device doesn't support biometric lock ; return");
            }
            else {
                String strTempBiometrics;
                if (Utils.isSupportIris(getActivity().getApplicationContext())) {
                    strTempBiometrics = getString(R.string.text_biometrics_title, mName);
                } else {
                    strTempBiometrics = getString(R.string.text_biometrics_title_finger, mName);
                }
                mBiometricDesc.setTitle(strTempBiometrics);
            }
        }

        /**
         * ORs together the type constants of the checked switches; a removed switch contributes
         * nothing. Both on gives FINGERPRINT | IRIS, and neither gives 0.
         */
        public int checkBiometricsInfo() {
            int BiometricsInfo = 0;

            if(mSwitchPrefFingerprint != null && mSwitchPrefFingerprint.isChecked()){
                BiometricsInfo |= SEC_BIOMETRIC_TYPE_FINGERPRINT;
                KnoxLog.d(TAG, "finger checked : value : " + BiometricsInfo);
            }

            if(mSwitchPrefIris != null && mSwitchPrefIris.isChecked()){
                BiometricsInfo |= SEC_BIOMETRIC_TYPE_IRIS;
                KnoxLog.d(TAG, "iris checked : value : " + BiometricsInfo);
            }
            KnoxLog.d(TAG, "checkBiometricsInfo : " + BiometricsInfo);

            return BiometricsInfo;
        }

        /**
         * Used only for the log line in the Next handler; any index other than the three lock
         * types gives an empty string.
         */
        public String getLockTypeToStr(int num)
        {
            String rString = "";
            switch(num)
            {
                case LOCK_TYPE_PATTERN : rString = "LOCK_TYPE_PATTERN"; break;
                case LOCK_TYPE_PIN : rString = "LOCK_TYPE_PIN"; break;
                case LOCK_TYPE_PASSWORD : rString = "LOCK_TYPE_PASSWORD"; break;
                default : break;
            }

            return rString;
        }

        /**
         * Unchecks and disables both remaining switches; nothing in this class enables them again.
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
         * With no enrollment it unchecks the switch and clears its summary. With enrollment it
         * only restores the registered summary and leaves the checked state as is.
         */
        private void disableBiometricsIfNeeded() {

            KnoxLog.d(TAG, "disable Biometrics If Needed");

            if (mFingerprintManager != null && mSwitchPrefFingerprint != null) {
                try {
                    if (!FingerprintManagerReflection.hasEnrolledFingerprints(
                            mFingerprintManager, 0)) {
                        mSwitchPrefFingerprint.setChecked(false);
                        mSwitchPrefFingerprint.setSummary("");
                    } else {
                        mSwitchPrefFingerprint.setSummary(getResources().getString(R.string.text_biometrics_registered));
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException |
                        InvocationTargetException ex) {
                    Log.e(TAG, "Exception : " + ex.getMessage());
                }
            }
            if (mSIrisManager != null && mSwitchPrefIris != null) {
                if (!mSIrisManager.hasEnrolledIrises())
                {
                    mSwitchPrefIris.setChecked(false);
                    mSwitchPrefIris.setSummary("");
                } else {
                    mSwitchPrefIris.setSummary(getResources().getString(R.string.text_biometrics_registered));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        KnoxLog.d(TAG, ACTIVITY_NAME + " : onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KnoxLog.d(TAG, ACTIVITY_NAME + " : onDestroy()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the container creation parameters under CONTAINER_PARAMS, cast to Parcelable so
        // they are kept with the saved state.
        outState.putParcelable("CONTAINER_PARAMS", (Parcelable) ContainerCreationInfo.getContainerCreationParams());
    }

    @Override
    public void onBackPressed() {
        KnoxLog.d(TAG, "onBackPressed()");
        // Records the cancel event before the default back handling. setResult is never called on
        // this path, so the caller receives the default RESULT_CANCELED, unlike the Next path.
        SurveyLogging.insertLog(getApplicationContext(), "com.samsung.knox.securefolder.setupwizard", "CANC",
                "SecuritySettingActivity");
        super.onBackPressed();
    }
}
