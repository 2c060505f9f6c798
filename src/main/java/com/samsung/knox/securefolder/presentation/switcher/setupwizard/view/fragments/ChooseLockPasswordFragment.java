/*
 * Runs a two-entry lock setup screen for a PIN or an alphanumeric password: the user types a
 * value, the presenter supplied by the host activity's Injector checks it, and then the user must
 * type it again to confirm. A Stage value drives the header text, the Next button state and
 * whether the simple-PIN checkbox is shown. Both updateStage and afterTextChanged lead into
 * updateUI, which runs validatePassword and then setHeaderAndBottomBar. On a matching confirmation
 * the value is stored in ContainerCreationInfo and returned to the activity as the "knoxPin" extra
 * with RESULT_OK. The injector must be set in onActivityCreated before any view refresh, and the
 * current stage and first entry survive recreation through the saved instance state.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.widget.SemTextViewMembersKt;

import androidx.fragment.app.Fragment;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChooseLockPasswordPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardChooseLockPassword2;

import javax.inject.Inject;

/**
 * Acts as its own click, editor-action and text listener, so the Next and Cancel buttons, the
 * keyboard's action key and every edit all reach the methods below.
 */
public class ChooseLockPasswordFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener,  TextWatcher, ChooseLockPasswordPresenter.View {

    public static final String TAG = "ChooseLockPasswordFragment";

    /**
     * Static fields outlive this instance; isShown is reset whenever the password toggle is set
     * up, so it follows the masked text of a new instance.
     */
    private static int tempNdigits = -1;
    private static boolean isShown = false;
    /**
     * Request code checked in onActivityResult; any result for it other than RESULT_OK finishes
     * the activity with RESULT_FINISHED.
     */
    private static final int CONFIRM_EXISTING_REQUEST = 58;
    static final int RESULT_FINISHED = 1;
    private static final String KEY_UI_STAGE = "ui_stage";
    private static final String KEY_FIRST_PIN = "first_pin";
    /**
     * Milliseconds an error stays in the header before the delayed handler message restores the
     * stage's own text.
     */
    private static final long ERROR_MESSAGE_TIMEOUT = 3000;
    /**
     * Alpha values for the Next label: DIM while Next is disabled, BRIGHT while it is enabled.
     */
    private static final float DIM = 0.4f;
    private static final float BRIGHT = 1.f;

    /**
     * The only message code mHandler handles; showError posts it and onPause removes any pending
     * one.
     */
    private static final int MSG_SHOW_ERROR = 1;
    private TextView mSubText;
    private TextView mHeaderText;
    private TextView mPasswordEntry;
    private TextView mNextTextView, mCancelButtonText;
    private CheckedTextView mSimplePinBtn;

    private InputMethodManager mInputMethodManager;
    /**
     * Read from intent extras in onCreate. They are passed to the presenter's length setup, show
     * the biometric sub text and change the message shown for an empty entry.
     */
    private boolean mIsFromFinger;
    private boolean mIsFromIris;
    /**
     * Host activity cast in setInjector; every presenter and logger call goes through it, so it
     * has to be set before the first view refresh.
     */
    private Injector injector;
    /**
     * First accepted entry, compared with the confirmation in handleNextButton and saved across
     * recreation under KEY_FIRST_PIN.
     */
    private String mFirstPin;
    private LinearLayout mNextButton, mCancelButton, mTempButton;
    private String buttonPrevText;
    /**
     * Lock type taken from the intent; the presenter decides from it whether the screen runs in
     * alphanumeric or PIN mode.
     */
    private int mRequestedQuality;

    /**
     * Starts at Introduction, moves to NeedToConfirm after a valid first entry and to ConfirmWrong
     * on a mismatch, then returns to NeedToConfirm on the next edit.
     */
    private ChooseLockPasswordFragment.Stage mUiStage = ChooseLockPasswordFragment.Stage.Introduction;

    @Inject
    public ChooseLockPasswordFragment() {
    }

    /**
     * Assigns the field only when the host activity implements Injector; otherwise it stays null,
     * and the calls in onActivityCreated that follow dereference it.
     */
    public void setInjector() {
        if (getActivity() instanceof Injector) {
            injector = (Injector) getActivity();
        }
    }

    /**
     * Keep track internally of where the current UI is.
     */
    protected enum Stage {
        Introduction(R.string.lockpassword_choose_your_password_header,
            R.string.lockpassword_choose_your_pin_header, R.string.lockpassword_continue_label),

        NeedToConfirm(R.string.lockpassword_confirm_your_password_header,
            R.string.lockpassword_confirm_your_pin_header, R.string.lockpassword_ok_label),

        ConfirmWrong(R.string.lockpassword_confirm_passwords_dont_match,
            R.string.lockpassword_confirm_pins_dont_match, R.string.lockpassword_continue_label);

        /**
         * Each stage carries a header for alphanumeric mode, one for PIN mode and a Next button
         * label. The two hints are read in setHeaderAndBottomBar only when ConfirmWrong has no
         * validation message.
         */
        Stage(int hintInAlpha, int hintInNumeric, int nextButtonText) {
            alphaHint = hintInAlpha;
            numericHint = hintInNumeric;
            buttonText = nextButtonText;
        }

        private final int alphaHint;
        private final int numericHint;
        private final int buttonText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A CHANGE_DEVICE_PASSWORD action sets the shared flag that later disables Cancel; an
        // intent with no action leaves that flag as it was.
        Intent intent = getActivity().getIntent();
        if (intent.getAction() != null)
            SetupWizardChooseLockPassword2.isChangePwdRequired = intent.getAction()
                    .equals("android.app.action.CHANGE_DEVICE_PASSWORD");
        // The result is stored before the presenter is consulted, because every mode check below
        // passes mRequestedQuality.
        mRequestedQuality = getSetLockType();
        mIsFromFinger = getActivity().getIntent().getBooleanExtra("fromFinger", false);
        mIsFromIris = getActivity().getIntent().getBooleanExtra("fromIris", false);
        // Kept so the Cancel click can hide the keyboard before finishing.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Only inflates and looks up views; listeners and text are attached later in
        // onActivityCreated, once the injector exists.
        return initUI(inflater, viewGroup);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Must run first, since the button, filter and stage code below calls the presenter and
        // logger.
        setInjector();

        handleBottomBarButtons();

        handlePassword();

        // Runs before the first stage update, which validates the current text through the
        // presenter.
        injector.getChooseLockPasswordPresenter().setValidPasswordLength(mIsFromFinger, mIsFromIris);

        // A fresh start begins at Introduction. After recreation the saved stage and first entry
        // are restored; if no stage was saved, no refresh happens here and onResume performs it.
        if (bundle == null) {
            updateStage(Stage.Introduction);
            updateUI();
        } else {
            mFirstPin = bundle.getString(KEY_FIRST_PIN);
            final String state = bundle.getString(KEY_UI_STAGE);
            if (state != null) {
                mUiStage = Stage.valueOf(state);
                updateStage(mUiStage);
                updateUI();
            }
        }
        setTextIfBiometricLock();
        // Alphanumeric mode gets the show/hide toggle; PIN mode gets the checkbox for confirming
        // without tapping OK.
        if (injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)) {
            setupPwdUi();
        } else {
            setupPINUi();
        }

        int inputType = mPasswordEntry.getInputType();

        // PIN mode replaces the layout's input type with a numeric password type; alphanumeric
        // mode keeps the type the layout set.
        mPasswordEntry.setInputType(injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
            ? inputType
            : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        CharSequence title = getText(
            injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                    ? R.string.lockpassword_choose_your_password_header
                    : R.string.lockpassword_choose_your_pin_header);

        // On tablets the activity title is also set to the chosen header.
        if (CommonUtils.isTablet()) {
            Activity activity = getActivity();
            activity.setTitle(title.toString());
        }
    }

    private int getSetLockType() {
        // Falls back to mRequestedQuality, which still holds its default 0 when onCreate calls
        // this.
        return getActivity().getIntent().getIntExtra("lockscreen.password_type", mRequestedQuality);
    }

    /**
     * Cancel is wired up but disabled while a password change is required. Next's description uses
     * the label of the stage held at this point, which is set before any saved stage is restored.
     */
    private void handleBottomBarButtons() {
        mCancelButton.setOnClickListener(this);
        mCancelButton.setContentDescription(buttonPrevText);
        mCancelButtonText.setVisibility(View.VISIBLE);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mCancelButtonText, true);
        if (SetupWizardChooseLockPassword2.isChangePwdRequired) {
            mCancelButton.setClickable(false);
            mCancelButton.setEnabled(false);
        }

        mNextButton.setVisibility(View.VISIBLE);
        mNextButton.setOnClickListener(this);
        String addButtonTextDescription = getString(R.string.button_description, getString(mUiStage.buttonText));
        mNextButton.setContentDescription(addButtonTextDescription);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mNextTextView, true);
        // The third bottom-bar button from the layout is not used on this screen.
        mTempButton.setVisibility(View.GONE);
    }

    private void handlePassword() {
        mPasswordEntry.requestFocus();
        mPasswordEntry.setOnEditorActionListener(this);
        mPasswordEntry.addTextChangedListener(this);
        // NO_FULLSCREEN stops the keyboard from switching to its full-screen editor, for example
        // in landscape, so the header stays visible.
        int imeOption = EditorInfo.IME_FLAG_NO_FULLSCREEN;
        mPasswordEntry.setImeOptions(imeOption);

        // Filter order matters: MaxLengthFilter only reports an overlong entry, and the
        // LengthFilter after it is the one that cuts the text to the maximum length.
        mPasswordEntry.setFilters(new InputFilter[] { MaxLengthFilter,
                new InputFilter.LengthFilter(injector.getChooseLockPasswordPresenter().getMaxPasswordLength()) });
    }

    /**
     * Runs before each edit is applied and looks at the text already present. When that text has
     * reached the maximum, any edit, even a deletion, puts the too-long message in the header.
     * Returning null accepts the edit unchanged. With a maximum of 16, typing a 17th character
     * shows the message and the next filter drops the character.
     */
    private final InputFilter MaxLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (mPasswordEntry != null) {
                String password = mPasswordEntry.getText().toString();
                if (password.length() >= injector.getChooseLockPasswordPresenter().getMaxPasswordLength()) {
                    String message = getString(
                        injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                                ? R.string.lockpassword_password_too_long
                                : R.string.lockpassword_pin_too_long,
                        injector.getChooseLockPasswordPresenter().getMaxPasswordLength());

                    injector.getLogger().d(TAG, "filter: " + message);
                    mHeaderText.setText(message);
                }
            }
            return null;
        }
    };

    private View initUI(LayoutInflater inflater, ViewGroup viewGroup) {
        int screenLayoutId;
        screenLayoutId = R.layout.setupwizard_choose_lock_password;
        View mRootView = inflater.inflate(screenLayoutId, viewGroup, false);
        mHeaderText = (TextView) mRootView.findViewById(R.id.headerText);
        mSimplePinBtn = (CheckedTextView) mRootView.findViewById(R.id.confirm_without_tap_ok);

        mCancelButton = (LinearLayout) mRootView.findViewById(R.id.btn_previous);
        // Built once here and applied as Cancel's content description in handleBottomBarButtons.
        buttonPrevText = getString(R.string.button_description, getString(R.string.cancel));
        mCancelButtonText = (TextView) mRootView.findViewById(R.id.txt_prev);

        mNextButton = (LinearLayout) mRootView.findViewById(R.id.btn_continue);
        mNextTextView = (TextView) mRootView.findViewById(R.id.txt_continue);

        mTempButton = (LinearLayout) mRootView.findViewById(R.id.btn_next);

        mPasswordEntry = (TextView) mRootView.findViewById(R.id.password_entry);
        mSubText = (TextView) mRootView.findViewById(R.id.subText);

        return mRootView;
    }

    /**
     * Applies one stage's rules for the header and the Next button. The text is used only for its
     * length, and only NeedToConfirm looks at it.
     */
    private void setHeaderAndBottomBar(String message, String text, Stage stage) {
        injector.getLogger().d(TAG, "setHeaderAndBottombar: " + message);
        final int passwordLength = text.length();

        // In Introduction a null message means the entry is valid: the header asks the user to
        // continue and Next is enabled. Any message is shown as the error, and Next stays
        // disabled.
        if (Stage.Introduction == stage) {
            if (message != null) {
                mHeaderText.setText(message);
                mNextButton.setEnabled(false);
                mNextTextView.setAlpha(DIM);
            } else {
                mHeaderText.setText(R.string.lockpassword_press_continue);
                mNextButton.setEnabled(true);
                mNextTextView.setAlpha(BRIGHT);
            }
        } else if (Stage.NeedToConfirm == stage) {
            mHeaderText.setText(message);
            if (passwordLength == 0) {
                mNextButton.setEnabled(false);
                mNextTextView.setAlpha(DIM);
            } else {
                mNextButton.setEnabled(true);
                mNextTextView.setAlpha(BRIGHT);
            }
        } else if (Stage.ConfirmWrong == stage) {
            if (message != null) {
                mHeaderText.setText(message);
            } else {
                mHeaderText.setText(injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                        ? mUiStage.alphaHint
                        : mUiStage.numericHint);
            }
            mNextButton.setEnabled(false);
            mNextTextView.setAlpha(DIM);
        }
        // The label follows mUiStage, not the stage argument; every caller passes mUiStage, so the
        // two agree.
        mNextTextView.setText(mUiStage.buttonText);
    }

    /**
     * Records the new stage and redraws. The header is announced to accessibility only when the
     * stage really changes, so repeated calls such as the one in onResume stay silent.
     */
    public void updateStage(Stage stage) {
        injector.getLogger().d(TAG, "updateStage: " + stage);
        final Stage previousStage = mUiStage;

        mUiStage = stage;
        updateUI();

        if (previousStage != stage) {
            mHeaderText.announceForAccessibility(mHeaderText.getText());
        }
    }

    /**
     * Fills the checkbox text with the OK button name and attaches the click handler.
     */
    public void setupPINUi() {
        if (mSimplePinBtn != null) {
            mSimplePinBtn.setOnClickListener(this);
            String btnName = getResources().getString(R.string.pin_ok);
            String text = String.format(getResources().getString(R.string.n_digits_pin_witout_ok), btnName);
            mSimplePinBtn.setText(text);
            if (mPasswordEntry != null) {
                // Outside Introduction, private options ask the keyboard to hide its toolbar and
                // enter key; the first entry keeps them.
                if (mUiStage != Stage.Introduction) {
                    mPasswordEntry
                            .setPrivateImeOptions("disableToolbar=true;disableEnterKey=true;");
                }
            }
            setVisibilityNdigitsPinMenu();
        }
    }

    /**
     * The checkbox shows only during the first entry; handleNextButton calls this again after
     * moving to NeedToConfirm so that it hides.
     */
    private void setVisibilityNdigitsPinMenu() {
        if (mSimplePinBtn == null) {
            return;
        }
        boolean state = (Stage.Introduction == mUiStage);
        if (state) {
            mSimplePinBtn.setVisibility(View.VISIBLE);
        } else {
            mSimplePinBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Alphanumeric mode's only extra setup is the visibility toggle.
     */
    public void setupPwdUi() {
        passwordToggleIconClick();
    }

    private void setTextIfBiometricLock() {
        if (Integer.parseInt("14") >= 12) {
            // Started from the fingerprint or iris flow, the sub text names the secure folder;
            // otherwise it is hidden.
            if (mIsFromFinger || mIsFromIris) {
                mSubText.setVisibility(View.VISIBLE);
                String subText = getString(R.string.lockpassword_choose_your_password_biometric_sub,
                    Util.getSecureFolderName(getContext()));
                mSubText.setText(subText);
            } else {
                mSubText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In alphanumeric mode only, shows the toggle icon from the activity layout and switches
     * between plain and masked text on each tap, tracking the current mode in the static isShown.
     */
    private void passwordToggleIconClick() {
        if (injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)) {
            final ImageButton button = (ImageButton) getActivity().findViewById(R.id.passwordToggleIcon);
            button.setVisibility(View.VISIBLE);
            isShown = false;
            button.setOnClickListener(v -> {

                if (!isShown) {
                    isShown = true;

                    // Re-setting the same text reapplies the transformation and moves the cursor,
                    // so the selection end is saved first and restored afterwards.
                    int pos = mPasswordEntry.getSelectionEnd();
                    button.setImageDrawable(
                            getActivity().getDrawable(R.drawable.lock_setting_btn_password_show_mtrl));
                    // A null transformation shows the characters as typed; the icon switches to
                    // its shown state.
                    mPasswordEntry.setTransformationMethod(null);
                    if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
                        mPasswordEntry.setText(mPasswordEntry.getText());
                        ((EditText) mPasswordEntry).setSelection(pos);
                    }
                } else {
                    isShown = false;
                    int pos = mPasswordEntry.getSelectionEnd();
                    button.setImageDrawable(
                            getActivity().getDrawable(R.drawable.lock_setting_btn_password_hide_mtrl));
                    // A new PasswordTransformationMethod masks the text again, matching the hidden
                    // icon.
                    mPasswordEntry.setTransformationMethod(new PasswordTransformationMethod());

                    if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
                        mPasswordEntry.setText(mPasswordEntry.getText());
                        ((EditText) mPasswordEntry).setSelection(pos);
                    }
                }
            });
        }

    }

    private void updateUI() {
        injector.getLogger().d(TAG, "updateUI: " + mUiStage);
        String password = mPasswordEntry.getText().toString();
        // Cancel is re-enabled on every refresh unless a password change is required.
        if (!SetupWizardChooseLockPassword2.isChangePwdRequired) {
            mCancelButton.setEnabled(true);
            mCancelButton.setClickable(true);
        }
        // Validation runs on every refresh. The three branches below make the same call, and the
        // stage-specific rules are applied inside setHeaderAndBottomBar.
        String message = validatePassword(password);
        injector.getLogger().d(TAG, "updateUI: " + message);
        if (Stage.Introduction == mUiStage) {
            setHeaderAndBottomBar(message, password, mUiStage);
        } else if (Stage.NeedToConfirm == mUiStage) {
            setHeaderAndBottomBar(message, password, mUiStage);
        } else if (Stage.ConfirmWrong == mUiStage) {
            setHeaderAndBottomBar(message, password, mUiStage);
        }
    }

    private void handleNextButton() {
        String pin = mPasswordEntry.getText().toString();
        String errorMsg = null;

        // An empty entry does nothing, whatever the stage.
        if (TextUtils.isEmpty(pin)) {
            return;
        }
        if (Stage.Introduction == mUiStage) {
            injector.getLogger().d(TAG, "handleNextButton: " + Stage.Introduction);
            // Only this branch sets errorMsg, so the check after the branches can only show an
            // error for the first entry.
            errorMsg = validatePassword(pin);
            if (errorMsg == null) {
                mFirstPin = pin;
                // Clearing the entry fires afterTextChanged while still in Introduction; the
                // updateStage that follows then redraws for NeedToConfirm.
                mPasswordEntry.setText("");
                updateStage(Stage.NeedToConfirm);
                mPasswordEntry.requestFocus();
                setVisibilityNdigitsPinMenu();
            }
        } else if (Stage.NeedToConfirm == mUiStage) {
            // In NeedToConfirm the entry must equal the stored first value exactly; validation
            // rules are not checked again here.
            if (mFirstPin.equals(pin)) {
                ContainerCreationInfo.setPassword(pin);
                // A value the presenter reports as sequential or repeating is marked simple in the
                // creation info; any other value clears that mark.
                if (injector.getChooseLockPasswordPresenter().checkSequentialChars(pin)
                        || injector.getChooseLockPasswordPresenter().checkRepeatingChars(pin)) {
                    ContainerCreationInfo.setSimplePassword(true);
                } else {
                    ContainerCreationInfo.setSimplePassword(false);
                }
                // The confirmed value goes back to the caller as the "knoxPin" extra, and the
                // activity finishes.
                final Intent intent = new Intent();
                intent.putExtra("knoxPin", pin);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Select the whole entry so the next input replaces it.
                final CharSequence currentPassword = mPasswordEntry.getText();
                if (currentPassword != null) {
                    Selection.setSelection((Spannable) currentPassword, 0, currentPassword.length());
                }
                // ConfirmWrong disables Next until the next edit, which afterTextChanged turns
                // back into NeedToConfirm.
                updateStage(Stage.ConfirmWrong);
            }
        }

        // The handler later returns to mUiStage, which is still Introduction here, so the header
        // goes back to that stage's text after the timeout.
        if (errorMsg != null) {
            showError(errorMsg, mUiStage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bottomDivider = null;
        try {
            // Looks up the platform's titleDivider id by name; the divider is recolored only if a
            // view is found for it.
            int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
            bottomDivider = view.getRootView().findViewById(dividerId);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "Unable to locate titleDivider view: " + e.toString());
        }

        if (bottomDivider != null) {
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.light_theme_bg, null));
        }
    }

    public void onResume() {
        super.onResume();
        // The button backgrounds are reapplied on every resume.
        mCancelButtonText.setBackground(getActivity().getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
        mNextTextView.setBackground(getActivity().getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
        // Redraws for the current stage without an announcement, since the stage does not change.
        updateStage(mUiStage);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown again only when the input method reports it is accepting text.
        if (imm != null && imm.isAcceptingText()) {
            imm.showSoftInput(mPasswordEntry, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saves the cursor end so that re-setting the same text below, which moves the cursor, can
        // put it back.
        int pos = mPasswordEntry.getSelectionEnd();
        onDestroyView();

        if (mPasswordEntry.getText().toString() != null && !mPasswordEntry.getText().toString().isEmpty()) {
            mPasswordEntry.setText(mPasswordEntry.getText());
            ((EditText) mPasswordEntry).setSelection(pos);
        }
    }

    public void onPause() {
        super.onPause();
        // Drops any pending error restore so it cannot fire while the fragment is paused.
        mHandler.removeMessages(MSG_SHOW_ERROR);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard tied to the entry's window as the screen leaves the foreground.
            imm.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for the request does nothing; any other result ends the flow with
        // RESULT_FINISHED.
        if (requestCode == CONFIRM_EXISTING_REQUEST) {
            if (resultCode != Activity.RESULT_OK) {
                getActivity().setResult(RESULT_FINISHED);
                getActivity().finish();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing after a mismatch leaves ConfirmWrong directly, without updateStage, so nothing is
        // announced, and updateUI redraws for NeedToConfirm.
        if (mUiStage == Stage.ConfirmWrong) {
            mUiStage = Stage.NeedToConfirm;
        }
        updateUI();
    }

    /**
     * This and onTextChanged are empty because TextWatcher requires them; all handling happens
     * after the change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    private void showError(final String msg, final Stage next) {
        mHeaderText.setText(msg);
        mHeaderText.announceForAccessibility(mHeaderText.getText());

        // The stage is carried in the message object. Removing earlier messages before sending
        // keeps at most one restore pending, so repeated errors restart the delay.
        final Message message = mHandler.obtainMessage(MSG_SHOW_ERROR, next);
        mHandler.removeMessages(MSG_SHOW_ERROR);
        mHandler.sendMessageDelayed(message, ERROR_MESSAGE_TIMEOUT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_continue:
                handleNextButton();
                break;
            case R.id.btn_previous:
                // The keyboard is hidden before finishing with RESULT_CANCELED, so it does not
                // stay open over the caller.
                mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            case R.id.confirm_without_tap_ok:
                // The checkbox click only toggles the without-OK setting; it does not change the
                // stage.
                updateNdigitsPinState();
                break;
        }
    }

    /**
     * Bound to the main looper, so the delayed updateStage touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    updateStage((Stage) msg.obj);
                    break;
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL, Done and Next all act like the Next button, and the event is consumed; any
        // other action is left to the default handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_NEXT) {
            handleNextButton();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips the checkbox and stores the new value. Checked gives tmp 1, and 1 < 1 is false, so it
     * becomes unchecked; unchecked gives 0, and 0 < 1 is true, so it becomes checked.
     */
    private void updateNdigitsPinState() {
        if (mSimplePinBtn != null) {
            int tmp = mSimplePinBtn.isChecked() ? 1 : 0;
            mSimplePinBtn.setChecked(tmp < 1);
            ContainerCreationInfo.setWithoutOkTapConfirmed(tmp < 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stage name is restored with Stage.valueOf in onActivityCreated; the first entry is
        // saved as well, so a confirmation can continue after recreation.
        outState.putString(KEY_UI_STAGE, mUiStage.name());
        outState.putString(KEY_FIRST_PIN, mFirstPin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    /**
     * Validates PIN/Password.
     * Returns the message to show in the header, or null if there is none.
     */
    private String validatePassword(String pin) {
        String message = null;
        // The presenter returns an error code for the entry and lock type; each case below turns a
        // code into header text, and any code not listed leaves message null.
        int errorCode = injector.getChooseLockPasswordPresenter()
                .validatePasswordUtillity(pin, mRequestedQuality);
        final int length = pin.length();
        switch (errorCode) {
            // password is valid
            case -9:
                // In Introduction a valid entry returns null, which is what enables Next. In
                // NeedToConfirm the confirm prompt is returned so that the header keeps asking for
                // the repeat.
                if (Stage.NeedToConfirm == mUiStage) {
                    message = getString(
                        injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                                ? R.string.lockpassword_confirm_your_password_header
                                : R.string.lockpassword_confirm_your_pin_header,
                        injector.getChooseLockPasswordPresenter().getMinPasswordLength());
                }
                break;
            case 6:
                message = getString(R.string.lockpassword_illegal_character);
                break;
            case 3:
                message = getString(R.string.lockpassword_pin_contains_non_digits);
                break;
            case 2:
                if (injector.getChooseLockPasswordPresenter().getLetters() < 0) {
                    message = String.format(
                        getResources().getQuantityString(R.plurals.lockpassword_password_requires_letters, 0), 0);
                }
                break;
            case 4:
                message = getString(R.string.lockpassword_password_requires_alpha);
                break;
            case 5:
                message = getString(R.string.lockpassword_password_requires_digit);
                break;
            // password too short
            case 0:
                message = getString(
                    injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                            ? R.string.lockpassword_password_too_short
                            : R.string.lockpassword_pin_too_short,
                    injector.getChooseLockPasswordPresenter().getMinPasswordLength());

                // An empty entry in the fingerprint or iris flow shows the biometric prompt
                // instead of the too-short message.
                if (length == 0 && (mIsFromIris || mIsFromFinger)) {
                    message = getString(R.string.lockpassword_choose_your_password_biometric,
                        injector.getChooseLockPasswordPresenter().getMinPasswordLength());
                }
                // In NeedToConfirm a partial confirmation is not reported as too short; the header
                // keeps the confirm prompt, with the minimum length as its argument.
                if (Stage.NeedToConfirm == mUiStage) {
                    message = getString(
                        injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                                ? R.string.lockpassword_confirm_your_password_header
                                : R.string.lockpassword_confirm_your_pin_header,
                        injector.getChooseLockPasswordPresenter().getMinPasswordLength());
                }
                break;
            // password too long
            case 1:
                // Uses the same text as MaxLengthFilter, with the presenter's maximum length as
                // the argument.
                message = getString(
                    injector.getChooseLockPasswordPresenter().isAlphaNumericMode(mRequestedQuality)
                            ? R.string.lockpassword_password_too_long
                            : R.string.lockpassword_pin_too_long,
                    injector.getChooseLockPasswordPresenter().getMaxPasswordLength());
                break;
        }
        return message;
    }

    /**
     * Must be implemented by the host activity, which supplies the presenter that validates
     * entries and the logger for the debug traces.
     */
    public interface Injector {
        public ChooseLockPasswordPresenter getChooseLockPasswordPresenter();

        public ILogger getLogger();
    }
}
