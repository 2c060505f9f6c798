/*
 * Builds a password unlock view whose text field, typed text, cursor and attempt counts live in
 * static fields of KnoxKeyguardViewHost, so they outlive any one view instance. onFinishInflate
 * wires the heading, status text, entry field and an optional iris button, and picks the input
 * type from the stored password quality. When the Enter key or an editor action fires, the text's
 * length is checked and the password is posted to a background HandlerThread. There VerifyPassword
 * checks it and sends results to mInterHandler on the constructing thread, which dismisses,
 * reports failures or clears the entry. Fingerprint and iris callbacks from the base class rewrite
 * the heading, status text and iris button, and notifyFinish quits the background looper.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class KnoxKeyguardPasswordViewForDex extends KnoxKeyguardSecurityView
        implements View.OnKeyListener {
    private static final String TAG = "KeyguardPasswordViewDex";
    /**
     * Message codes for mInterHandler; VERIFY_PASSWORD_HINT, VERIFY_SUCCESS, VERIFY_FAIL and
     * ENTRY_SET_BLANK each select one branch of its switch.
     */
    private static final int VERIFY_PASSWORD_HINT = 1;
    private InputMethodManager imm;
    private Context mContext;
    private int mActiveQuality;
    private static final int VERIFY_SUCCESS = 2;
    private static final int VERIFY_FAIL = 3;
    private static final int ENTRY_SET_BLANK = 4;
    private static final int LOCK_PASSWORD = 1;
    /**
     * Posts to the looper of handlerDialogThread, so the password check runs off the thread that
     * owns the views.
     */
    private Handler mDialogHandler;
    /**
     * True while the iris button shows its cancel label; only setIrisBtn changes it, and the click
     * listener reads it to choose between stopping and starting iris.
     */
    private boolean mIsIrisOperating;

    /**
     * Set by the text watcher whenever the entry holds text; submit paths clear it first, so one
     * Enter reaching both onKey and the editor action listener submits only once.
     */
    private boolean mOnInput = false;
    private static final int DELAY_MILLIS_TO_SHOW_IME = 100;
    HandlerThread handlerDialogThread = null;
    private TextView mStatusText = null;

    public KnoxKeyguardPasswordViewForDex(Context context) {
        this(context, null);
    }

    public KnoxKeyguardPasswordViewForDex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        Log.d(TAG, "password inflated");
        mStatusText = (TextView) findViewById(R.id.statusText);

        // Any exception below is logged and ends the rest of setup, so later listeners, input type
        // and headings may be left unset.
        try {
            handlerDialogThread = new HandlerThread("KnoxKeyguardPasswordDetection");
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);

            mHeading1 = (TextView) findViewById(R.id.pwd_heading1);
            if (mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            }

            // The entry is stored in a static field, so other code reaches the field of whichever
            // view inflated last.
            KnoxKeyguardViewHost.sEntry = (EditText) this.findViewById(R.id.pwd_entry);
            // The default heading is set before the attempt count is appended; the biometric
            // reason switch further down may replace the whole text again.
            setDefaultHeading();

            // Remaining attempts, e.g. max 10 and total 4 gives 6, so " (6 …)" is appended from
            // attempts_left; exactly 1 uses the singular string, and more than 10 appends nothing.
            int myAttempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            if (myAttempts <= 10 && mHeading1 != null) {
                String countText;
                if (myAttempts == 1) {
                    countText = mContext.getResources().getString(R.string.attempt_left);
                } else {
                    countText = String.format(mContext.getResources().getString(R.string.attempts_left), myAttempts);
                }
                mHeading1.append(" (");
                mHeading1.append(countText);
                mHeading1.append(")");
            }
            if (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLockscreenActivated()) {

                mUseIrisBtnDeX = (TextView) findViewById(R.id.btn_use_iris);
                // The toggling button is used only when the view exists and Utils.isDualMode
                // holds; otherwise iris starts at once with no button to cancel it.
                if (mUseIrisBtnDeX != null && Utils.isDualMode(mContext)) {
                    // Dex mode
                    mUseIrisBtnDeX.setVisibility(View.VISIBLE);
                    setIrisBtn(true);
                    mUseIrisBtnDeX.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	if (mIsIrisOperating) {				// 취소 클릭하는 경우임
                                mStatusText.setText("");
                                setIrisBtn(true);
                                onIrisStopClicked();
                            } else {
                                Toast.makeText(mContext,
                                        CommonUtils.isTablet() ? R.string.sf_iris_toast_preview_for_dex_tablet : R.string.sf_iris_toast_preview_for_dex,
                                        Toast.LENGTH_SHORT)
                                        .show();
                                mStatusText.setText("");
                                setIrisBtn(false);
                                onIrisStartClicked();
                            }
                        }
                    });
                } else {
                    onIrisStartClicked();
                }
            }
            // Unless sRotate is set, the saved password, cursor and switch flag are reset, so only
            // a rotation restores what was typed.
            if (!KnoxKeyguardViewHost.sRotate) {
                KnoxKeyguardViewHost.sPassword = "";
                KnoxKeyguardViewHost.sCursor = 0;
                KnoxKeyguardViewHost.sIsSwitchOn = false;
            }
            // The saved text is restored before the text watcher is added, so restoring leaves
            // mOnInput false and the heading untouched; Enter does nothing until the user edits.
            KnoxKeyguardViewHost.sEntry.setText(KnoxKeyguardViewHost.sPassword);
            KnoxKeyguardViewHost.sEntry.setOnKeyListener(this);

            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            KnoxKeyguardViewHost.sEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // IME_NULL, DONE and NEXT all submit; the call returns true for them whether
                    // or not anything was sent.
                    if (actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (mOnInput) {
                            mOnInput = false;
                            // Text of 1 to 3 characters is rejected locally: e.g. "abc" clears the
                            // field and shows the incorrect-password heading without any check or
                            // attempt count.
                            if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0
                                    && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {
                                KnoxKeyguardViewHost.sEntry.setText("");
                                mStatusText.setText("");
                                mHeading1.setText(mContext.getString(R.string.incorrect_pwd_entered_secure_folder));
                            } else {
                                // The text is read into a final local on the UI thread before
                                // posting, so the background thread never touches the EditText.
                                final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
                                mDialogHandler.post(new Runnable() {
                                    public void run() {
                                        VerifyPassword(password);
                                    }
                                });
                            }
                        }
                        handled = true;
                    }
                    return handled;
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
                    // Every edit reports user activity to the callback before the heading and
                    // status text are cleared.
                    if (mCallback != null) {
                        mCallback.userActivity(0);
                    }
                    if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0) {
                        mOnInput = true;
                        mHeading1.setText("");
                        mStatusText.setText("");
                    } else {
                        mOnInput = false;
                    }
                }
            });

            // Disables one action-mode menu item of the entry by its id; the long-click listener
            // below returns true, so a long press is consumed and default long-press handling does
            // not run.
            SemTextViewMembersKt.semSetActionModeMenuItemEnabled(KnoxKeyguardViewHost.sEntry, 4096, false);
            KnoxKeyguardViewHost.sEntry.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            SemLockPatternUtils lockPatternUtils = new SemLockPatternUtils(mContext);
            // Stored password quality for the current user decides the keyboard: the two numeric
            // qualities get a numeric password field, any other value a text password field.
            mActiveQuality = lockPatternUtils.getKeyguardStoredPasswordQuality(UserHandleWrapper.semGetMyUserId());

            if (mActiveQuality != DevicePolicyManager.PASSWORD_QUALITY_NUMERIC
                    && mActiveQuality != DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX) {
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            } else {
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

            // These IME flags keep the keyboard from taking over the screen with an extract or
            // fullscreen editor.
            KnoxKeyguardViewHost.sEntry.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

            // Headings for the reason a password is required instead of biometrics
            if(isFromMultiBiometricQuality()){
                 // mShowPrimaryReason values are matched against a different set in each branch;
                 // values not listed, and -1, leave the heading as set above.
                 switch(mShowPrimaryReason){
                     case 15 :
                         mHeading1.setText(mContext.getString(R.string.multi_first_access_after_boot_password));
                         break;
                     case 3 :
                         mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_password));
                         break;
                     case 10 :
                         mHeading1.setText(mContext.getString(R.string.multi_changed_iris_password));
                         break;
                     case 17:
                         mHeading1.setText(mContext.getString(R.string.multi_changed_both_finger_and_iris_password));
                         break;
                     case -1 :
                         Log.d(TAG, "mShowPrimaryReason is ignored");
                         break;
                 }
            }else if(isFromIrisQuality()){
                switch(mShowPrimaryReason){
                    case 8 :
                        mHeading1.setText(mContext.getString(R.string.text_guide_iris_first_access_after_boot_password));
                        break;
                    case 10 :
                        mHeading1.setText(mContext.getString(R.string.text_guide_iris_changed_password));
                        break;
                    case -1 :
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;
                }
            }else if(isFromFingerQuality()){
                switch(mShowPrimaryReason){
                    case 1 :
                        mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_password));
                        break;
                    case 3 :
                        mHeading1.setText(mContext.getString(R.string.finger_changed_finger_password));
                        break;
                    case -1 :
                        Log.d(TAG, "mShowPrimaryReason is ignored");
                        break;
                }
            }
            setEntrySelection();
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Runs on handlerDialogThread and reports only through mInterHandler messages. An empty
     * password returns with no message.
     */
    private void VerifyPassword(String password) {
        try {
            try {
                if (password.length() == 0) {
                    return;
                }
                // A match sends VERIFY_SUCCESS; a mismatch sends VERIFY_FAIL built with
                // obtainMessage(what, obj), which leaves arg1 at 0, so the handler reports 0 and
                // takes its retry <= 0 branch.
                if (LockPatternUtilsReflection.checkPassword(mLockPatternUtils, password, KnoxKeyguardViewHost.getCurrentUser())) {
                    mInterHandler.sendEmptyMessage(VERIFY_SUCCESS);
                } else {
                    mInterHandler.sendMessage(mInterHandler.obtainMessage(VERIFY_FAIL, 0));
                }
                // After a plain success or mismatch the entry is cleared; the throttled path below
                // sends no ENTRY_SET_BLANK, so the typed text stays.
                mInterHandler.sendEmptyMessage(ENTRY_SET_BLANK);

            } catch (InvocationTargetException ex) {
                // The checker signals throttling by throwing; the wrapped target exception yields
                // the wait in milliseconds, which goes to the handler as arg1.
                timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection.getTimeoutMs(
                        ex.getTargetException());
                Log.e(TAG, "timeoutMs = " + timeoutMs);

                Message msg = mInterHandler.obtainMessage();
                msg.what = VERIFY_FAIL;
                msg.arg1 = timeoutMs;
                mInterHandler.sendMessage(msg);
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : e " + e.getMessage());
        }
    }

    /**
     * Last throttle timeout read in VerifyPassword, written on the background thread.
     */
    private int timeoutMs = 0;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        Log.d(TAG, "keycode = " + keyCode);
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Same submit flow as the editor action listener, for key codes ENTER, DPAD_CENTER
                // and 160 on the entry field only.
                if (v.getId() == R.id.pwd_entry &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == 160)) {
                    if (mOnInput) {
                        mOnInput = false;
                        if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0
                                && KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4) {
                            KnoxKeyguardViewHost.sEntry.setText("");
                            mStatusText.setText("");
                            mHeading1.setText(mContext.getString(R.string.incorrect_pwd_entered_secure_folder));
                        } else {
                            final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
                            mDialogHandler.post(new Runnable() {
                                public void run() {
                                    VerifyPassword(password);
                                }
                            });
                        }
                    }
                    consumed = true;
                }
                break;
            case KeyEvent.ACTION_UP:
                if (v.getId() == R.id.pwd_entry &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == 160)) {
                    // The matching key-up is consumed as well, so the default handling sees
                    // neither half of the key press.
                    consumed = true;
                }
                break;
        }
        return consumed;
    }

    /**
     * Created with the no-argument Handler constructor during field initialization, so it runs on
     * the looper of the thread that constructs the view; all view updates after a check happen
     * there.
     */
    private Handler mInterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VERIFY_SUCCESS:
                    // The keyboard is hidden before dismissing with success.
                    imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
                    mCallback.dismiss(true, 1);
                    break;
                case VERIFY_FAIL:
                    // arg1 carries the throttle timeout in milliseconds, or 0 for a plain
                    // mismatch; the callback gets it either way, and a value of 0 or less also
                    // clears the status text and dismisses with false.
                    int retry = msg.arg1;
                    mCallback.reportFailedUnlockAttempt(retry);
                    if (retry <= 0) {
                        mStatusText.setText("");
                        mCallback.dismiss(false, 1);
                    }
                    break;
                case ENTRY_SET_BLANK:
                    KnoxKeyguardViewHost.sEntry.setText("");
                    break;
                case VERIFY_PASSWORD_HINT:
                    mCallback.showBackupSecurity();
                    break;
            }
        }
    };

    /**
     * Restores the cursor saved in KnoxKeyguardViewHost.sCursor.
     */
    public void setEntrySelection() {
        setEntrySelection(KnoxKeyguardViewHost.sCursor);
    }

    public void setEntrySelection(int cursor) {
        // Selection is skipped for a missing or empty entry, because EditText.setSelection throws
        // for a position past the end of the text.
        if (KnoxKeyguardViewHost.sEntry != null && !KnoxKeyguardViewHost.sEntry.getText().toString().isEmpty()) {
            KnoxKeyguardViewHost.sEntry.setSelection(cursor);
        }
    }

    @Override
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        // Quitting the looper stops the background thread; mDialogHandler still points at it, and
        // Handler.post on a quit looper drops the runnable, so later submits do nothing.
        if (handlerDialogThread != null) {
            handlerDialogThread.getLooper().quit();
            handlerDialogThread = null;
        }
        super.notifyFinish();
    }

    @Override
    protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
        super.onFingerprintEventResultFailed(eventStatus, guideForPoorQuality);
        Log.d(TAG, "onFingerprintEventResultFailed");
        // The heading is hidden here, but setErrorCaseText makes it visible again with empty text
        // whenever mStatusText exists.
        mHeading1.setVisibility(View.GONE);
        if (mStatusText != null) {
            setErrorCaseText(eventStatus, guideForPoorQuality);
        }
    }

    private void setErrorCaseText(int eventStatus, String guideForPoorQuality) {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        if (mStatusText == null) {
            Log.e(TAG, "mStatusText is null");
            return;
        }
        mHeading1.setText("");
        mHeading1.setVisibility(View.VISIBLE);

        // Status 0 falls through to 1, and both show the quality guide only when one is given;
        // other status values only clear the heading and reveal the status text as it was.
        switch (eventStatus) {
            case 0:
                Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_READY");
                // continue to next step, fall through
            case 1:
                Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_ERROR");
                if (guideForPoorQuality != null && guideForPoorQuality != "") {
                    mStatusText.setText(guideForPoorQuality);
                }
                break;
            case 2:
                Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_FAILED");
                // Negative remainders clamp to 0. E.g. max 10 and total 12 gives 0, which shows
                // the singular attempt_left line; 7 left gives the plural line, and more than 10
                // adds no count.
                int Attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
                if (Attempts < 1) Attempts = 0;
                StringBuilder sb = new StringBuilder();
                sb.append(mContext.getResources().getString(R.string.kg_spass_no_match));
                if (Attempts <= 1 && mHeading1 != null) {
                    sb.append("\n").append(mContext.getResources().getString(R.string.attempt_left));
                } else if (Attempts <= 10) {
                    sb.append(String.format("\n" + mContext.getResources().getString(R.string.attempts_left), Attempts));
                }
                mStatusText.setText(sb);
                break;
        }
        // Applied after any text change so the colour suits the current text before it is shown.
        Utils.setDarkColorTextIfNeeded(mStatusText, mContext);
        mStatusText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onIrisAuthenticationError(int code, CharSequence err) {
        super.onIrisAuthenticationError(code, err);
        // The error text replaces the heading only under Utils.isDualMode; the button returns to
        // its start state in every case.
        if (err != null && Utils.isDualMode(mContext)) {
            mStatusText.setText(err);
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
        // The base class handles the success itself; this view only hides the keyboard.
        imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
    }

    /**
     * true shows the start label, picked by tablet or not, and clears mIsIrisOperating; false
     * shows cancel and sets it. With no button, the flag is left unchanged.
     */
    private void setIrisBtn(boolean setText) {
        if (mUseIrisBtnDeX != null) {
            if (setText) {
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
        // Screen off resets the button to start so the next screen-on does not show cancel for an
        // iris session.
        setIrisBtn(true);
        super.notifyScreenOff();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Focus and the soft keyboard are requested DELAY_MILLIS_TO_SHOW_IME ms later from the
            // view's queue, after this callback has returned; losing focus hides the keyboard at
            // once.
            postDelayed(() -> {
                KnoxKeyguardViewHost.sEntry.requestFocus();
                imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
            }, DELAY_MILLIS_TO_SHOW_IME);

        } else {
            imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
        }
    }

    @Override
    public void setDefaultHeading() {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        if (mStatusText != null) {
            mStatusText.setText("");
        }

        // getGuideTextInfo picks the prompt: each listed code maps to one string, and any other
        // value falls back to the plain password prompt.
        int mode = getGuideTextInfo();

        switch(mode) {
            case 1:
                mHeading1.setText(mContext.getString(R.string.enter_pwd_with_fingerprint));
                break;
            case 2:
                mHeading1.setText(mContext.getString(R.string.enter_pwd_with_iris));
                break;
            case 3:
                mHeading1.setText(mContext.getString(R.string.enter_pwd_with_biometrics));
                break;
            case 257:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_password_fingerprints));
                break;
            case 258:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_password_irises));
                break;
            case 259:
                mHeading1.setText(mContext.getString(R.string.text_strong_auth_password_biometrics));
                break;
            default:
                mHeading1.setText(mContext.getString(R.string.enter_pwd));
                break;
        }
    }
}
