/*
 * Drives the PIN unlock screen used in DeX mode. onFinishInflate wires the shared entry field in
 * KnoxKeyguardViewHost, the heading and the optional iris button, and the Enter key, the editor
 * action or n-digit auto-submit all lead to VerifyPassword. VerifyPassword snapshots the entry
 * text and checks it on a dedicated HandlerThread through LockPatternUtilsReflection, then posts
 * VERIFY_SUCCESS, VERIFY_FAIL and ENTRY_SET_BLANK messages to mInterHandler, which reports to
 * mCallback and clears the entry on its own thread. The mOnInput flag gates submission so a typed
 * entry is submitted once, until new text arrives. Biometric callbacks only update the heading,
 * status text and iris button label, and notifyFinish quits the worker thread.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class KnoxKeyguardPinViewForDex extends KnoxKeyguardSecurityView implements View.OnKeyListener {
    private static final String TAG = "KeyguardPinViewDex";

    /**
     * Delay before requesting focus and showing the soft keyboard after the window gains focus;
     * see onWindowFocusChanged.
     */
    private static final int DELAY_MILLIS_TO_SHOW_IME = 100;
    /**
     * Message codes sent from the verification worker to mInterHandler; they only need to differ
     * from each other, not from LOCK_PIN.
     */
    private static final int VERIFY_FAIL = 2;
    private static final int VERIFY_SUCCESS = 1;
    private static final int ENTRY_SET_BLANK = 3;
    /**
     * Auth source mode passed to mCallback.dismiss for both verified and unverified outcomes.
     */
    private static final int LOCK_PIN = 2;

    /**
     * Submission gate: true while the entry holds input not yet submitted. Enter and editor
     * actions clear it before verifying, so repeated keys don't queue the same PIN twice, and
     * refreshAttempts sets it again when the text is non-empty.
     */
    private boolean mOnInput = false;
    private Context mContext;
    /**
     * Handler on handlerDialogThread that runs password checks off the UI thread; created in
     * onFinishInflate, and its thread is quit in notifyFinish.
     */
    private Handler mDialogHandler;
    HandlerThread handlerDialogThread = null;
    private TextView mStatusText = null;

    private InputMethodManager imm;
    /**
     * Value of the n_digits_pin_enabled secure setting, -1 when absent; when positive it is the
     * PIN length that triggers automatic submission.
     */
    private int nDigitsPin;
    private boolean isEnabledNdigitsPinForConfirm;

    /**
     * Lockout timeout read from a throttled check and forwarded as arg1 of VERIFY_FAIL.
     */
    private int timeoutMs = 0;

    /**
     * True while iris scanning was started from the button; only setIrisBtn changes it.
     */
    private boolean mIsIrisOperating;

    public KnoxKeyguardPinViewForDex(Context context) {
        this(context, null);
    }

    public KnoxKeyguardPinViewForDex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * constructing the view; worker results run there, where views and mCallback are touched.
     */
    private Handler mInterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case VERIFY_SUCCESS:
                    mCallback.dismiss(true, LOCK_PIN);
                    break;
                case VERIFY_FAIL:
                    // arg1 is the lockout timeout from a throttled check. Messages sent with
                    // sendEmptyMessage carry 0, so a plain mismatch reaches the dismiss branch,
                    // while a positive timeout such as 30000 only reports the failure.
                    int attempts = msg.arg1;
                    mCallback.reportFailedUnlockAttempt(attempts);
                    if(attempts <= 0) {
                        mStatusText.setText("");
                        mCallback.dismiss(false, LOCK_PIN);
                    }
                    break;
                case ENTRY_SET_BLANK:
                    // Sent after each success or mismatch but not after a throttled check;
                    // clearing the text fires afterTextChanged, which leaves mOnInput unchanged
                    // because the text is empty.
                    KnoxKeyguardViewHost.sEntry.setText("");
                    break;
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            mContext = getContext();
            Log.d(TAG, "pin inflated");

            // A missing setting yields -1, which keeps auto-submit off; any positive value, e.g.
            // 6, turns it on.
            nDigitsPin = Settings.Secure.getInt(mContext.getContentResolver(),
                    "n_digits_pin_enabled", -1);
            isEnabledNdigitsPinForConfirm = nDigitsPin > 0;

            mStatusText = (TextView) findViewById(R.id.statusText);
             // Worker thread for password verification
            handlerDialogThread = new HandlerThread("KnoxKeyguardPinDetection");
            // Started before getLooper, which returns null for a thread that is not alive.
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);

            // Reuses an instance already set on the superclass field, otherwise fetches one; the
            // password check in VerifyPassword passes it along.
            if(mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            }

            mHeading1 = (TextView) findViewById(R.id.pin_heading1);
            // Sets the guide heading and clears the status text before the attempts suffix is
            // appended to the heading.
            setDefaultHeading();

            /*
             * Attempts left
             */
            int attemptLeft = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            // Suffix only when ten or fewer attempts remain; e.g. max 20 with 12 used gives 8,
            // appending " (", the formatted attempts_left string and ")". Exactly 1 uses the
            // singular string.
            if(attemptLeft <= 10) {
                CharSequence attemptsRemaining = null;
                if (attemptLeft == 1)
                    attemptsRemaining = mContext.getResources().getString(
                            R.string.attempt_left);
                else
                    attemptsRemaining = String.format(mContext.getResources().getString(
                            R.string.attempts_left),attemptLeft);
                if(mHeading1 != null) {
                    mHeading1.append(" (");
                    mHeading1.append(attemptsRemaining);
                    mHeading1.append(")");
                }
            }

            // Use Iris Btn
            if (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock() &&
                    KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()) {
                mUseIrisBtnDeX = (TextView) findViewById(R.id.btn_use_iris);
                // With the button present and dual mode on, the user toggles iris scanning;
                // otherwise iris authentication starts at once with no button.
                if(mUseIrisBtnDeX != null && Utils.isDualMode(mContext)) {
                    mUseIrisBtnDeX.setVisibility(View.VISIBLE);
                    setIrisBtn(true);
                    mUseIrisBtnDeX.setOnClickListener(new View.OnClickListener(){

                        @Override
                        public void onClick(View v) {
                            // While operating, a click clears the status, restores the start label
                            // and stops; otherwise it shows a preview toast, switches to the
                            // cancel label and starts.
                            if (mIsIrisOperating) {
                                mStatusText.setText("");
                                setIrisBtn(true);
                                onIrisStopClicked();
                            } else {
                                Toast.makeText(mContext, CommonUtils.isTablet() ? R.string.sf_iris_toast_preview_for_dex_tablet : R.string.sf_iris_toast_preview_for_dex, Toast.LENGTH_SHORT).show();
                                mStatusText.setText("");
                                setIrisBtn(false);
                                onIrisStartClicked();
                            }
                        }
                    });
                }
                else
                {
                    onIrisStartClicked();
                }
            }

            /*
             * User inputs the PIN
             */
            KnoxKeyguardViewHost.sEntry = (EditText) findViewById(R.id.pin_entry);
            if (KnoxKeyguardViewHost.sEntry != null) 
            {
                // Keeps the typed text across a rotation-driven re-inflation; any other inflation
                // starts from an empty PIN.
                if (!KnoxKeyguardViewHost.sRotate) {
                    KnoxKeyguardViewHost.sPassword="";
                }

                KnoxKeyguardViewHost.sEntry.setText(KnoxKeyguardViewHost.sPassword);
                KnoxKeyguardViewHost.sEntry.setFocusable(true);
                KnoxKeyguardViewHost.sEntry.setOnKeyListener(this);
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                // When shown for a biometric reason, mShowPrimaryReason picks a heading that
                // replaces the one set earlier, attempts suffix included; -1 and unlisted values
                // keep it.
                if (isFromMultiBiometricQuality()) {
                    switch (mShowPrimaryReason) {
                        case 15:
                            mHeading1.setText(mContext.getString(R.string.multi_first_access_after_boot_pin));
                            break;

                        case 3:
                            mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pin));
                            break;

                        case 10:
                            mHeading1.setText(mContext.getString(R.string.multi_changed_iris_pin));
                            break;

                        case 17:
                            mHeading1.setText(mContext.getString(R.string.multi_changed_both_finger_and_iris_pin));
                            break;

                        case -1:
                            Log.d(TAG,"mShowPrimaryReason is ignored");
                            break;
                        default:
                            break;
                    }
                } else if (isFromIrisQuality()) {
                    switch (mShowPrimaryReason) {
                        case 10:
                            mHeading1.setText(mContext.getString(R.string.text_guide_iris_changed_pin));
                            break;

                        case 8:
                            mHeading1.setText(mContext.getString(R.string.text_guide_iris_first_access_after_boot_pin));
                            break;

                        case -1:
                            Log.d(TAG,"mShowPrimaryReason is ignored");
                            break;
                        default:
                            break;
                    }
                } else if (isFromFingerQuality()) {
                    switch (mShowPrimaryReason) {
                        case 1:
                            mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pin));
                            break;

                        case 3:
                            mHeading1.setText(mContext.getString(R.string.finger_changed_finger_pin));
                            break;

                        case -1:
                            Log.d(TAG,"mShowPrimaryReason is ignored");
                            break;
                        default:
                            break;
                    }
                }

                /*
                 * Disables an EditText action mode menu item and consumes
                 * long clicks so the action menu doesn't pop up.
                 */
                SemTextViewMembersKt.semSetActionModeMenuItemEnabled(KnoxKeyguardViewHost.sEntry, 
                        4096, false);
                KnoxKeyguardViewHost.sEntry.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Consume and ignore
                        return true;
                    }
                });

                // Numeric keyboard with masked digits.
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_NUMBER |
                        InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                // With auto-submit the IME Enter key is also disabled, and the editor action below
                // ignores Done.
                if (isEnabledNdigitsPinForConfirm) {
                    KnoxKeyguardViewHost.sEntry.setPrivateImeOptions("disableEnterKey=true;");
                }

                KnoxKeyguardViewHost.sEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // IME_NULL is what TextView reports for an Enter key press, so hardware
                        // Enter can arrive here as well as through onKey.
                        if (actionId == EditorInfo.IME_NULL
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_NEXT) {
                            if (isEnabledNdigitsPinForConfirm) {
                                Log.d(TAG, "Done key has no action because simple pin was enabled");
                                return true;
                            }

                            // 1 to 3 characters are rejected locally, e.g. "12" clears the entry
                            // and shows the incorrect PIN heading with no check; an empty entry
                            // still reaches VerifyPassword, whose worker returns early.
                            if (mOnInput) {
                                mOnInput = false;
                                if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0
                                        && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {
                                    KnoxKeyguardViewHost.sEntry.setText("");
                                    mStatusText.setText("");
                                    mHeading1.setText(mContext.getString(R.string.incorrect_pin_entered_secure_folder));
                                }
                                else {
                                    VerifyPassword();
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });

                KnoxKeyguardViewHost.sEntry.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any non-empty edit re-arms submission and clears the heading and status
                        // text.
                        refreshAttempts();

                        // Auto-submits when the length equals the configured digit count, e.g. on
                        // the sixth digit when nDigitsPin is 6; longer entries don't trigger it
                        // again.
                        if (isEnabledNdigitsPinForConfirm && KnoxKeyguardViewHost.sEntry.getText().toString().length() == nDigitsPin) {
                            VerifyPassword();
                        }
                    }
                });

                // Arms the first submission only after all listeners are attached.
                mOnInput = true;
            }

        } catch (Exception e) {
            // Any failure aborts the rest of the setup and is only logged, so later steps can be
            // left unwired.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Runs on every text change; empty text, such as after ENTRY_SET_BLANK, changes nothing.
     */
    private void refreshAttempts() {
        if(KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0) {
            mOnInput = true;
            mHeading1.setText("");
            mStatusText.setText("");
        }
    }

    private void VerifyPassword(){
        // Snapshot taken on the calling thread, so later edits don't affect the pending check.
        final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
        mDialogHandler.post(new Runnable() {
            public void run() {
                try {
                    try {
                        // Empty input posts no messages, so the heading and entry stay as they
                        // are.
                        if(password.length() == 0)
                            return;

                        // Blocking check on the worker thread; an InvocationTargetException is
                        // treated as a throttle and its target's timeout is reported.
                        if(LockPatternUtilsReflection.checkPassword(mLockPatternUtils
                                    , password
                                    , KnoxKeyguardViewHost.getCurrentUser())) {
                            mInterHandler.sendEmptyMessage(VERIFY_SUCCESS);
                        } else {
                            mInterHandler.sendEmptyMessage(VERIFY_FAIL);
                        }
                        // Blanks the entry after either outcome; queued after the result message,
                        // so the handler thread processes them in that order.
                        mInterHandler.sendEmptyMessage(ENTRY_SET_BLANK);

                    } catch (InvocationTargetException ie) {
                        // Throttle path: the timeout becomes arg1 of VERIFY_FAIL and the entry is
                        // not blanked.
                        timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection.getTimeoutMs
                                    (ie.getTargetException());
                        Log.e(TAG, "timeoutMs = " + timeoutMs);
                        Message msg = mInterHandler.obtainMessage();
                        msg.what = VERIFY_FAIL;
                        msg.arg1 = timeoutMs;
                        mInterHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // Other failures post nothing, so the screen is unchanged and mOnInput
                        // stays false until the text changes again.
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                }
                catch(Exception e) {
                    Log.e(TAG, "Exception : e " + e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(TAG,"keycode = " + keyCode);

        // Hardware Enter, D-pad center and numpad Enter submit on key down; the matching key up is
        // consumed too, so the EditText does not act on it.
        switch (event.getAction())
        {
            case KeyEvent.ACTION_DOWN:
                if (v.getId() == R.id.pin_entry
                        && (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    // Same submission rule as the editor action listener: clear the gate, reject 1
                    // to 3 characters locally, otherwise verify in the background.
                    if (mOnInput) {
                        mOnInput = false;

                        if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0
                                && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {
                            KnoxKeyguardViewHost.sEntry.setText("");
                            mStatusText.setText("");
                            mHeading1.setText(mContext.getString(R.string.incorrect_pin_entered_secure_folder));
                        }
                        else {
                            VerifyPassword();
                        }
                    }
                    return true;
                }
                break;

            case KeyEvent.ACTION_UP:
                if (v.getId() == R.id.pin_entry
                        && (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    return true;
                }
                break;

        }

        // Other keys fall through to the EditText's default handling.
        return false;
    }

    @Override
    void notifyFinish() {
        Log.d(TAG,"notifyFinish");

        // Quitting the looper ends the worker thread; the null check guards a second call.
        if (handlerDialogThread != null) {
            handlerDialogThread.getLooper().quit();
            handlerDialogThread = null;
        }

        super.notifyFinish();
    }

    @Override
    protected void onFingerprintEventResultFailed(int ErrorCase, String ErrorText) {
        super.onFingerprintEventResultFailed(ErrorCase, ErrorText);
        Log.d(TAG,"onFingerprintEventResultFailed");
        // Hides the heading after a failed fingerprint event.
        mHeading1.setVisibility(View.GONE);
    }

    /**
     * Shows status text for a fingerprint status code after clearing and showing the heading; if
     * either view is null it only logs.
     */
    private void setErrorCaseText(int fingerCase, String text) {
        if (mHeading1 == null) {
            Log.e(TAG,"mHeading1 is null");
            return;
        }
        if (mStatusText== null) {
            Log.e(TAG,"mStatusText is null");
            return;
        }

        mHeading1.setText("");
        mHeading1.setVisibility(View.VISIBLE);

        switch(fingerCase) {
            // Case 0 falls through into case 1, so both show the supplied text when present.
            case 0:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_READY");
            case 1:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_ERROR");

                if (text != null && text != "") {
                    mStatusText.setText(text);
                }
                break;

            case 2:
                Log.v(TAG,"Set Error fingerCase : STATUS_FINGERPRINT_FAILED");

                int attemptLeft = KnoxKeyguardViewHost.mMaxAttempts -
                        KnoxKeyguardViewHost.mTotalAttempts;
                // Clamped to 0, which then takes the singular attempt_left branch because that
                // test is <= 1.
                if (attemptLeft < 1) {
                    // we don't want to show negative attempt counts
                    attemptLeft = 0;
                }

                StringBuilder toShow = new StringBuilder();
                toShow.append(mContext.getResources().getString(R.string.kg_spass_no_match));

                if(attemptLeft <= 1 && mHeading1 != null) {
                    toShow.append("\n").append(mContext.getResources().getString(R.string.attempt_left));
                } else if (attemptLeft <= 10) {
                    toShow.append(String.format("\n" + mContext.getResources().getString(R.string.attempts_left), attemptLeft));
                }

                mStatusText.setText(toShow);

                break;

            default:
                break;
        }

        // Styling and visibility apply for every code, unknown ones included.
        Utils.setDarkColorTextIfNeeded(mStatusText, mContext);
        mStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onIrisAuthenticationError(int errMsgId, CharSequence errString) {
        super.onIrisAuthenticationError(errMsgId, errString);
        // Errors update the text only in dual mode; the button always returns to its start state.
        if (errString != null && Utils.isDualMode(mContext)) {
            mStatusText.setText(errString);
            mHeading1.setText("");
        }
        setIrisBtn(true);
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        super.onIrisAuthenticationFailed();
        if (mStatusText != null && Utils.isDualMode(mContext)) {
            mStatusText.setText(R.string.text_guide_iris_no_match);
        }
        setIrisBtn(true);
    }

    @Override
    protected void onIrisAuthenticationSuccess() {
        super.onIrisAuthenticationSuccess();
        // Hides the soft keyboard once iris unlocks.
        imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
    }

    /**
     * true sets the idle state (start label, not operating) and false the operating state with the
     * cancel label; without the button nothing changes, mIsIrisOperating included.
     */
    private void setIrisBtn(boolean isUseIrisBtnClicked) {
        if (mUseIrisBtnDeX != null) {
            if (isUseIrisBtnClicked) {
                mIsIrisOperating = false;
                if (CommonUtils.isTablet()) {
                    mUseIrisBtnDeX.setText(R.string.sf_iris_start_for_dex_tablet);
                } else {
                    mUseIrisBtnDeX.setText(R.string.sf_iris_start_for_dex);
                }
            } else {
                mIsIrisOperating = true;
                mUseIrisBtnDeX.setText(R.string.sf_iris_cancel_for_dex);
            }
        }
    }

    @Override
    void notifyScreenOff() {
        // Screen off resets the button to its start label and clears the operating flag before the
        // superclass handles it.
        setIrisBtn(true);
        super.notifyScreenOff();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            // Deferred by DELAY_MILLIS_TO_SHOW_IME on the view's queue; the entry takes focus
            // first, so the implicit show request targets it.
            postDelayed(() -> {
                KnoxKeyguardViewHost.sEntry.requestFocus();
                imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
            }, DELAY_MILLIS_TO_SHOW_IME);
        } else {
            // Losing window focus hides the keyboard for the entry's window.
            imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
        }
    }

    @Override
    public void setDefaultHeading() {
        if (mHeading1 == null) {
            Log.e(TAG,"mHeading1 is null");
            return;
        }

        if (mStatusText != null) {
            mStatusText.setText("");
        }

        // Codes 1 to 3 and 257 to 259 select biometric or strong-auth headings; any other code
        // shows the plain PIN prompt.
        int guideText = getGuideTextInfo();

        switch(guideText) {
            case 1:
                mHeading1.setText(mContext.getString(R.string.enter_pin_with_fingerprint));
                break;

            case 2:
                mHeading1.setText(mContext.getString(R.string.enter_pin_with_iris));
                break;

            case 3:
                mHeading1.setText(mContext.getString(R.string.enter_pin_with_biometrics));
                break;

            case 257:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_fingerprints));
                break;

            case 258:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_irises));
                break;

            case 259:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_biometrics));
                break;

            default:
                mHeading1.setText(mContext.getString(R.string.enter_pin));
                break;
        }
    }

}
