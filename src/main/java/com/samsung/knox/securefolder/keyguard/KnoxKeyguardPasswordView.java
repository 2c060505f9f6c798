/*
 * Runs the password screen of the secure folder keyguard, using the shared EditText kept in
 * KnoxKeyguardViewHost.sEntry. onFinishInflate wires all listeners and picks the heading, the
 * input type and the biometric controls. Submitting text rejects 1 to 3 characters on the spot;
 * longer text is checked by VerifyPassword on a private HandlerThread. VerifyPassword reports back
 * through messages to mInterHandler, which drives mCallback (dismiss, failed attempt, throttling).
 * Iris and fingerprint status texts revert after 5-second CountDownTimers unless mStopTimer is
 * set. A global-layout listener moves the entry box above the soft keyboard.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.reflection.InputMethodManagerReflection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class KnoxKeyguardPasswordView extends KnoxKeyguardSecurityView implements View.OnKeyListener {
    /**
     * Message codes for mInterHandler; LOCK_PASSWORD and VERIFY_PASSWORD_HINT share the value 1,
     * so a message with what 1 always lands in the LOCK_PASSWORD case.
     */
    private static final int LOCK_PASSWORD = 1;
    private static final int VERIFY_PASSWORD_HINT = 1;
    private static final int VERIFY_SUCCESS = 2;
    private static final int VERIFY_FAIL = 3;
    private static final int ENTRY_SET_BLANK = 4;
    private static final String TAG = "KeyguardPasswordView";
    // Delay before the ime is shown after the window gains focus.
    private static final int DELAY_MILLIS_TO_SHOW_IME = 100;

    /**
     * Posts VerifyPassword onto handlerDialogThread so the password check runs off the thread that
     * owns the views; created in onFinishInflate.
     */
    private Handler mDialogHandler;
    /**
     * True while the entry holds at least one character, set by the TextWatcher; a submit is acted
     * on only when it is true, and it is cleared at each submit so repeated Enter events are not
     * handled twice.
     */
    private boolean mOnInput = false;
    /**
     * Bound to the looper of the thread that builds the view; the layout listener posts margin
     * updates to it so they run after the current layout pass.
     */
    private Handler mHandler = new Handler();
    private TextView mSubHeading;
    private InputMethodManager imm;
    private Context mContext;

    /**
     * @param context The {@link Context} to inflate from.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public KnoxKeyguardPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnoxKeyguardPasswordView(Context context) {
        this(context, null);
    }

    /**
     * Stored password quality for the current user; numeric qualities get a number keypad, others
     * a text password field.
     */
    private int mActiveQuality;
    private ImageView mImgShow;
    private ImageView mSwitchImeButton;
    protected static RelativeLayout mLayout;
    /**
     * Background thread behind mDialogHandler; notifyFinish quits its looper and clears the
     * reference.
     */
    HandlerThread handlerDialogThread = null;

    private LinearLayout mIrisStatusLayout;
    private TextView mStatusTextIris = null;

    RelativeLayout mPwdEditTextLayout;
    RelativeLayout mPPPView;
    int marginBottom;
    RelativeLayout mPwdViewLayout;
    /**
     * Last visible-frame bottom seen by the layout listener; it starts at 0, so the first layout
     * always repositions the entry box.
     */
    int mPwdViewLayoutHeight = 0;

    /**
     * Throttle delay taken from the last throttled password check, in milliseconds; 0 means no
     * throttle.
     */
    private int timeoutMs = 0;

    private LinearLayout mIrisEnrollLayout;
    private CountDownTimer mIrisNoMatchTimer = null;
    private CountDownTimer mIrisErrorTimer = null;
    private CountDownTimer mFingerprintErrorTimer = null;
    /**
     * Set by removeStatusText and cleared by setDefaultHeading; while set, the timers leave the
     * status texts alone when they finish.
     */
    boolean mStopTimer = false;
    /**
     * Set just before the fingerprint timer calls setDefaultHeading, so that call keeps the iris
     * status text instead of blanking it.
     */
    private boolean mIsFromFingerprintError = false;
    /**
     * Worked out on each layout: true when fingerprint lock is on, the sensor is in the display
     * and no soft keyboard is showing. It adds a bottom margin to the entry box.
     */
    private boolean mNeedExtraMargin = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cached because the listeners below and the worker thread use it long after inflation.
        mContext = getContext();

        Log.d(TAG, "password inflated");
        final FrameLayout viewIrisEnrollLayout = (FrameLayout) findViewById(R.id.viewIrisEnrollLayout);
        if (viewIrisEnrollLayout != null) {
            // The iris enrollment frame is never shown on this screen.
            viewIrisEnrollLayout.setVisibility(View.GONE);
        }

        mStatusTextIris = (TextView) findViewById(R.id.statusTextIris);
        mIrisStatusLayout = (LinearLayout) findViewById(R.id.irisStatusLayout);
        mIrisEnrollLayout = (LinearLayout) findViewById(R.id.irisEnrollLayout);

        // Any exception here ends the setup where it happened and is only logged, so the views set
        // up after the failing line stay unwired.
        try {
            handlerDialogThread = new HandlerThread("KnoxKeyguardPasswordDetection");
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);
            mHeading1 = (TextView) findViewById(R.id.pwd_heading1);
            mSubHeading = (TextView) findViewById(R.id.pwd_sub_heading);
            if (mSubHeading != null) {
                // The sub heading quotes a minimum length of 4, the same limit the submit paths
                // enforce.
                String subText = String.format(mContext.getString(R.string.pwd_sub_text), 4);
                mSubHeading.setText(subText);
            }
            if (mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            }
            KnoxKeyguardViewHost.sEntry = (EditText) findViewById(R.id.pwd_entry);

            setDefaultHeading();

            // Remaining attempts; at 10 or fewer they are appended to the heading, e.g. max 20 and
            // total 15 gives 5 and " (5 ...)". When exactly 1 is left, the singular string is
            // used.
            int attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;

            if (attempts <= 10 && mHeading1 != null) {
                String attemptString = (attempts == 1) ? mContext.getResources().getString(R.string.attempt_left) :
                        String.format(mContext.getResources().getString(R.string.attempts_left), attempts);
                mHeading1.append(" (");
                mHeading1.append(attemptString);
                mHeading1.append(")");
            }

            if (isIrisLockEnabled()) {
                mUseIrisBtn = (ImageView) findViewById(R.id.btn_retry_iris);
                if (mUseIrisBtn != null) {
                    // Swaps the pressed and normal backgrounds by hand and returns false, so the
                    // click listener still gets the tap.
                    mUseIrisBtn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mUseIrisBtn.setBackgroundResource(R.drawable.smartscan_btn_retry_normal_pressed_mtrl);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    mUseIrisBtn.setBackgroundResource(R.drawable.smartscan_btn_retry_normal_mtrl);
                                    break;
                                case MotionEvent.ACTION_BUTTON_PRESS:
                                    mUseIrisBtn.performClick();
                                    break;
                            }
                            return false;
                        }
                    });
                    mUseIrisBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mIrisStatusLayout != null)
                                mIrisStatusLayout.setVisibility(View.GONE);
                            if (mStatusTextIris != null)
                                mStatusTextIris.setText("");
                            mUseIrisBtn.setVisibility(View.INVISIBLE);

                            onIrisStartClicked();
                        }
                    });
                }
            }

            // When sRotate is false, the static text, cursor and switch state are reset; when it
            // is true, they survive the view being rebuilt and are put back below.
            if (KnoxKeyguardViewHost.sRotate == false) {
                KnoxKeyguardViewHost.sPassword = "";
                KnoxKeyguardViewHost.sCursor = 0;
                KnoxKeyguardViewHost.sIsSwitchOn = false;
            }

            KnoxKeyguardViewHost.sEntry.setText(KnoxKeyguardViewHost.sPassword);

            KnoxKeyguardViewHost.sEntry.setOnKeyListener(this);
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            KnoxKeyguardViewHost.sEntry.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            showSoftInput();
                            break;
                    }

                    if (isIrisLockEnabled()) {
                        onIrisStopClicked();
                        if (mIrisStatusLayout != null)
                            mIrisStatusLayout.setVisibility(View.VISIBLE);
                        if (mStatusTextIris != null)
                            mStatusTextIris.setText("\n" + getResources().getString(R.string.keyguard_iris_recognition_again));
                        if (mUseIrisBtn != null)
                            mUseIrisBtn.setVisibility(View.VISIBLE);
                        if (mCallback != null)
                            mCallback.hideKnoxLogo();
                    }
                    return false;
                }
            });

            KnoxKeyguardViewHost.sEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Done, Next and unspecified actions all submit. The action is consumed even
                    // when nothing is submitted, so the keyboard does not go on to move focus.
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (mOnInput) {
                            mOnInput = false;
                            // Example: "abc" (3 characters) is cleared and the heading shows the
                            // incorrect-password text without a real check, so it does not use up
                            // an attempt; "abcd" is sent to VerifyPassword.
                            if (KnoxKeyguardViewHost.sEntry.getText()
                                    .toString().length() > 0
                                    && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {

                                KnoxKeyguardViewHost.sEntry.setText("");
                                if (mCallback != null) {
                                    mCallback.removeBiometricTimerText();
                                }
                                mHeading1.setText(mContext
                                        .getString(R.string.incorrect_pwd_entered_secure_folder));
                            } else {
                                // The text is copied on this thread before posting, because the
                                // worker must not read the EditText.
                                final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
                                mDialogHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        VerifyPassword(password);
                                    }
                                });
                            }
                        }
                        return true;
                    }
                    return false;
                }

            });

            KnoxKeyguardViewHost.sEntry.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mCallback != null)
                        mCallback.userActivity(0);
                    if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0) {
                        mOnInput = true;
                    } else {
                        mOnInput = false;
                    }
                }

            });
            // Turns off one item of the text action-mode menu for the entry, chosen by the given
            // constant.
            SemTextViewMembersKt.semSetActionModeMenuItemEnabled(KnoxKeyguardViewHost.sEntry, 
                    4096, false);
            KnoxKeyguardViewHost.sEntry.setOnLongClickListener(new View.OnLongClickListener() {

                // Consumes every long press, so the default long-press handling of the EditText
                // never runs.
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            mSwitchImeButton = (ImageView) findViewById(R.id.switch_ime_button);
            mSwitchImeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imm.showInputMethodPicker();
                }
            });

            // A fresh SemLockPatternUtils reads the stored quality for this user id, apart from
            // the reflected mLockPatternUtils used for checking.
            SemLockPatternUtils mLockPatternUtilsTemp = null;
            mLockPatternUtilsTemp = new SemLockPatternUtils(mContext);
            mActiveQuality = mLockPatternUtilsTemp.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());

            // Example: PASSWORD_QUALITY_NUMERIC or NUMERIC_COMPLEX gives a numeric password
            // keypad; any other quality, such as alphanumeric, gives a text password field with
            // the auto-complete flag.
            if (mActiveQuality != DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
                    && mActiveQuality != DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX) {
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            } else {
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

            // Keeps the keyboard from taking over the screen with its extract or full-screen
            // editor, so the keyguard layout stays visible.
            KnoxKeyguardViewHost.sEntry.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
                    | EditorInfo.IME_FLAG_NO_FULLSCREEN);

            mPwdViewLayout = (RelativeLayout) findViewById(R.id.layout1);

            mPwdEditTextLayout = (RelativeLayout) findViewById(R.id.ppp_view);
            mPwdEditTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    final Rect r = new Rect();
                    // r will be populated with the window coordinates of your window !!!
                    mPwdViewLayout.getWindowVisibleDisplayFrame(r);
                    Log.i(TAG, "Keyboard height = " + (mPwdViewLayout.getRootView().getHeight() - r.bottom));
                    // Root height minus visible bottom, e.g. 2400 - 1500 = 900 pixels of keyboard;
                    // it is only logged and not used further.
                    int keyboardHeight = mPwdViewLayout.getRootView().getHeight() - r.bottom;
                    // On a tablet in landscape, the logo is hidden while the keyboard is shown and
                    // added back when it is gone, if the callback allows it.
                    if (CommonUtils.isTablet() && CommonUtils.isLandscape(getResources())) {
                        try {
                            if (InputMethodManagerReflection.semIsInputMethodShown(imm)) {
                                if (mCallback != null)
                                    mCallback.hideKnoxLogoLandscape();
                            } else {
                                if (mCallback != null && mCallback.shouldShowSFLogo())
                                    mCallback.addknoxLogo();
                            }
                        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Fingerprint authentication restarts whenever the keyboard is hidden on a
                        // device with an in-display sensor; showSoftInput stops it again when the
                        // keyboard opens.
                        mNeedExtraMargin = isFingerprintLockEnabled() &&
                                Utils.isFingerprintSensorInDisplay(mContext) &&
                                !InputMethodManagerReflection.semIsInputMethodShown(imm);
                        if (mNeedExtraMargin && mBioCtrls != null) {
                            mBioCtrls.startAuthentication();
                        }
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }

                    // The entry box is placed again only when the visible bottom changes. It stays
                    // hidden until the posted runnable has applied the new margins.
                    if (mPwdViewLayoutHeight != r.bottom) {
                        mPwdViewLayoutHeight = r.bottom;
                        mPwdEditTextLayout.setVisibility(View.GONE);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The top margin puts the box just above the visible bottom.
                                // Example: bottom 1800, box 200, margin 40, bottomMargin 0 and
                                // initBottomMargin 60 give 1800 - 200 - 40 - 60 = 1500.
                                RelativeLayout.LayoutParams mMarginParams = new RelativeLayout.LayoutParams(mPwdEditTextLayout.getLayoutParams());
                                int margin = mContext.getResources().getDimensionPixelSize(R.dimen.kg_password_view_pwd_layout_margin_bottom);
                                int bottomMargin = 0;
                                // The extra in-display margin applies only in natural rotation
                                // (ROTATION_0).
                                if (mNeedExtraMargin
                                        && Utils.getDisplayRotation(mContext) == Surface.ROTATION_0) {
                                    bottomMargin = getResources().getDimensionPixelSize(R.dimen.kg_button_margin_bottom_indisplay);
                                }
                                int initBottomMargin = 0;
                                try {
                                    // A further gap is added only while the keyboard is hidden; if
                                    // the reflective call fails, the gap stays 0.
                                    if (!(InputMethodManagerReflection.semIsInputMethodShown(imm))) {
                                        initBottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.kg_password_view_pwd_entry_layout_margin_bottom);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "Exception : " + e.getMessage());
                                }


                                mMarginParams.setMargins(KnoxKeyguardViewHost.mPasswordViewLeftMargin, r.bottom - mPwdEditTextLayout.getHeight() - margin - (bottomMargin + initBottomMargin), KnoxKeyguardViewHost.mPasswordViewRightMargin, bottomMargin);

                                // The box is aligned to the parent top, so the computed top margin
                                // alone sets its vertical position.
                                mMarginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                updateViewLayout(mPwdEditTextLayout, mMarginParams);
                                mPwdEditTextLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

            // When the screen is shown because a biometric cannot be used yet, the reason code
            // picks the heading for the current biometric setup. -1 only logs, and codes not
            // listed keep the heading set by setDefaultHeading.
            if (isFromMultiBiometricQuality()) {
                switch (mShowPrimaryReason) {
                    case 17:
                        mHeading1.setText(mContext
                                .getString(R.string.multi_changed_both_finger_and_iris_password));
                        break;
                    case 15:
                        mHeading1.setText(mContext
                                .getString(R.string.multi_first_access_after_boot_password));
                        break;
                    case 3:
                        mHeading1.setText(mContext
                                .getString(R.string.multi_biometric_changed_fingerprint_password));
                        break;
                    case 10:
                        mHeading1.setText(mContext
                                .getString(R.string.multi_changed_iris_password));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;

                }
            } else if (isFromIrisQuality()) {
                switch (mShowPrimaryReason) {
                    case 8:
                        mHeading1.setText(mContext
                                .getString(R.string.text_guide_iris_first_access_after_boot_password));
                        break;
                    case 10:
                        mHeading1.setText(mContext
                                .getString(R.string.text_guide_iris_changed_password));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;

                }
            } else if (isFromFingerQuality()) {
                switch (mShowPrimaryReason) {
                    case 1:
                        // For the first access after boot with fingerprint, tablets get their own
                        // wording.
                        if (CommonUtils.isTablet()) {
                            mHeading1.setText(mContext
                                    .getString(R.string.finger_first_access_after_boot_password_tablet));
                        } else {
                            mHeading1.setText(mContext
                                    .getString(R.string.finger_first_access_after_boot_password));
                        }
                        break;
                    case 3:
                        mHeading1.setText(mContext
                                .getString(R.string.finger_changed_finger_password));
                        break;
                    case -1:
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;

                }
            }

            mImgShow = (ImageView) findViewById(R.id.btn_show_pwd);
            if (mImgShow != null) {
                mImgShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the input type can move the cursor, so the caret position is
                        // saved first and put back afterwards.
                        int curPoint = KnoxKeyguardViewHost.sEntry.getSelectionStart();

                        if (KnoxKeyguardViewHost.mVisiblePassword) {
                            KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            mImgShow.setImageDrawable(mContext.getDrawable(R.drawable.btn_show_pwd_off));
                            KnoxKeyguardViewHost.mVisiblePassword = false;
                        } else {
                            KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            mImgShow.setImageDrawable(mContext.getDrawable(R.drawable.btn_show_pwd));
                            KnoxKeyguardViewHost.mVisiblePassword = true;
                        }
                        KnoxKeyguardViewHost.sEntry.setSelection(curPoint);
                    }
                });
            }
            // Puts back the cursor position saved in sCursor, which matters when the text survived
            // a rebuild.
            setEntrySelection();
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Receives the results posted by VerifyPassword on the worker thread. It is bound to the
     * constructing thread's looper, so mCallback and the views are touched there; mCallback is
     * used without a null check.
     */
    private Handler mInterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KnoxKeyguardPasswordView.LOCK_PASSWORD:
                    mCallback.showBackupSecurity();
                    break;
                case KnoxKeyguardPasswordView.VERIFY_SUCCESS:
                    // On success the keyboard is hidden before the keyguard is dismissed.
                    hideSoftInput(0);
                    mCallback.dismiss(true, 1);
                    break;
                case KnoxKeyguardPasswordView.VERIFY_FAIL:
                    // arg1 is the throttle delay; the failed attempt is reported with it in either
                    // case.
                    int timeoutMs = msg.arg1;
                    mCallback.reportFailedUnlockAttempt(timeoutMs);
                    // Example: arg1 30000 means the check was throttled, so all biometric
                    // listening stops and the logo returns; arg1 0 dismisses with false as an
                    // ordinary wrong password.
                    if (timeoutMs > 0) {
                        // Throttling occurred, stop all biometric interactions
                        Log.d(TAG, "stop all bio auth because of throttle timeout");
                        stopAllBioListening();
                        mCallback.addknoxLogo();
                    } else {
                        mCallback.dismiss(false, 1);
                    }
                    break;
                case KnoxKeyguardPasswordView.ENTRY_SET_BLANK:
                    // Sent after each completed check; it runs after the VERIFY message from the
                    // same post, because one handler handles messages in the order they were sent.
                    KnoxKeyguardViewHost.sEntry.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on handlerDialogThread. It checks the password through reflection for the host's
     * current user and turns the result into messages for mInterHandler. Empty input returns at
     * once without sending anything, so no attempt is counted.
     */
    private void VerifyPassword(String password) {
        try {
            try {
                if (password.length() == 0) {
                    return;
                }

                // The reflected call wraps failures thrown by the real check in
                // InvocationTargetException, which the first catch handles.
                if (LockPatternUtilsReflection.checkPassword(mLockPatternUtils, password,
                        KnoxKeyguardViewHost.getCurrentUser())) {
                    mInterHandler.sendEmptyMessage(KnoxKeyguardPasswordView.VERIFY_SUCCESS);
                } else {
                    // obtainMessage(int, Object) puts the boxed 0 into obj; arg1 keeps its default
                    // 0, which the handler reads as no throttle.
                    mInterHandler.sendMessage(mInterHandler.obtainMessage(KnoxKeyguardPasswordView.VERIFY_FAIL, 0));
                }

                // Clear the entry after every attempt.
                mInterHandler.sendEmptyMessage(KnoxKeyguardPasswordView.ENTRY_SET_BLANK);

            } catch (InvocationTargetException ie) {
                // The wrapped cause carries the throttle timeout. On this path the entry is not
                // blanked and only VERIFY_FAIL with the timeout is sent.
                Throwable cause = ie.getTargetException();
                timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection.getTimeoutMs(cause);
                Log.e(TAG, "timeoutMs = " + timeoutMs);

                Message msg = mInterHandler.obtainMessage();
                msg.what = KnoxKeyguardPasswordView.VERIFY_FAIL;
                msg.arg1 = timeoutMs;

                mInterHandler.sendMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, "Exception on VerifyPassword() : " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : e " + e.getMessage());
        }

    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean eventConsumed = false;
        if (v.getId() == R.id.pwd_entry) {

            // Hardware Enter, numpad Enter and D-pad centre act like the keyboard's Done action,
            // but only on ACTION_DOWN, so the matching key-up does not submit again.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mOnInput) {
                        mOnInput = false;
                        // Same minimum-length rule as the editor-action path: 1 to 3 characters
                        // are cleared with an error heading, anything else goes to the worker.
                        // Unlike that path, the biometric timer text is not removed here.
                        if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0
                                && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {
                            KnoxKeyguardViewHost.sEntry.setText("");
                            mHeading1.setText(mContext
                                    .getString(R.string.incorrect_pwd_entered_secure_folder));

                        } else {
                            final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
                            mDialogHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    VerifyPassword(password);

                                }
                            });
                        }

                        // The key counts as consumed only when a submit was handled; otherwise the
                        // EditText gets the key.
                        eventConsumed = true;
                    }

                }

            }
        } else {
            // For any other view this listener is attached to, the keyboard is hidden and the view
            // background changes on the key's down and up actions.
            hideSoftInput(0);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // press
                    v.setBackground(null);
                    break;
                case MotionEvent.ACTION_UP:
                    // press up
                    v.setBackgroundColor(0x50509DAE);
                    break;
            }
        }
        return eventConsumed;

    }

    /**
     * If there is entry value, move cursor to sCursor.
     */
    public void setEntrySelection() {
        setEntrySelection(KnoxKeyguardViewHost.sCursor);
    }
    /**
     * If there is entry value, move cursor to the given position.
     */
    public void setEntrySelection(int sCursor) {
        // Skipped when the entry is empty, so the position passed in never points past the text of
        // an empty field.
        if (KnoxKeyguardViewHost.sEntry != null && !KnoxKeyguardViewHost.sEntry.getText().toString().isEmpty()) {
            KnoxKeyguardViewHost.sEntry.setSelection(sCursor);
        }
    }

    @Override
    protected void onFingerprintEventResultFailed(int authStatus, String text) {
        super.onFingerprintEventResultFailed(authStatus, text);
        Log.d(TAG, "onFingerprintEventResultFailed");
        // Fingerprint failures update the heading only when one exists.
        if(mHeading1 != null) {
            setErrorCaseText(authStatus, text);
        }
    }

    private void setErrorCaseText(int errCase, String text) {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
        } else {
            // Status 0 has no break and falls into status 1, so both show the given text when it
            // is not empty. Status 2 shows the no-match text and the attempts left; other codes
            // leave the heading as it is.
            switch (errCase) {
                case 0:
                    Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_READY");
                case 1:
                    Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_ERROR");
                    if (text != null && !text.isEmpty()) {
                        mHeading1.setText(text);
                    }
                    break;
                case 2:
                    Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_FAILED");
                    int attempt = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
                    // A negative count is clamped to 0. Example: 0 or 1 left shows the singular
                    // string, 6 left shows the formatted string with 6, and 15 left shows only the
                    // no-match text.
                    if (attempt < 1) {
                        attempt = 0;
                    }

                    StringBuilder attemptLeft = new StringBuilder();
                    attemptLeft.append(mContext.getResources().getString(R.string.kg_spass_no_match));
                    if (attempt <= 1) {
                        attemptLeft.append("\n").append(mContext.getResources().getString(R.string.attempt_left));
                    } else if (attempt <= 10) {
                        attemptLeft.append(String.format("\n" + mContext.getResources().getString(R.string.attempts_left), attempt));
                    }
                    mHeading1.setText(attemptLeft);

                    break;
                default:
                    break;
            }
            // An earlier timer is cancelled, so it does not cut the new message short.
            if (mFingerprintErrorTimer != null) {
                mFingerprintErrorTimer.cancel();
            }
            // Shows the heading and starts a fresh 5-second timer that puts back the default
            // heading.
            showFingerprintErrorText();
        }
    }

    @Override
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        // The keyboard is hidden and the worker looper is quit before the base class finishes. The
        // looper is quit without draining pending work, and a VerifyPassword still queued there is
        // dropped.
        if (imm != null) {
            hideSoftInput(0);
        }
        if (handlerDialogThread != null) {
            handlerDialogThread.getLooper().quit();
            handlerDialogThread = null;
        }
        super.notifyFinish();
    }

    @Override
    protected void onIrisAuthenticationError(int errCode, CharSequence err) {
        // Iris errors bring back the status area and the retry button, hide the logo and show the
        // error for 5 seconds.
        super.onIrisAuthenticationError(errCode, err);

        if (mIrisStatusLayout != null) {
            mIrisStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.hideKnoxLogo();
        }

        // err must not be null here, because toString is called on it directly.
        String errString = err.toString();
        setIrisErrorText(errString);
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        // A failed match shows the no-match text with a retry prompt, which falls back to the
        // retry prompt alone after 5 seconds.
        super.onIrisAuthenticationFailed();

        if (mIrisStatusLayout != null) {
            mIrisStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.hideKnoxLogo();
        }

        setIrisNoMatchText();
    }

    @Override
    protected void onIrisAuthenticationSuccess() {
        super.onIrisAuthenticationSuccess();
        // After a successful iris match the keyboard is no longer needed.
        hideSoftInput(0);
    }

    @Override
    void notifyScreenOff() {
        // When the screen turns off, the headings are reset and any typed text is cleared, so
        // nothing typed remains when the screen comes back.
        resetGuideObjects();
        if (KnoxKeyguardViewHost.sEntry != null) {
            KnoxKeyguardViewHost.sEntry.setText("");
        }

        super.notifyScreenOff();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On focus gain without iris lock, the entry takes focus and the keyboard opens after 100
        // ms; the window needs focus before the keyboard can open. With iris lock on, or on focus
        // loss, the keyboard is hidden.
        if (hasWindowFocus && !isIrisLockEnabled()) {
            postDelayed(() -> {
                KnoxKeyguardViewHost.sEntry.requestFocus();
                showSoftInput();
            }, DELAY_MILLIS_TO_SHOW_IME);
        } else {
            hideSoftInput(0);
        }
    }

    @Override
    public void setDefaultHeading() {

        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
        } else {
            // The iris text is kept when this call comes from the fingerprint error timer; both
            // flags are then reset, which also lets later timers update the text again.
            if (mStatusTextIris != null && !mIsFromFingerprintError) {
                mStatusTextIris.setText("");
            }
            mIsFromFingerprintError = false;
            mStopTimer = false;

            // The guide code picks the heading for the unlock methods in use, with separate
            // strings for the strong-auth codes 257 to 259; any other code gives the plain
            // password prompt.
            switch(getGuideTextInfo()) {
                case 1:
                    mHeading1.setText(mContext
                            .getString(R.string.enter_pwd_with_fingerprint));
                    break;
                case 2:
                    mHeading1.setText(mContext
                            .getString(R.string.enter_pwd_with_iris));
                    break;
                case 3:
                    mHeading1.setText(mContext
                            .getString(R.string.enter_pwd_with_biometrics));
                    break;
                case 257:
                    mHeading1.setText(mContext
                            .getString(R.string.text_strong_auth_password_fingerprints));
                    break;
                case 258:
                    mHeading1.setText(mContext
                            .getString(R.string.text_strong_auth_password_irises));
                    break;
                case 259:
                    mHeading1.setText(mContext
                            .getString(R.string.text_strong_auth_password_biometrics));
                    break;
                default:
                    mHeading1.setText(mContext
                            .getString(R.string.enter_pwd));
            }
        }
    }

    @Override
    protected void resetGuideObjects() {
        // Resets the heading and hides the iris retry button.
        setDefaultHeading();

        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void removeStatusText() {
        // Blanks the iris status, adds the logo back if the callback allows it, and sets
        // mStopTimer so timers still running do not rewrite the texts.
        super.removeStatusText();

        if (mStatusTextIris != null) {
            mStatusTextIris.setText("");
        }

        if (mCallback != null) {
            if (mCallback.shouldShowSFLogo()) {
                mCallback.addknoxLogo();
            }
        }

        mStopTimer = true;
    }
    private void setIrisNoMatchText() {
        // mStatusTextIris is used without a null check, so this needs the iris status view to be
        // present in the layout.
        mStatusTextIris.setText(getResources().getString(R.string.text_guide_iris_no_match) + "\n" + getResources().getString(R.string.keyguard_iris_recognition_again));

        // An earlier no-match timer is cancelled, so it does not cut the new message short.
        if (mIrisNoMatchTimer != null) {
            mIrisNoMatchTimer.cancel();
        }
        // Runs 5 seconds with unused 1-second ticks; at the end only the retry prompt is left,
        // unless mStopTimer was set in the meantime.
        mIrisNoMatchTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (!mStopTimer)
                    mStatusTextIris.setText("\n" + getResources().getString(R.string.keyguard_iris_recognition_again));
            }
        }.start();
    }

    private void setIrisErrorText(String errString) {
        mStatusTextIris.setText(errString + "\n" + getResources().getString(R.string.keyguard_iris_recognition_again));

        // Same 5-second revert as the no-match text. Only the last timer created is kept in the
        // field.
        mIrisErrorTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (!mStopTimer)
                    mStatusTextIris.setText("\n" + getResources().getString(R.string.keyguard_iris_recognition_again));
            }
        }.start();
    }

    private void showFingerprintErrorText() {
        mHeading1.setVisibility(View.VISIBLE);
        // The timer is created here and cancelled by setErrorCaseText before the next error; when
        // it finishes, it restores the default heading unless mStopTimer is set.
        mFingerprintErrorTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if(!mStopTimer) {
                    mIsFromFingerprintError = true;
                    setDefaultHeading();
                }
            }
        }.start();
    }

    /**
     * Does nothing until both the entry and the input method manager exist, so it is harmless
     * before inflation has finished.
     */
    private void hideSoftInput(int flag) {
        if (KnoxKeyguardViewHost.sEntry != null && imm != null) {
            imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), flag);
        }
    }

    private void showSoftInput() {
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it. With an in-display
            // fingerprint sensor, authentication stops while the keyboard is up, and the layout
            // listener starts it again once the keyboard is hidden.
            imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
            if (isFingerprintLockEnabled() &&
                Utils.isFingerprintSensorInDisplay(mContext)
                && mBioCtrls != null) {
                mBioCtrls.stopAuthentication();
            }
        }
    }
}
