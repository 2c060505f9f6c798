/*
 * Lets the user pick a numeric PIN or a text password, type it twice, and return it to the caller
 * as the "knoxPin" extra of a RESULT_OK intent. The activity reads the requested password quality
 * and the biometric flags from its intent, keeps some values in static fields, and hosts
 * ChooseLockPasswordFragment, which does the entry, validation and confirmation. Length,
 * character-class and pattern rules come from ContainerCreationHelper, and the accepted password
 * is also written to ContainerCreationInfo. The fragment moves through the stages Introduction,
 * NeedToConfirm and ConfirmWrong. After each step or keystroke, updateStage and updateUi redraw
 * the header and buttons, and showError puts the normal header back after a delayed Handler
 * message.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.Activity;
import android.app.Fragment;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.reflection.PreferenceFrameLayoutReflection;
import android.sec.enterprise.auditlog.AuditLog;
import android.sec.enterprise.auditlog.reflection.AuditEventsReflection;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.android.internal.widget.reflection.TextViewInputDisablerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;

import java.lang.reflect.InvocationTargetException;

/**
 * Sets up the action bar and screen orientation, then places the fragment in R.id.content_frame.
 * Its static fields are written here and read by the nested fragment, and they keep their values
 * across instances in the same process.
 */
public class SetupWizardChooseLockPassword extends AppCompatActivity {

    private static final String TAG = "ChooseLockPassword";
    /**
     * Comes from the runtime class, so a subclass logs under its own simple name.
     */
    private final String ACTIVITY_NAME = getClass().getSimpleName();
    /**
     * The fragment sets this when the intent action is
     * "android.app.action.CHANGE_DEVICE_PASSWORD". While it is true, Back and Home are consumed in
     * onKeyDown and Cancel stays disabled.
     */
    public static boolean isChangePwdRequired = false;
    private Context mContext;
    /**
     * Set from the "fromFinger" extra. The fragment uses it to raise the minimum length to 6, show
     * the biometric sub text, choose the header and pick the survey label.
     */
    private static boolean mIsFromFinger = false;
    private static boolean mIsFromIris = false;
    /**
     * The container name from Utils.getSecureFolderName. It is formatted into the titles here and
     * into the fragment's biometric sub text.
     */
    private static String mName = null;
    /**
     * The enabled colour of the Next label. A disabled label uses this value plus
     * DISABLED_TEXT_ALPHA.
     */
    private static int mTextColor = 0;

    public static final String PASSWORD_MIN_KEY = "lockscreen.password_min";
    public static final String PASSWORD_MAX_KEY = "lockscreen.password_max";
    public static final String PASSWORD_MIN_LETTERS_KEY = "lockscreen.password_min_letters";
    public static final String PASSWORD_MIN_UPPERCASE_KEY = "lockscreen.password_min_uppercase";
    public static final String PASSWORD_MIN_LOWERCASE_KEY = "lockscreen.password_min_lowercase";
    public static final String PASSWORD_MIN_SYMBOLS_KEY = "lockscreen.password_min_symbols";
    public static final String PASSWORD_MIN_NUMERIC_KEY = "lockscreen.password_min_numeric";
    public static final String PASSWORD_MIN_NONLETTER_KEY = "lockscreen.password_min_nonletter";
    public static final String PASSWORD_OLD = "lockscreen.password_old";
    /**
     * Stays numeric when the intent carries no password-type extra.
     */
    private int mRequestedQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;

    /**
     * Added to mTextColor wherever the fragment shows the Next label as disabled.
     */
    private static final int DISABLED_TEXT_ALPHA = 1193616677;
    /**
     * Holds -1 until a first PIN is accepted with the no-OK option checked, and then that PIN's
     * length. That length caps the confirmation input and triggers auto-advance in
     * afterTextChanged.
     */
    public static int tempNdigits = -1;
    /**
     * Written by updateNdigitsPinState: 1 if the option was checked before the click, 0 if it was
     * not.
     */
    public static int tempOptionVal = 0;

    private boolean isPhone;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Cleared before the fragment reads the intent, so a true value left by an earlier
            // instance does not block Back in this one.
            isChangePwdRequired = false;
            KnoxLog.d(ACTIVITY_NAME + " : onCreate");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.locks_fragment_layout);
            // On restore the fragment manager brings the fragment back by itself, so the fragment
            // is added only on a fresh start. tempNdigits is reset only then, so a restored
            // confirmation stage keeps its length.
            if (savedInstanceState == null) {
                tempNdigits = -1;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new ChooseLockPasswordFragment()).commit();
            }
            mContext = getApplicationContext();
            // Phones are locked to portrait, and tablets keep free rotation.
            if (!CommonUtils.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mIsFromFinger = getIntent().getBooleanExtra("fromFinger", false);
            mIsFromIris = getIntent().getBooleanExtra("fromIris", false);
            KnoxLog.d(TAG, "mIsFromFinger = " + mIsFromFinger + ", mIsFromIris = " + mIsFromIris);
            mTextColor = getResources().getColor(R.color.Dark_Primary);
            mName = Utils.getSecureFolderName(mContext);
            String newText_password = String.format(mContext.getString(R.string.knox_locktype_set_password_title), mName);
            String newText_PIN = String.format(mContext.getString(R.string.knox_locktype_set_pin_title), mName);
            //Retrieve the password quality from intent.putExtra
            mRequestedQuality = getIntent().getIntExtra(LockPatternUtilsReflection.getStringFieldValue("PASSWORD_TYPE_KEY"), mRequestedQuality);
            // Alphabetic, alphanumeric and complex qualities count as text passwords. Any other
            // value, including the numeric default, gets the PIN title.
            boolean mIsAlphaMode = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == mRequestedQuality
                    || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == mRequestedQuality || DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == mRequestedQuality;
            isPhone = getResources().getBoolean(R.bool.usePhoneLayout);
            // The custom title is set only with the phone layout resource. The Up arrow is enabled
            // in every layout.
            if (isPhone) {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                if (mIsAlphaMode) {
                    getSupportActionBar().setTitle(newText_password);
                } else {
                    getSupportActionBar().setTitle(newText_PIN);
                }
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        catch (ClassNotFoundException |NoSuchFieldException|IllegalAccessException|IllegalArgumentException e) {
            // The password-type key is read by reflection. If that lookup fails, everything after
            // it is skipped, leaving the default quality and no custom title.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        switch (item.getItemId()) {
            // Up finishes without calling setResult, so the caller sees the activity's default
            // canceled result.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change this activity handles rebuilds it. The fragment keeps its
        // stage and first entry through onSaveInstanceState and restores them in onCreateView.
        recreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are swallowed only while a password change is required, so the user cannot
        // leave without setting one.
        if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) && (isChangePwdRequired)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // On tablets, the soft keyboard is hidden using the content view's window token;
        // failures are only logged.
        try {
            if (CommonUtils.isTablet()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
            }
        }
        catch (SecurityException |IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Listens to its own Cancel and Next buttons, the keyboard's action key and every text change
     * in the password field. Each of these drives handleNext or updateUi.
     */
    public static class ChooseLockPasswordFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

        private final String ACTIVITY_NAME = getClass().getSimpleName();
        private static final String KEY_FIRST_PIN = "first_pin";
        private static final String KEY_UI_STAGE = "ui_stage";
        private static final int MSG_SHOW_ERROR = 1;
        /**
         * Delay before the header goes back from an error message to the current stage text.
         */
        private static final long ERROR_MESSAGE_TIMEOUT = 3000;
        private static final int CONFIRM_EXISTING_REQUEST = 58;
        /**
         * Returned in onActivityResult when the confirm-existing request does not come back OK.
         */
        static final int RESULT_FINISHED = Activity.RESULT_FIRST_USER;


        private TextView mPasswordEntry;
        private TextView mHeaderText;
        private TextView mSubText;
        /**
         * These defaults are replaced by setPasswordPolicy in onCreate and then clamped to the
         * range 4 to 16.
         */
        private int mPasswordMinLength = 4;
        private int mPasswordMaxLength = 16;
        private int mPasswordMinLetters = 0;
        private int mPasswordMinUpperCase = 0;
        private int mPasswordMinLowerCase = 0;
        private int mPasswordMinSymbols = 0;
        private int mPasswordMinNumeric = 0;
        private int mPasswordMinNonLetter = 0;
        /**
         * Taken from the PASSWORD_OLD extra and passed to the helper's distance check. It is null
         * when the extra is absent.
         */
        private String mOldPassword = null;
        private int mRequestedQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
        private boolean mIsAlphaMode;

        /**
         * Each stage carries header texts for the alpha, numeric and cac-numeric cases, plus the
         * label of the Next button. updateUi reads alphaHint, numericHint and buttonText.
         */
        protected enum Stage {

            Introduction(R.string.lockpassword_choose_your_password_header, R.string.lockpassword_choose_your_pin_header,
                    R.string.lockpassword_choose_your_cac_pin_header, R.string.lockpassword_continue_label),
            NeedToConfirm(R.string.lockpassword_confirm_your_password_header, R.string.lockpassword_confirm_your_pin_header,
                    R.string.lockpassword_confirm_your_cac_pin_header, R.string.lockpassword_ok_label),

            ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match, R.string.lockpassword_confirm_pins_dont_match,
                    R.string.lockpassword_confirm_cac_pins_dont_match, R.string.lockpassword_continue_label);

            public final int alphaHint;
            public final int numericHint;
            public final int cacNumeric;
            public final int buttonText;

            Stage(int hintInAlpha, int hintInNumeric, int hintCacNumeric, int nextButtonText) {
                alphaHint = hintInAlpha;
                numericHint = hintInNumeric;
                cacNumeric = hintCacNumeric;
                buttonText = nextButtonText;
            }

        }

        /**
         * Saved and restored by its enum name. afterTextChanged turns ConfirmWrong back into
         * NeedToConfirm as soon as the text changes.
         */
        private Stage mUiStage = Stage.Introduction;
        /**
         * The entry accepted in Introduction. NeedToConfirm compares the second entry with it, and
         * it is also kept in the saved state bundle.
         */
        private String mFirstPin;
        private InputMethodManager mInputMethodManager;
        private LinearLayout mCancelButton;
        private LinearLayout mNextButton;
        private LinearLayout mTempButton;
        private TextView mCancelButtonText;
        private TextView mNextTextView;
        /**
         * Set in onCreate when the helper reports pattern restrictions. It then changes
         * validatePassword to the helper-only path and keeps Next enabled during Introduction.
         */
        private boolean hasPwdPatternRestriction = false;

        /**
         * The Handler is created without a Looper argument, so it runs on the thread that built
         * the fragment. It handles only the delayed MSG_SHOW_ERROR, whose obj is the stage to go
         * back to; updateStage then writes over the error header.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_ERROR:
                        updateStage((Stage) msg.obj);
                }
            }
        };

        private CheckedTextView mSimplePinBtn;
        /**
         * Forced false in onCreate, so validatePassword skips its sequential and repeating checks.
         * handleNext still runs those checks at confirmation to set the simple-password flag.
         */
        private boolean mCheckSimplePassword = false;
        /**
         * Static, so its value is shared across fragment instances. onCreateView resets it
         * whenever the toggle is shown.
         */
        private static boolean isShown = false;

        /**
         * Comes first in the filter array and returns null, so it never changes the input. When
         * the field already holds mPasswordMaxLength characters, it shows the too-long header. For
         * example, with a maximum of 16, typing a 17th character shows the message and the
         * LengthFilter after it drops the character.
         */
        private InputFilter MaxLengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (mPasswordEntry != null) {
                    if (mPasswordEntry.getText().toString().length() >= mPasswordMaxLength) {
                        String errorText = getString(R.string.lockpassword_password_too_long,
                                mPasswordMaxLength);
                        mHeaderText.setText(errorText);
                    }
                }
                return null;
            }
        };

        private Object mKeyboardHelper;
        private KeyboardView mKeyboardView;
        /**
         * These four strings act as sliding windows in checkSequentialChars. Only lowercase
         * letters are listed for the alphabet runs.
         */
        private static final String mReverseNumbers = "9876543210";
        private static final String mNumbers = "0123456789";
        private static final String mReverseAlphas = "zyxwvutsrqponmlkjihgfedcba";
        private static final String mAlphas = "abcdefghijklmnopqrstuvwxyz";
        private String buttonNextText;
        private String buttonPrevText;

        public ChooseLockPasswordFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            KnoxLog.d(ACTIVITY_NAME + " : onCreate");
            super.onCreate(savedInstanceState);
            try {
                final Intent intent = getActivity().getIntent();
                // This SecurityException is caught below. The rest of onCreate is then skipped and
                // the fields keep their defaults.
                if (!(getActivity() instanceof SetupWizardChooseLockPassword)) {
                    throw new SecurityException("Fragment contained in wrong activity");
                }

                if (intent.getAction() != null) {
                    isChangePwdRequired = intent.getAction().equals("android.app.action.CHANGE_DEVICE_PASSWORD");
                }
                mCheckSimplePassword = false;
                Log.d(TAG, "mCheckSimplePassword = " + mCheckSimplePassword);
                //Retrieve the password quality from intent.putExtra
                mRequestedQuality = intent.getIntExtra(LockPatternUtilsReflection.getStringFieldValue("PASSWORD_TYPE_KEY"), mRequestedQuality);
                // Loads minimums and lengths from the helper before the clamps below. The clamps
                // depend on those values, so this call must come first.
                setPasswordPolicy();
                mOldPassword = intent.getStringExtra(PASSWORD_OLD);
                // The minimum is raised to 4, or lowered to the maximum when it is larger. For
                // example, min 2 and max 16 become 4 and 16, and min 20 with max 12 becomes 12.
                // When min equals max, neither branch changes anything.
                if (mPasswordMinLength < 4 || mPasswordMinLength >= mPasswordMaxLength) {
                    if (mPasswordMinLength < 4) {
                        mPasswordMinLength = 4;
                    } else if (mPasswordMinLength > mPasswordMaxLength) {
                        mPasswordMinLength = mPasswordMaxLength;
                    }
                }

                // Only a non-null set of restrictions is checked here, not its contents.
                if (ContainerCreationHelper.getInstance().getRequiredPwdPatternRestrictions() != null) {
                    hasPwdPatternRestriction = true;
                }

                mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mIsFromFinger || mIsFromIris) {
                    // Biometric backup passwords need at least 6 characters
                    if (mPasswordMinLength < 6) {
                        KnoxLog.d(TAG, "SET mPasswordMinLength : 6");
                        mPasswordMinLength = 6;
                    }
                }

                // These final bounds come after the biometric raise. A helper maximum of 20
                // becomes 16, and a minimum still below 4 becomes 4.
                if (mPasswordMinLength < 4)
                    mPasswordMinLength = 4;
                if (mPasswordMaxLength > 16)
                    mPasswordMaxLength = 16;

            }
            catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException |IllegalArgumentException |SecurityException e) {
                // Reflection failures for the password-type key also end up here. Fields set
                // before the failure keep their new values.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = null;
            try {
                view = inflater.inflate(R.layout.setupwizard_choose_lock_password, container, false);

                // On tablets inside a preference frame, the layout's removeBorders flag is set by
                // reflection.
                if (CommonUtils.isTablet() && PreferenceFrameLayoutReflection.instanceOf(container)) {
                    PreferenceFrameLayoutReflection.setLayaoutParamsBooleanFieldValue(view.getLayoutParams(), "removeBorders", true);
                }

                mCancelButton = (LinearLayout) view.findViewById(R.id.btn_previous);
                mCancelButton.setOnClickListener(this);
                buttonPrevText = getString(R.string.button_description,
                        getString(R.string.cancel));
                mCancelButton.setContentDescription(buttonPrevText);

                mCancelButtonText = (TextView) view.findViewById(R.id.txt_prev);
                mCancelButtonText.setVisibility(View.VISIBLE);

                // Cancel starts disabled during a required change. updateUi re-enables it only
                // after Introduction, and only when no change is required.
                if (isChangePwdRequired) {
                    mCancelButton.setClickable(false);
                    mCancelButton.setEnabled(false);
                }
                mNextButton = (LinearLayout) view.findViewById(R.id.btn_continue);
                mNextButton.setVisibility(View.VISIBLE);
                mNextButton.setOnClickListener(this);
                // Uses the current stage's label, which on a fresh start is Introduction's
                // continue label.
                buttonNextText = getString(R.string.button_description,
                        getString(mUiStage.buttonText));
                mNextButton.setContentDescription(buttonNextText);
                mNextTextView = (TextView) view.findViewById(R.id.txt_continue);

                // This button is hidden, but onClick still sends its id to handleNext in the same
                // way as btn_continue.
                mTempButton = (LinearLayout) view.findViewById(R.id.btn_next);
                mTempButton.setVisibility(View.GONE);

                mIsAlphaMode = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == mRequestedQuality
                        || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == mRequestedQuality
                        || DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == mRequestedQuality;
                mPasswordEntry = (TextView) view.findViewById(R.id.password_entry);
                mPasswordEntry.setOnEditorActionListener(this);
                mPasswordEntry.addTextChangedListener(this);
                mPasswordEntry.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                // The filters run in array order: the header warning first, then the hard cap at
                // mPasswordMaxLength characters.
                mPasswordEntry.setFilters(new InputFilter[]{MaxLengthFilter, new InputFilter.LengthFilter(mPasswordMaxLength)});

                if (mIsAlphaMode) {
                    final ImageButton passwordToggleButton = (ImageButton) view.findViewById(R.id.passwordToggleIcon);
                    passwordToggleButton.setVisibility(View.VISIBLE);
                    isShown = false;
                    // Switches between plain and masked text. isShown is static, so it is reset
                    // above to match the masked text of a new fragment. The text is set again
                    // after the transformation changes, and the caret is restored to where it was
                    // before setText.
                    passwordToggleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isShown) {
                                isShown = true;
                                int cursorPos = ((EditText) mPasswordEntry).getSelectionEnd();
                                passwordToggleButton.setImageDrawable(getActivity().getDrawable(R.drawable.lock_setting_btn_password_show_mtrl));
                                mPasswordEntry.setTransformationMethod(null);
                                if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
                                    mPasswordEntry.setText(mPasswordEntry.getText());
                                    ((EditText) mPasswordEntry).setSelection(cursorPos);
                                }
                            }
                            else {
                                isShown = false;
                                int cursorPos = ((EditText) mPasswordEntry).getSelectionEnd();
                                passwordToggleButton.setImageDrawable(getActivity().getDrawable(R.drawable.lock_setting_btn_password_hide_mtrl));
                                mPasswordEntry.setTransformationMethod(new PasswordTransformationMethod());
                                if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
                                    mPasswordEntry.setText(mPasswordEntry.getText());
                                    ((EditText) mPasswordEntry).setSelection(cursorPos);
                                }
                            }
                        }
                    });
                }

                final Activity activity = getActivity();
                mHeaderText = (TextView) view.findViewById(R.id.headerText);
                if (Integer.parseInt("14") >= 12) {
                    if (view.findViewById(R.id.subText) != null) {
                        // The sub text is shown only for fingerprint or iris flows, with the
                        // container name filled in.
                        if (mIsFromFinger || mIsFromIris) {
                            mSubText = (TextView) view.findViewById(R.id.subText);
                            mSubText.setVisibility(View.VISIBLE);
                            String msg = getString(R.string.lockpassword_choose_your_password_biometric_sub, mName);
                            mSubText.setText(msg);
                        } else {
                            view.findViewById(R.id.subText).setVisibility(View.GONE);
                        }
                    }
                }

                // The no-OK option may be missing from the layout, which is why every later use
                // checks it for null.
                mSimplePinBtn = (CheckedTextView) view.findViewById(R.id.confirm_without_tap_ok);
                if (mSimplePinBtn != null) {
                    mSimplePinBtn.setOnClickListener(this);
                    CommonUtils.setMaxFontScale(getContext(), mSimplePinBtn);

                    String s = String.format(getResources().getString(R.string.n_digits_pin_witout_ok), getResources().getString(R.string.lockscreen_ok_button));
                    mSimplePinBtn.setText(s);
                    // After Introduction, private IME options ask the keyboard to hide its toolbar
                    // and Enter key.
                    if (mPasswordEntry != null && mUiStage != Stage.Introduction) {
                        mPasswordEntry.setPrivateImeOptions("disableToolbar=true;disableEnterKey=true;");
                    }
                    // The option is visible only for numeric entry during Introduction.
                    setVisibilityNdigitsPinMenu();
                }

                // Text modes keep the layout's input type, and numeric modes switch to a number
                // password field.
                int inputType =  mPasswordEntry.getInputType();
                mPasswordEntry.setInputType(mIsAlphaMode ? inputType :
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                // On restore, the stage is read back by name. A missing name leaves Introduction
                // with no redraw here, while an unknown name throws IllegalArgumentException,
                // which the catch below handles.
                if (savedInstanceState == null) {
                    updateStage(Stage.Introduction);
                } else {
                    String state;
                    mFirstPin = savedInstanceState.getString(KEY_FIRST_PIN);
                    state = savedInstanceState.getString(KEY_UI_STAGE);
                    if (state != null) {
                        mUiStage = Stage.valueOf(state);
                        updateStage(mUiStage);
                    }
                }

                // The breadcrumb and tablet title are set only when the host is a
                // PreferenceActivity.
                if (activity instanceof PreferenceActivity) {
                    PreferenceActivity preferenceActivity = (PreferenceActivity) activity;
                    int headerId = mIsAlphaMode ? R.string.lockpassword_choose_your_password_header
                            : R.string.lockpassword_choose_your_pin_header;
                    CharSequence msg = getText(headerId);
                    preferenceActivity.showBreadCrumbs(msg, msg);
                    if (CommonUtils.isTablet())
                        getActivity().setTitle(msg.toString());
                }

            }
            catch (SecurityException | ClassNotFoundException | IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
                Log.e(TAG, "Exception occurred : " + e.getMessage());
                // Any failure while building the view returns null, so the fragment shows no view.
                view = null;
            }

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // getIdentifier returns 0 when the platform has no such id, and the null check below
            // then skips the recolouring.
            int titleDividerID = getResources().getIdentifier("titleDivider", "id", "android");
            View titleDivider = null;
            try {
                titleDivider = view.getRootView().findViewById(titleDividerID);

            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "Unable to locate titleDivider view: " + e.toString());
            }
            if (titleDivider != null)
                titleDivider.setBackgroundColor(getResources().getColor(R.color.light_theme_bg));
        }

        @Override
        public void onResume() {
            KnoxLog.d(ACTIVITY_NAME + " : onResume");
            super.onResume();
            // The button backgrounds are swapped only when CommonUtils.isEnabledShowBtnBg reports
            // true for this activity.
            if (CommonUtils.isEnabledShowBtnBg(getActivity())) {
                mCancelButton.setBackground(getActivity().getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
                mNextButton.setBackground(getActivity().getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
            }

            // Redraws the header and buttons from the current text and stage after any pause.
            updateStage(mUiStage);
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is shown only while the input method reports that it accepts text.
            if (imm.isAcceptingText()) {
                imm.showSoftInput(mPasswordEntry, 0);
            }

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // The caret is read before the text is set again and then restored, because setText
            // moves the caret.
            int cursorPos = ((EditText) mPasswordEntry).getSelectionEnd();
            onDestroyView();
            if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
                mPasswordEntry.setText(mPasswordEntry.getText());
                ((EditText) mPasswordEntry).setSelection(cursorPos);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Drops a pending error revert so it cannot fire while paused. onResume redraws the
            // stage anyway.
            mHandler.removeMessages(MSG_SHOW_ERROR);

            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored by name so that Stage.valueOf in onCreateView can rebuild it. The first entry
            // is stored too, so confirmation survives a recreate.
            outState.putString(KEY_UI_STAGE, mUiStage.name());
            outState.putString(KEY_FIRST_PIN, mFirstPin);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case CONFIRM_EXISTING_REQUEST:
                    // Any result other than OK ends this activity with RESULT_FINISHED.
                    if (resultCode != Activity.RESULT_OK) {
                        getActivity().setResult(RESULT_FINISHED);
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Update the hint based on current Stage and length of password entry
         */
        protected void updateStage(Stage stage) {
            // The old stage is kept so that accessibility announces the header only when the stage
            // really changes, not on every redraw.
            final Stage previousStage = mUiStage;
            mUiStage = stage;
            updateUi();
            // Announce the new header when the stage changes.
            if (previousStage != stage) {
                mHeaderText.announceForAccessibility(mHeaderText.getText());
            }
        }

        /**
         * Validates PIN and returns a message to display if PIN fails test.
         */
        private String validatePassword(String password) {
            String stringMessage = null;
            // With pattern restrictions, only the helper's checks apply, each returning its own
            // message. Length and character-class checks are skipped on this path.
            if (hasPwdPatternRestriction) {
                if (ContainerCreationHelper.getInstance().hasForbiddenNumericSequence(password)) {
                    stringMessage = getString(R.string.password_must_not_contain_numbers_in_order, (ContainerCreationHelper.getInstance().getMaximumNumericSequenceLength() + 1));
                } else if(ContainerCreationHelper.getInstance().hasForbiddenCharacterSequence(password)) {
                    stringMessage = getString(R.string.password_must_not_contain_letters_in_order, (ContainerCreationHelper.getInstance().getMaximumCharacterSequenceLength() + 1));
                } else if(ContainerCreationHelper.getInstance().hasForbiddenStringDistance(password, mOldPassword)) {
                    stringMessage = getString(R.string.minimum_characters_should_be_changed_in_new_password, ContainerCreationHelper.getInstance().getMinimumCharacterChangeLength());
                } else if(ContainerCreationHelper.getInstance().hasForbiddenData(password)) {
                    stringMessage = getString(R.string.password_must_not_contain_banned_words);
                } else if(ContainerCreationHelper.getInstance().hasMaxRepeatedCharacters(password)) {
                    stringMessage = getString(R.string.maximum_characters_occurance_is_allowed_in_new_password, ContainerCreationHelper.getInstance().getMaximumCharacterOccurences());
                } else if (ContainerCreationHelper.getInstance().isPasswordPatternMatched(password)){
                    stringMessage = null;
                } else {
                    stringMessage = getString(R.string.lockpassword_password_failed_match_pattern);
                }
            } else {
                boolean errorFound = false;
                // This block runs only when mCheckSimplePassword is true, and onCreate always sets
                // it false.
                if (mCheckSimplePassword) {
                    if (checkSequentialChars(password)) {
                        stringMessage = getString(mIsAlphaMode ? R.string.lockpassword_password_sequential_chars
                                : R.string.lockpassword_pin_sequential_nums);
                        errorFound = true;
                    } else if (checkRepeatingChars(password)) {
                        stringMessage = getString(mIsAlphaMode ? R.string.lockpassword_password_repeating_chars
                                : R.string.lockpassword_pin_repeating_nums);
                        errorFound = true;
                    }
                }
                if (errorFound) {
                    return stringMessage;
                }

                // Length is checked first, so a short entry gets the too-short message whatever
                // its characters are.
                if (password.length() < mPasswordMinLength) {
                    stringMessage = getString(mIsAlphaMode ? R.string.lockpassword_password_too_short
                            : R.string.lockpassword_pin_too_short, mPasswordMinLength);
                } else if (password.length() > mPasswordMaxLength) {
                    stringMessage = getString(mIsAlphaMode ? R.string.lockpassword_password_too_long
                            : R.string.lockpassword_pin_too_long, mPasswordMaxLength);
                } else {
                    int letters = 0;
                    int numbers = 0;
                    int lowercase = 0;
                    int symbols = 0;
                    int uppercase = 0;
                    int nonletter = 0;

                    // Counts each character class in one pass. Digits and symbols both count as
                    // non-letters, for example "aB3!" gives 2 letters, 1 digit, 1 symbol and 2
                    // non-letters.
                    for (int i = 0; i < password.length(); i++) {
                        char c = password.charAt(i);
                        // allow only characters from space (32) up to 127
                        if (c < 32 || c > 127) {
                            stringMessage = getString(R.string.lockpassword_illegal_character);
                            errorFound = true;
                            break;
                        }

                        // The range check above has already limited c to 32 through 127, so every
                        // character falls into exactly one of these four branches.
                        if (c >= '0' && c <= '9') {
                            numbers++;
                            nonletter++;
                        } else if (c >= 'A' && c <= 'Z') {
                            letters++;
                            uppercase++;
                        } else if (c >= 'a' && c <= 'z') {
                            letters++;
                            lowercase++;
                        } else {
                            symbols++;
                            nonletter++;
                        }
                    }

                    if (errorFound) {
                        return stringMessage;
                    }

                    // At numeric quality, any letter or symbol gets the same non-digit message.
                    if (DevicePolicyManager.PASSWORD_QUALITY_NUMERIC == mRequestedQuality
                            && letters > 0) {
                        return getString(R.string.lockpassword_pin_contains_non_digits);
                    } else if (DevicePolicyManager.PASSWORD_QUALITY_NUMERIC == mRequestedQuality
                            && symbols > 0) {
                        return getString(R.string.lockpassword_pin_contains_non_digits);
                    }
                    // The minimums are checked in a fixed order, and the first shortfall wins. For
                    // example, with minimums of 1 letter, 1 digit and 1 symbol, "abc12" passes the
                    // letter and digit checks and fails on symbols.
                    if (DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == mRequestedQuality) {
                        if (letters < mPasswordMinLetters)
                            stringMessage = String.format(getResources()
                                    .getQuantityString(
                                            R.plurals.lockpassword_password_requires_letters,
                                            mPasswordMinLetters), mPasswordMinLetters);
                        else if (numbers < mPasswordMinNumeric)
                            stringMessage = String.format(getResources()
                                    .getQuantityString(
                                            R.plurals.lockpassword_password_requires_numeric,
                                            mPasswordMinNumeric), mPasswordMinNumeric);
                        else if (lowercase < mPasswordMinLowerCase)
                            stringMessage = String
                                    .format(getResources()
                                                    .getQuantityString(
                                                            R.plurals.lockpassword_password_requires_lowercase,
                                                            mPasswordMinLowerCase),
                                            mPasswordMinLowerCase);
                        else if (uppercase < mPasswordMinUpperCase)
                            stringMessage = String
                                    .format(getResources()
                                                    .getQuantityString(
                                                            R.plurals.lockpassword_password_requires_uppercase,
                                                            mPasswordMinUpperCase),
                                            mPasswordMinUpperCase);
                        else if (symbols < mPasswordMinSymbols)
                            stringMessage = String
                                    .format(getResources()
                                                    .getQuantityString(
                                                            R.plurals.lockpassword_password_requires_symbols,
                                                            mPasswordMinSymbols),
                                            mPasswordMinSymbols);
                        else if (nonletter < mPasswordMinNonLetter)
                            stringMessage = String
                                    .format(getResources()
                                                    .getQuantityString(
                                                            R.plurals.lockpassword_password_requires_nonletter,
                                                            mPasswordMinNonLetter),
                                            mPasswordMinNonLetter);
                    } else {
                        // Alphabetic quality needs at least one letter, and alphanumeric needs a
                        // letter and a digit. Other qualities have no class requirement here.
                        final boolean alphabetic = DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == mRequestedQuality;
                        final boolean alphanumeric = DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == mRequestedQuality;

                        if ((alphabetic || alphanumeric) && letters == 0) {
                            stringMessage = getString(R.string.lockpassword_password_requires_alpha);
                        } else if (alphanumeric && numbers == 0) {
                            stringMessage = getString(R.string.lockpassword_password_requires_digit);
                        }
                    }
                    if (stringMessage != null) {
                        return stringMessage;
                    }

                    // The helper's checks run here only when at least one helper limit is
                    // configured, and they are tried in the same order as the restricted path.
                    // Each sequence message passes the helper's maximum plus one.
                    if ((ContainerCreationHelper.getInstance().getMaximumNumericSequenceLength() != 0)
                        || (ContainerCreationHelper.getInstance().getForbiddenStrings() != null)
                        || (ContainerCreationHelper.getInstance().getMaximumCharacterOccurences() != 0)
                        || (ContainerCreationHelper.getInstance().getMaximumCharacterSequenceLength() != 0)
                        || (ContainerCreationHelper.getInstance().getMinimumCharacterChangeLength() != 0)) {
                        if (ContainerCreationHelper.getInstance().hasForbiddenNumericSequence(password)) {
                        stringMessage = getString(R.string.password_must_not_contain_numbers_in_order, (ContainerCreationHelper.getInstance().getMaximumNumericSequenceLength() + 1));
                        } else if(ContainerCreationHelper.getInstance().hasForbiddenCharacterSequence(password)) {
                            stringMessage = getString(R.string.password_must_not_contain_letters_in_order, (ContainerCreationHelper.getInstance().getMaximumCharacterSequenceLength() + 1));
                        } else if(ContainerCreationHelper.getInstance().hasForbiddenStringDistance(password, mOldPassword)) {
                            stringMessage = getString(R.string.minimum_characters_should_be_changed_in_new_password, ContainerCreationHelper.getInstance().getMinimumCharacterChangeLength());
                        } else if(ContainerCreationHelper.getInstance().hasForbiddenData(password)) {
                            stringMessage = getString(R.string.password_must_not_contain_banned_words);
                        } else if(ContainerCreationHelper.getInstance().hasMaxRepeatedCharacters(password)) {
                            stringMessage = getString(R.string.maximum_characters_occurance_is_allowed_in_new_password, ContainerCreationHelper.getInstance().getMaximumCharacterOccurences());
                        } else if (!ContainerCreationHelper.getInstance().isPasswordPatternMatched(password)){
                            stringMessage = getString(R.string.lockpassword_password_failed_match_pattern);
                        } else {
                            stringMessage = null;
                        }
                    }
                }
            }
            return stringMessage;
        }

        private boolean checkSequentialChars(String password) {
            // The windows are "0123" to "6789" and "9876" to "3210", seven of each (10 - 4 + 1).
            // For example, "a1234" matches "1234".
            int maxLoop = mReverseNumbers.length() - 4;
            for (int i = 0; i <= maxLoop; i++) {
                String forward = mNumbers.substring(i, i + 4);
                String reverse = mReverseNumbers.substring(i, i + 4);
                if (password.contains(forward) || password.contains(reverse)) {
                    Log.d(TAG, "has Sequential password");
                    return true;
                }
            }

            // 23 forward and 23 reverse windows, "abcd" to "wxyz" and "zyxw" to "dcba". Only
            // lowercase runs match, so "ABCD" passes.
            maxLoop = mReverseAlphas.length() - 4;
            for (int i = 0; i <= maxLoop; i++) {
                String forward = mAlphas.substring(i, i + 4);
                String reverse = mReverseAlphas.substring(i, i + 4);
                if (password.contains(forward) || password.contains(reverse)) {
                    Log.d(TAG, "has Sequential password");
                    return true;
                }
            }
            return false;
        }

        private boolean checkRepeatingChars(String password) {
            // nLoop counts how many times a character equals the one before it in a row, so it
            // returns true at four identical characters. For "1111", nLoop reaches 3 at the last
            // character, while "1112" resets to 0 and passes.
            int nLoop = 0;
            if (password.length() > 1) {
                char beforeChar = password.charAt(0);
                for (int i = 1; i < password.length(); i++) {
                    if (beforeChar == password.charAt(i)) {
                        nLoop++;
                    } else {
                        nLoop = 0;
                    }

                    if (nLoop >= 3) {
                        Log.d(TAG, "has internal loop password : " + nLoop);
                        return true;
                    }
                    beforeChar = password.charAt(i);
                }
            }

            return false;
        }

        private void handleNext() {

            // An empty field does nothing: no stage change and no error.
            final String pin = mPasswordEntry.getText().toString();
            if (TextUtils.isEmpty(pin)) {
                return;
            }
            String errorMsg = null;

            if (mUiStage == Stage.Introduction) {
                Log.d(TAG,"Stage Introduction: ");
                errorMsg = validatePassword(pin);
                if (errorMsg == null) {
                    // With the no-OK option checked, the accepted length becomes the exact
                    // confirmation length. Next is disabled because afterTextChanged will confirm
                    // once that many digits are typed.
                    if (mSimplePinBtn.isChecked()) {
                        SetupWizardChooseLockPassword.tempNdigits = mPasswordEntry.length();
                        mNextButton.setEnabled(false);
                        mPasswordEntry.setPrivateImeOptions("disableEnterKey=true;");
                        mPasswordEntry.setFilters(new InputFilter[]{MaxLengthFilter,
                                new InputFilter.LengthFilter(tempNdigits)});
                    }


                    // The first entry is stored before the field is cleared, and the cleared field
                    // triggers afterTextChanged and a redraw. updateStage then shows the
                    // confirmation header.
                    mFirstPin = pin;
                    mPasswordEntry.setText("");
                    updateStage(Stage.NeedToConfirm);
                    mPasswordEntry.requestFocus();
                    setVisibilityNdigitsPinMenu();
                }
            } else if (mUiStage == Stage.NeedToConfirm) {
                // A match stores the password in ContainerCreationInfo and marks it simple when it
                // has a four-character run or four repeats, whatever mCheckSimplePassword says.
                if (mFirstPin.equals(pin)) {
                    ContainerCreationInfo.setPassword(pin);
                    if (checkSequentialChars(pin) || checkRepeatingChars(pin)) {
                        ContainerCreationInfo.setSimplePassword(true);
                    } else {
                        ContainerCreationInfo.setSimplePassword(false);
                    }
                    if (mIsFromFinger) {
                        SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "SFLT", "PWFingerprint");
                    } else if (mIsFromIris) {
                        SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "SFLT", "Iris");
                    } else {
                        // Outside the biometric flows, an entry of digits only is logged as a PIN
                        // and anything else as a password.
                        if (pin.matches("[0-9]+")) {
                            SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "SFLT", "PIN");
                        } else {
                            SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "SFLT", "PW");
                        }
                    }
                        Intent it = new Intent();
                        it.putExtra("knoxPin",pin);
                        getActivity().setResult(Activity.RESULT_OK,it);
                        getActivity().finish();
                } else {
                    // On a mismatch the whole entry is selected, so the next keystroke replaces
                    // it. That text change returns the stage to NeedToConfirm.
                    CharSequence tmp = mPasswordEntry.getText();
                    if (tmp != null) {
                        Selection.setSelection((Spannable) tmp, 0, tmp.length());
                    }
                    updateStage(Stage.ConfirmWrong);
                }
            }
            // errorMsg can be set only in Introduction. showError is passed that stage, so the
            // header goes back to it after the delay. The audit event name is built from two field
            // values read by reflection.
            if (errorMsg != null) {
                showError(errorMsg, mUiStage);
                try {
                    AuditLog.log(1, 1, false, android.os.Process.myPid(), getClass().getSimpleName(),
                            AuditEventsReflection.getStringFieldValue("SCR_LOCK_PASS") +
                                    AuditEventsReflection.getStringFieldValue("FAILED"));
                }
                catch (ClassNotFoundException |NoSuchFieldException|IllegalAccessException|IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
                SurveyLogging.insertLog(getContext(), "com.samsung.knox.securefolder.setupwizard", "ERRR", "PasswordFormatValidation");
            }
        }

        @Override
        public void onClick(View v) {
            // Cancel hides the keyboard and returns RESULT_CANCELED. The no-OK option only flips
            // its check state.
            switch (v.getId()) {
                case R.id.btn_previous:
                    mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    break;
                case R.id.btn_next:
                case R.id.btn_continue:
                    handleNext();
                    break;
                case R.id.confirm_without_tap_ok:
                    updateNdigitsPinState();
                    break;
            }
        }

        private void showError(String msg, final Stage next) {
            mHeaderText.setText(msg);
            mHeaderText.announceForAccessibility(mHeaderText.getText());
            // Earlier pending reverts are removed before this one is queued, so only the latest
            // error decides when the header is restored.
            Message mesg = mHandler.obtainMessage(MSG_SHOW_ERROR, next);
            mHandler.removeMessages(MSG_SHOW_ERROR);
            mHandler.sendMessageDelayed(mesg, ERROR_MESSAGE_TIMEOUT);
        }
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Done, Next and the plain Enter action each submit the entry and report it as
            // handled.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT) {
                handleNext();
                handled = true;
            } else if (mSimplePinBtn != null && mSimplePinBtn.isChecked()) {
                final String pin = mPasswordEntry.getText().toString();
                if (mFirstPin.length() == pin.length()) {
                    handleNext();
                    handled = false;
                }
            }
            return handled;
        }

        /**
         * Update the state depending on the current user's input
         */

        private void updateUi() {

            String password = mPasswordEntry.getText().toString();
            final int length = password.length();
            // Re-enables Cancel past the first stage, unless a password change is required.
            if (mUiStage != Stage.Introduction && !isChangePwdRequired) {
                mCancelButton.setEnabled(true);
                mCancelButton.setClickable(true);
            }

            if (mUiStage == Stage.Introduction) {
                // With pattern restrictions, Next stays enabled and the header is left unchanged.
                // The early return also skips setting the button label at the end.
                if (hasPwdPatternRestriction) {
                    Log.d(TAG,"CAC registration not locked enable next: ");
                    mNextButton.setEnabled(true);
                    mNextButton.setClickable(true);
                    mNextTextView.setTextColor(mTextColor);
                    return;
                }
                else if (length < mPasswordMinLength) {
                    String msg = getString(mIsAlphaMode ? R.string.lockpassword_password_too_short
                            : R.string.lockpassword_pin_too_short, mPasswordMinLength);
                    // For an empty biometric entry, the header shows the biometric prompt with the
                    // minimum length instead of the too-short message.
                    if (length == 0 && (mIsFromFinger || mIsFromIris)) {
                        msg = getString(R.string.lockpassword_choose_your_password_biometric, mPasswordMinLength);
                    }
                    mHeaderText.setText(msg);

                    mNextButton.setEnabled(false);
                    mNextTextView.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                } else {
                    // The full validation runs on each keystroke once the minimum length is
                    // reached, so the header shows the first rule still broken.
                    String error = validatePassword(password);
                    if (error != null) {
                        mHeaderText.setText(error);
                        mNextButton.setEnabled(false);
                        mNextTextView.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                    } else {
                        mHeaderText.setText(R.string.lockpassword_press_continue);
                        mNextButton.setEnabled(true);
                        mNextTextView.setTextColor(mTextColor);
                    }
                }
            } else if (mIsFromFinger) {
                if (mUiStage == Stage.NeedToConfirm) {
                    mHeaderText.setText(R.string.lockpassword_confirm_your_password_header);
                }
                if (mUiStage == Stage.ConfirmWrong) {
                    mHeaderText.setText(R.string.lockpassword_confirm_passwords_dont_match);
                } else {
                    mHeaderText.setText(R.string.lockpassword_confirm_your_password_header);
                }

                mNextButton.setEnabled(length > 0);
                if (length > 0) {
                    mNextTextView.setTextColor(mTextColor);
                } else {
                    mNextTextView.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                }
            } else {
                // The stage's alpha or numeric header is chosen by entry mode.
                mHeaderText.setText(mIsAlphaMode ? mUiStage.alphaHint : mUiStage.numericHint);
                mNextButton.setEnabled(length > 0);
                if (length > 0) {
                    mNextTextView.setTextColor(mTextColor);
                } else {
                    mNextTextView.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                }
                // The no-OK option decides last. Checked, it disables Next because confirmation is
                // left to auto-advance; unchecked, it enables Next.
                if (mSimplePinBtn.isChecked()) {
                    mNextButton.setEnabled(false);
                    mNextTextView.setTextColor(mTextColor + DISABLED_TEXT_ALPHA);
                } else {
                    mNextButton.setEnabled(true);
                }
            }

            mNextTextView.setText(mUiStage.buttonText);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any edit after a mismatch goes back to the normal confirmation stage before the
            // redraw.
            if (mUiStage == Stage.ConfirmWrong) {
                mUiStage = Stage.NeedToConfirm;
            }

            updateUi();

            final String text = s.toString();
            final CharSequence tmp = mPasswordEntry.getText();

            if (mSimplePinBtn != null && mSimplePinBtn.isChecked()) {
                // Auto-advance applies only to numeric entry that has reached tempNdigits
                // characters. In Introduction it also needs a valid entry, and in any other stage
                // input is turned off by reflection.
                if (!mIsAlphaMode && (text.length() == tempNdigits)) {
                    if (mUiStage == Stage.Introduction &&
                            (validatePassword(tmp.toString()) == null)) {
                        handleNext();
                    } else if (mUiStage == Stage.NeedToConfirm) {
                        handleNext();
                    } else {
                        try {
                            TextViewInputDisablerReflection.setInputEnabled(TextViewInputDisablerReflection.getInstance(mPasswordEntry), false);
                        }
                        catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        private void setVisibilityNdigitsPinMenu() {
            if (mSimplePinBtn == null) {
                return;
            }
            // The option is shown only for numeric entry in Introduction, so it is hidden once
            // confirmation starts.
            boolean visible = !mIsAlphaMode && mUiStage == Stage.Introduction;
            if (visible) {
                mSimplePinBtn.setVisibility(View.VISIBLE);
            } else {
                mSimplePinBtn.setVisibility(View.GONE);
            }
        }

        private void updateNdigitsPinState() {
            if (mSimplePinBtn == null) {
                return;
            } else {
                // Flips the check state by recording the old state in tempOptionVal. For example,
                // unchecked gives 0, then checked, and "confirmed without OK" is set to true.
                tempOptionVal = mSimplePinBtn.isChecked() ? 1 : 0;

                mSimplePinBtn.setChecked(tempOptionVal < 1);
                ContainerCreationInfo.setWithoutOkTapConfirmed((tempOptionVal >= 1) ? false : true);
            }

        }
        /**
         * Fills the length and character-class minimums from the helper's policy. It is called
         * once from onCreate, before the length clamps there.
         */
        private void setPasswordPolicy() {
                /*
                 * If the required password quality is COMPLEX, the password should be
                 * complex. Complex == alphanumberic + symbols + numbers
                 */
            if (ContainerCreationHelper.getInstance().getPasswordQuality() ==
                    DevicePolicyManager.PASSWORD_QUALITY_COMPLEX) {
                // At complex quality, at least one symbol, one digit and one letter are always
                // required, even when the helper reports 0.
                mPasswordMinSymbols = Math.max(ContainerCreationHelper.getInstance()
                        .getPasswordMinSymbols(), 1);
                mPasswordMinNumeric = Math.max(ContainerCreationHelper.getInstance()
                        .getPasswordMinNumeric(), 1);
                mPasswordMinUpperCase = ContainerCreationHelper.getInstance()
                        .getPasswordMinUpperCase();
                mPasswordMinLowerCase = ContainerCreationHelper.getInstance()
                        .getPasswordMinLowerCase();
                mPasswordMinNonLetter = ContainerCreationHelper.getInstance()
                        .getPasswordMinNonLetter();
                mPasswordMinLetters = Math.max(ContainerCreationHelper.getInstance()
                        .getPasswordMinLetters(), 1);


                // The non-letter minimum is raised to cover symbols plus digits, and the letter
                // minimum to cover upper plus lower case. For example, symbols 1 and numeric 2
                // with a non-letter minimum of 1 give 3.
                if (mPasswordMinSymbols + mPasswordMinNumeric > mPasswordMinNonLetter)
                    mPasswordMinNonLetter = mPasswordMinSymbols + mPasswordMinNumeric;
                if (mPasswordMinUpperCase + mPasswordMinLowerCase > mPasswordMinLetters)
                    mPasswordMinLetters = mPasswordMinUpperCase + mPasswordMinLowerCase;

            } else {
                mPasswordMinSymbols = 0;
                mPasswordMinNumeric = 0;
                mPasswordMinUpperCase = 0;
                mPasswordMinLowerCase = 0;
                mPasswordMinNonLetter = 0;
                mPasswordMinLetters = 0;
            }
            // The helper's minimum length is raised to fit the class minimums. With 3 non-letters
            // and 3 letters, a helper minimum of 4 becomes 6, and onCreate then clamps it into the
            // range 4 to 16.
            mPasswordMinLength = ContainerCreationHelper.getInstance()
                    .getPasswordMinimumLength();
            if (mPasswordMinNonLetter + mPasswordMinLetters > mPasswordMinLength)
                mPasswordMinLength = mPasswordMinNonLetter + mPasswordMinLetters;
            mPasswordMaxLength = ContainerCreationHelper.getInstance()
                    .getPasswordMaximumLength();
        }
    }
}
