/*
 * A PIN unlock screen for the secure folder's keyguard. Input lands in the host's shared static
 * text field, either through the soft keyboard or through an on-screen number pad wired up in
 * onFinishInflate. VerifyPassword posts the password check to a background handler thread, which
 * reports back through mInterHandler. That handler dismisses the keyguard, reports the failed
 * attempt or throttle, and then clears the field. Timers restore the heading and status text a few
 * seconds after fingerprint and iris errors, unless removeStatusText or a newer error has taken
 * over.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.os.CountDownTimer;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * Acts as its own click, key, touch and hover listener for the number keys, the delete button and
 * the OK area, so each of those callbacks must tell the views apart by the view passed in.
 */
public class KnoxKeyguardPinView extends KnoxKeyguardSecurityView implements View.OnKeyListener, View.OnClickListener,
        View.OnTouchListener, View.OnHoverListener {

    private static final String TAG = "KnoxKeyguardPinView";

    private ImageView mBtnDelete = null;
    private RelativeLayout mLayoutDelete = null;
    private RelativeLayout mLayoutOK = null;
    private TextView mBtnOK = null;
    private RelativeLayout[] mNumKey;
    /**
     * True once the field holds text, as set by refreshAttempts and the hardware key listener. It
     * gates verification from the Enter key and the editor action, and is cleared just before each
     * verification so one key press cannot submit twice.
     */
    private boolean mOnInput = false;
    /**
     * Passed to mCallback.dismiss with every result from this view.
     */
    private static final int LOCK_PIN = 2;
    /**
     * Message codes handled by mInterHandler; VERIFY_FAIL carries the throttle timeout in arg1.
     */
    private static final int VERIFY_SUCCESS = 1;
    private static final int VERIFY_FAIL = 2;
    private static final int ENTRY_SET_BLANK = 3;
    /**
     * Set when the OK area starts a check and reset by ENTRY_SET_BLANK, so OK presses made while a
     * check is still pending are ignored.
     */
    private boolean mVerifying = false;
    /**
     * Runs the password check off the thread that owns the views; it is bound to
     * handlerDialogThread's looper.
     */
    private Handler mDialogHandler;

    /**
     * Created and started in onFinishInflate; notifyFinish quits its looper and nulls this
     * reference.
     */
    HandlerThread handlerDialogThread = null;

    private Context mContext;

    private TextView mStatusTextIris = null;

    private LinearLayout mIrisStatusLayout;

    private LinearLayout mIrisEnrollLayout;

    /**
     * The three countdown timers each wait five seconds before putting back default text after an
     * iris or fingerprint message.
     */
    private CountDownTimer mIrisNoMatchTimer = null;

    private CountDownTimer mIrisErrorTimer = null;

    private CountDownTimer mFingerprintErrorTimer = null;

    /**
     * Tells setDefaultHeading that the fingerprint error timer called it, so the iris status text
     * is left in place on that path.
     */
    private boolean mIsFromFingerprintError = false;
    /**
     * Set by removeStatusText and cleared by setDefaultHeading; while set, every pending timer
     * skips its final text update.
     */
    boolean mStopTimer = false;
    /**
     * Set when a new fingerprint error arrives while an earlier error timer is still pending. The
     * earlier timer uses it up instead of resetting the heading, so the newer message stays for
     * its own full five seconds.
     */
    boolean mStopFingerprintTimer = false;
    /**
     * Throttle timeout in milliseconds taken from the last throttled check; it is written on the
     * dialog thread.
     */
    private int timeoutMs = 0;
    /**
     * True when the secure setting read in onFinishInflate is positive. In that mode the PIN is
     * verified automatically once it reaches nDigitsPin digits, and the OK area and Enter keys do
     * nothing.
     */
    private boolean isEnabledNdigitsPinForConfirm;
    private int nDigitsPin;
    /**
     * Remembers a view's clickable flag between the hover enter and hover exit events in onHover.
     */
    private boolean mCachedClickableState;
    private InputMethodManager imm;

    /**
     * Created during construction, so it runs on the looper of the constructing thread. Each
     * result from the dialog thread is followed by ENTRY_SET_BLANK, so the field is cleared only
     * after the result has been acted on.
     */
    private Handler mInterHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case VERIFY_SUCCESS:
       	   // With the soft keyboard in use, it is hidden before dismissing so it does not stay on
       	   // screen over whatever comes next.
       	   if (KnoxKeyguardViewHost.mCoveredKeypad) {
                    imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
       	   }
       	   mCallback.dismiss(true, LOCK_PIN);
                break;
            case VERIFY_FAIL:
                // arg1 is 0 when the check simply failed (sendEmptyMessage) and positive when the
                // check was throttled.
                int throttleTimeout = msg.arg1;
                mCallback.reportFailedUnlockAttempt(throttleTimeout);
                // A throttled attempt stops all biometric listening and shows the logo instead of
                // dismissing with failure; a plain mismatch is reported through dismiss(false).
                if (throttleTimeout > 0) {
                    Log.d(TAG, "stop all bio auth because of throttle timeout");
                    stopAllBioListening();
                    mCallback.addknoxLogo();
                } else {
                    mCallback.dismiss(false, LOCK_PIN);
                }
                break;
            // Runs after every completed check, whether it matched or not, so the field is
            // emptied, the OK label is dimmed and another OK press is allowed.
            case ENTRY_SET_BLANK:
                KnoxKeyguardViewHost.sEntry.setText("");
                mVerifying = false;
                if (mBtnOK != null) {
                    mBtnOK.setAlpha((float) 0.4);
                }
                break;
            }
        }
    };

    public KnoxKeyguardPinView(Context context) {
        this(context, null);
    }

    public KnoxKeyguardPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires the whole view once the layout is inflated. It reads the fixed-length PIN setting,
     * starts the check thread and sets up the heading with the attempts left. It then restores any
     * text kept across rotation and sets reason-specific headings, and finally installs one of two
     * input modes, chosen by KnoxKeyguardViewHost.mCoveredKeypad: the soft keyboard, or the
     * on-screen number pad with its hardware-key and text listeners. Any exception is logged and
     * ends the setup at that step, leaving later listeners uninstalled.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        mVerifying = false;
        Log.d(TAG, "pin inflated");
        FrameLayout mViewIrisEnrollLayout = (FrameLayout) findViewById(R.id.viewIrisEnrollLayout);
        if (mViewIrisEnrollLayout != null) {
            mViewIrisEnrollLayout.setVisibility(View.GONE);
        }
        mStatusTextIris = (TextView) findViewById(R.id.statusTextIris);
        mIrisStatusLayout = (LinearLayout) findViewById(R.id.irisStatusLayout);
        mIrisEnrollLayout = (LinearLayout) findViewById(R.id.irisEnrollLayout);
        try {
            // A missing setting gives -1, which turns the fixed-length mode off; for example, a
            // value of 6 verifies on the sixth digit.
            nDigitsPin = Settings.Secure.getInt(mContext.getContentResolver(), "n_digits_pin_enabled", -1);
            isEnabledNdigitsPinForConfirm = nDigitsPin > 0;

            // The looper must be fetched after start(); getLooper waits until the thread has
            // created its looper.
            handlerDialogThread = new HandlerThread("KnoxKeyguardPinDetection");
            handlerDialogThread.start();
            Looper looperDialog = handlerDialogThread.getLooper();
            mDialogHandler = new Handler(looperDialog);
            if (mLockPatternUtils == null) {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
            }
            mLayoutDelete = (RelativeLayout) findViewById(R.id.btn_pin_delete_layout);
            mHeading1 = (TextView)findViewById(R.id.pin_heading1);
            setDefaultHeading();

            // For example, a maximum of 20 with 14 attempts used gives 6, so " (" plus the
            // formatted plural string plus ")" is appended to the heading. Exactly 1 uses the
            // singular string, and more than 10 appends nothing.
            int attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            if (attempts <= 10 && mHeading1 != null) {

                String attempt = (attempts == 1) ? mContext.getResources().getString(R.string.attempt_left)
                    : String.format(mContext.getResources().getString(R.string.attempts_left), attempts);

                    mHeading1.append(" (");
                    mHeading1.append(attempt);
                    mHeading1.append(")");
            }
            // The iris retry button is wired only when iris lock is set and activated for the lock
            // screen.
            if (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getIsIrisLock()
                    && KnoxKeyguardViewHost.mKnoxKeyguardAttribute
                    .getIsIrisLockscreenActivated()) {
                mUseIrisBtn = (ImageView) findViewById(R.id.btn_retry_iris);
                if (mUseIrisBtn != null) {
                    // Swaps between the pressed and normal backgrounds. Returning false lets the
                    // normal click handling still run, and a mouse button press triggers the click
                    // directly.
                    mUseIrisBtn.setOnTouchListener(new OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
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
                            default:
                                break;

                            }
                            return false;
                        }
                    });
                    // Hides the old iris status and the retry button itself before restarting iris
                    // recognition; the error and failure callbacks show them again.
                    mUseIrisBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mIrisStatusLayout != null) {
                                mIrisStatusLayout.setVisibility(View.GONE);
                            }
                            if (mStatusTextIris != null) {
                                mStatusTextIris.setText("");
                            }
                            mUseIrisBtn.setVisibility(View.INVISIBLE);
                            onIrisStartClicked();
                        }
                    });
                }
            }
            // The delete button gets the class's shared listeners; hover handling is added only
            // when the rapid key input system setting is on.
            mBtnDelete = (ImageView) findViewById(R.id.btn_pin_delete);
            if (mBtnDelete != null) {
                mBtnDelete.setOnClickListener(this);
                if(isRapidKeyInputEnable()){
                    mBtnDelete.setOnHoverListener(this);
                }
                mBtnDelete.setOnTouchListener(this);
                mBtnDelete.setFocusable(true);
                mBtnDelete.setOnKeyListener(this);
            }
            mBtnOK = (TextView) findViewById(R.id.btn_numOK);
            if (mBtnOK != null) {
                // An alpha of 0.4 marks the OK label as having nothing to submit, and 1 as ready;
                // this pattern is repeated wherever the field changes.
                mBtnOK.setAlpha((float) 0.4);
            }
            // The field is a static on the host, so a view inflated again (for example after
            // rotation) takes it over along with sPassword and sCursor.
            KnoxKeyguardViewHost.sEntry = (EditText) findViewById(R.id.pin_entry);
            if (KnoxKeyguardViewHost.sEntry != null) {
                // Outside a rotation any kept text is discarded. After a rotation, non-empty kept
                // text is put back and the OK label is lit straight away.
                if (!KnoxKeyguardViewHost.sRotate) {
                    KnoxKeyguardViewHost.sPassword = "";
                } else if ((KnoxKeyguardViewHost.sPassword != null)
                        && (!KnoxKeyguardViewHost.sPassword.equalsIgnoreCase(""))) {
                    mBtnOK.setAlpha((float) 1);
                }
                KnoxKeyguardViewHost.sEntry.setText(KnoxKeyguardViewHost.sPassword);
                KnoxKeyguardViewHost.sEntry.setFocusable(true);
                KnoxKeyguardViewHost.sEntry.setClickable(false);
                KnoxKeyguardViewHost.sEntry.setCursorVisible(false);
                // The reason code picks a heading that replaces the default. Codes not listed
                // leave the default heading, and -1 is only logged.
                if (isFromMultiBiometricQuality()) {
                    switch (mShowPrimaryReason) {
                        case 3 :
                            mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pin));
                            break;
                        case 10 :
                            mHeading1.setText(mContext.getString(R.string.multi_changed_iris_pin));
                            break;
                        case 17 :
                            mHeading1.setText(mContext.getString(R.string.multi_changed_both_finger_and_iris_pin));
                            break;
                        case 15 :
                            mHeading1.setText(mContext.getString(R.string.multi_first_access_after_boot_pin));
                            break;
                        case -1 :
                            Log.d(TAG, "mShowPrimaryReason is ignored");
                            break;
                        default :
                    }
                } else if (isFromIrisQuality()) {
                    switch (mShowPrimaryReason) {
                        case 10 :
                            mHeading1.setText(mContext.getString(R.string.text_guide_iris_changed_pin));
                            break;
                        case 8 :
                            mHeading1.setText(mContext.getString(R.string.text_guide_iris_first_access_after_boot_pin));
                            break;
                        case -1 :
                            Log.d(TAG, "mShowPrimaryReason is ignored");
                            break;
                        default :
                    }
                } else if (isFromFingerQuality()) {
                    switch (mShowPrimaryReason) {
                        case 3 :
                            mHeading1.setText(mContext.getString(R.string.finger_changed_finger_pin));
                            break;
                        case 1 :
                            if (CommonUtils.isTablet()) {
                                mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pin_tablet));
                            } else {
                                mHeading1.setText(mContext.getString(R.string.finger_first_access_after_boot_pin));
                            }
                            break;
                        case -1 :
                            Log.d(TAG, "mShowPrimaryReason is ignored");
                            break;
                        default :
                    }
                }
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Soft-keyboard mode: the field takes focus, and the keyboard is requested after a
                // 200 ms delay, but only if no input method window is already showing (its visible
                // height is 0).
                if (KnoxKeyguardViewHost.mCoveredKeypad) {
                    KnoxKeyguardViewHost.sEntry.requestFocus();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ((imm.getInputMethodWindowVisibleHeight() > 0) == false) {
                                imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }, 200);
                    // Returning false keeps the EditText's own touch handling while making sure
                    // the keyboard comes up on every press.
                    KnoxKeyguardViewHost.sEntry.setOnTouchListener(new OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent e) {
                            switch (e.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
                                break;
                            }
                            return false;
                        }
                    });
                    // Handles the keyboard's Done, Next and plain Enter actions; those actions are
                    // always consumed, so the IME takes no default step.
                    KnoxKeyguardViewHost.sEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE ||
                                    actionId == EditorInfo.IME_ACTION_NEXT) {
                                if(isEnabledNdigitsPinForConfirm){
                                    Log.d(TAG,"Done key has no action because simple pin was enabled");
                                }else {
                                    // In this mode mOnInput is usually false because no key
                                    // listener updates it, so the Done action in soft-keyboard
                                    // mode is what lets a typed PIN be submitted.
                                    if (mOnInput || (KnoxKeyguardViewHost.mCoveredKeypad && actionId == EditorInfo.IME_ACTION_DONE)) {
                                        mOnInput = false;
                                        VerifyPassword();
                                    }
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    // Puts the cursor back where it was before re-inflation when text was
                    // restored.
                    if (KnoxKeyguardViewHost.sEntry != null && !KnoxKeyguardViewHost.sEntry.getText().toString().isEmpty()) {
                        KnoxKeyguardViewHost.sEntry.setSelection(KnoxKeyguardViewHost.sCursor);
                    }
                } else {
                    // Number-pad mode: the soft keyboard is kept hidden, and touching the field
                    // hides it again and consumes the touch.
                    imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
                    KnoxKeyguardViewHost.sEntry.setOnTouchListener(new OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            InputMethodManager imm =
                                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
                            return true;
                        }
                    });
                    // Hardware keys on the field: each event first recomputes the OK label and
                    // mOnInput from the current text. Then the Enter, DPAD center and keypad Enter
                    // (key code 160) down events submit when there is input. Other keys are not
                    // consumed, so the EditText still receives them.
                    KnoxKeyguardViewHost.sEntry.setOnKeyListener(new OnKeyListener() {
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String temp = KnoxKeyguardViewHost.sEntry.getText().toString();
                            int len = temp.length();
                            if (len < 1) {
                                if (mBtnOK != null) {
                                    mBtnOK.setAlpha((float) 0.4);
                                    mOnInput = false;
                                }
                            } else {
                                if (mBtnOK != null) {
                                    if(!isEnabledNdigitsPinForConfirm){
                                        mBtnOK.setAlpha((float) 1);
                                    }
                                    mOnInput = true;
                                }
                            }
                            boolean consumed = false;
                            // In fixed-length mode every key event is consumed here, so hardware
                            // keys cannot edit the field; only the on-screen pad can.
                            if(isEnabledNdigitsPinForConfirm){
                                Log.d(TAG,"Done key has no action because simple pin was enabled");
                                consumed = true;
                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == 160) {
                                    if (mOnInput) {
                                        mOnInput = false;
                                        VerifyPassword();
                                    }
                                    consumed = true;
                                }
                            }
                            return consumed;
                        }
                    });
                    // Every text change counts as user activity for the host, including the clear
                    // done by ENTRY_SET_BLANK.
                    KnoxKeyguardViewHost.sEntry.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (mCallback != null) {
                                mCallback.userActivity(0);
                            }

                            // Auto-submits when the length exactly equals the setting, for example
                            // on the 4th digit when it is 4. Longer text, which the pad does not
                            // stop, is never auto-submitted.
                            if(isEnabledNdigitsPinForConfirm
                                    && KnoxKeyguardViewHost.sEntry.getText().toString().length() == nDigitsPin){
                                VerifyPassword();
                            }
                        }
                    });
                    // The ten key views are looked up by resource name "num0" to "num9", so the
                    // layout must define all ten; a missing one fails here and the exception
                    // handler ends the setup.
                    mNumKey = new RelativeLayout[10];
                    for (int i = 0; i < 10; i++) {
                        int id = mContext.getResources().getIdentifier("num" + i, "id", mContext.getPackageName());
                        mNumKey[i] = (RelativeLayout) findViewById(id);
                        mNumKey[i].setFocusable(true);
                        mNumKey[i].setOnClickListener(this);
                        if (isRapidKeyInputEnable()) {
                            mNumKey[i].setOnHoverListener(this);
                        }
                        mNumKey[i].setOnTouchListener(this);
                        mNumKey[i].setOnKeyListener(this);
                    }
                    mLayoutOK = (RelativeLayout) findViewById(R.id.layout_numOK);
                    // The OK area is not wired in fixed-length mode, so it stays inert and its
                    // label stays dimmed.
                    if (mLayoutOK != null && !isEnabledNdigitsPinForConfirm) {
                        mLayoutOK.setOnClickListener(this);
                        if (isRapidKeyInputEnable()) {
                            mLayoutOK.setOnHoverListener(this);
                        }
                        mLayoutOK.setOnTouchListener(this);
                        mLayoutOK.setFocusable(true);
                        mLayoutOK.setOnKeyListener(this);
                    }
                    // Long-pressing delete clears the whole PIN at once and dims the OK label.
                    mBtnDelete.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (KnoxKeyguardViewHost.sEntry != null) {
                                KnoxKeyguardViewHost.sEntry.setText("");
                                if (mBtnOK != null) {
                                    mBtnOK.setAlpha((float) 0.4);
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                }
                // Runs in both modes and disables one action-mode menu item on the field.
                SemTextViewMembersKt.semSetActionModeMenuItemEnabled(KnoxKeyguardViewHost.sEntry, 4096, false);
                // Consuming every long press on the field keeps the text view from starting its
                // own long-press handling.
                KnoxKeyguardViewHost.sEntry.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return true;
                    }
                });
                // Numeric password input, so the typed digits are masked and a soft keyboard shows
                // a number layout.
                KnoxKeyguardViewHost.sEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

   /**
    * Applies the pressed key to the field, then recomputes the OK label from the resulting text.
    * An OK press that was rejected for being too short leaves an empty field, so the label ends up
    * dimmed.
    */
   @Override
    public void onClick(View v) {
        handleOnNumpadClick(v);
        String temp = KnoxKeyguardViewHost.sEntry.getText().toString();
        if (temp.length() < 1) {
            if (mBtnOK != null) {
                mBtnOK.setAlpha((float) 0.4);
            }
        } else {
        	if (mBtnOK != null) {
        	    if(!isEnabledNdigitsPinForConfirm){
        	        mBtnOK.setAlpha((float) 1);
        	    }
            }
        }
    }

    /**
     * With accessibility touch exploration on, a key activates when the finger is lifted inside it
     * rather than on tap. Hover enter makes the view unclickable, and hover exit clicks it when
     * the last point lies inside the padded bounds, then restores the cached clickable flag. The
     * event is always passed on to the view and reported as handled.
     */
    @Override
    public boolean onHover(View v, MotionEvent event) {
        AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext.
                getSystemService(Context.ACCESSIBILITY_SERVICE);
        if(mAccessibilityManager.isEnabled() && mAccessibilityManager.isTouchExplorationEnabled()) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                mCachedClickableState = v.isClickable();
                v.setClickable(false);
                break;
            case MotionEvent.ACTION_HOVER_EXIT: {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // The test is strict, so a point exactly on the padding edge does not click.
                if ((x > v.getPaddingLeft()) && (y > v.getPaddingTop()) &&
                        (x < (v.getWidth() - v.getPaddingRight())) && (y < (v.getHeight() - v.getPaddingBottom()))) {
                    v.performClick();
                }
                v.setClickable(mCachedClickableState);
                break;
            }
            }
        }
        v.onHoverEvent(event);
        return true;
    }

    /**
     * Only the default branch exists, so any key event on a pad button, the delete button or the
     * OK area runs it. In soft-keyboard mode it shows the keyboard for the PIN field and hides it
     * for every other view.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch(event.getAction())
        {
        default: {
            if (KnoxKeyguardViewHost.mCoveredKeypad) {
                if(v.getId() == R.id.pin_entry) {
                    imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
                }
            }
            break;
        }
    }
        // Never consumes the event, so the views' own key handling still runs.
        return false;
}

    /**
     * On press the view gets a ripple background; on release clearButtonSelection runs, which does
     * nothing. Returning false lets the click still be delivered to onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
         switch (e.getAction()) {
         case MotionEvent.ACTION_DOWN:
                 setButtonSelection(v, e);
                 break;
         case MotionEvent.ACTION_UP:
                 clearButtonSelection(v, e);
                 break;
         default:
                 break;
         }
         return false;
    }

    /**
     * Maps the clicked view to an edit of the field: digits append, delete drops the last
     * character and does nothing on an empty field, and OK submits. For example, "1234" with
     * delete becomes "123".
     */
    private void handleOnNumpadClick(View v) {
        switch (v.getId()) {
        case R.id.num1:
            KnoxKeyguardViewHost.sEntry.append("1");
            break;
        case R.id.num2:
            KnoxKeyguardViewHost.sEntry.append("2");
            break;
        case R.id.num3:
            KnoxKeyguardViewHost.sEntry.append("3");
            break;
        case R.id.num4:
            KnoxKeyguardViewHost.sEntry.append("4");
            break;
        case R.id.num5:
            KnoxKeyguardViewHost.sEntry.append("5");
            break;
        case R.id.num6:
            KnoxKeyguardViewHost.sEntry.append("6");
            break;
        case R.id.num7:
            KnoxKeyguardViewHost.sEntry.append("7");
            break;
        case R.id.num8:
            KnoxKeyguardViewHost.sEntry.append("8");
            break;
        case R.id.num9:
            KnoxKeyguardViewHost.sEntry.append("9");
            break;
        case R.id.btn_pin_delete:
            String temp = KnoxKeyguardViewHost.sEntry.getText().toString();
            int len = temp.length();
            if (len >= 1) {
                KnoxKeyguardViewHost.sEntry.setText(temp.substring(0, len - 1));
            }
            break;
        case R.id.num0:
            KnoxKeyguardViewHost.sEntry.append("0");
            break;
        // OK submits only non-empty text, and only when no check is pending; mVerifying stays set
        // until ENTRY_SET_BLANK or a local length rejection resets it.
        case R.id.layout_numOK:
            if (KnoxKeyguardViewHost.sEntry.length() > 0) {
                if (!mVerifying) {
                    mOnInput = false;
                    mVerifying = true;
                    VerifyPassword();
                }
            }
            break;

        default:
            break;
        }
        // Runs after every click, so any non-empty field marks input as present; an empty field
        // leaves mOnInput unchanged.
        refreshAttempts();
    }

    /**
     * Removes the ripple backgrounds from all ten digit keys, the OK area and the delete area;
     * mNumKey is filled only in number-pad mode.
     */
    private void clearSelectionOnNumpad() {
        for (int i = 0; i < 10; i++) {
            mNumKey[i].setBackground(null);
        }
        if (mLayoutOK != null) {
            mLayoutOK.setBackground(null);
        }
        mLayoutDelete.setBackground(null);
    }

    private void refreshAttempts() {
        if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0) {
            mOnInput = true;
        }
    }

    /**
     * Intentionally empty, so the ripple set on press stays as the view's background after
     * release.
     */
    private void clearButtonSelection(View v, MotionEvent event) {
    }

    /**
     * A fresh ripple is loaded for each press and centred on the touch point with a radius of 100
     * pixels.
     */
    private void setButtonSelection(View v, MotionEvent event) {
        RippleDrawable ripple = ((RippleDrawable) mContext.getDrawable(R.drawable.keyguard_pin_btn_ripple));
        ripple.setHotspot(event.getX(), event.getY());
        ripple.setRadius(100);
        v.setBackground(ripple);
    }

    /**
     * Stops the check thread before the base class finishes.
     */
    void notifyFinish() {
        Log.d(TAG, "notifyFinish");
        if (handlerDialogThread != null) {
            Looper looper = handlerDialogThread.getLooper();
            // Quitting the looper drops checks that are still queued.
            looper.quit();
            handlerDialogThread = null;
        }
        super.notifyFinish();
    }

    /**
     * PINs of 1 to 3 digits are rejected on this thread without calling the password check, so
     * they do not reach the check or its failure and throttle handling. Other lengths are checked
     * on the dialog thread against the current user, and the outcome is sent to mInterHandler,
     * followed by ENTRY_SET_BLANK.
     */
    private void VerifyPassword() {

        // For example, "12" clears the field, removes the biometric timer text, shows the
        // incorrect-PIN heading and allows OK again.
        if ((KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0)
                && (KnoxKeyguardViewHost.sEntry.getText().toString().length() < 4)) {
            KnoxKeyguardViewHost.sEntry.setText("");
            if (mCallback != null) {
                mCallback.removeBiometricTimerText();
            }
            mHeading1.setText(mContext.getString(R.string.incorrect_pin_entered_secure_folder));
            mVerifying = false;
            if (mBtnOK != null) {
                mBtnOK.setAlpha((float) 0.4);
            }
        } else {
            // The text is read here on the calling thread, so the background task never touches
            // the view.
            final String password = KnoxKeyguardViewHost.sEntry.getText().toString();
            mDialogHandler.post(new Runnable() {
                public void run() {
                    try {
                        try {

                            // An empty field posts a task that returns before the check and sends
                            // no messages at all, including ENTRY_SET_BLANK.
                            if (password.length() == 0) {
                                return;
                            }
                            // Runs through reflection, so a throttled attempt arrives as an
                            // InvocationTargetException that wraps the exception carrying the
                            // timeout.
                            boolean matched = LockPatternUtilsReflection.checkPassword(mLockPatternUtils,
                                password, KnoxKeyguardViewHost.getCurrentUser());

                            if (matched) {
                                mInterHandler.sendEmptyMessage(VERIFY_SUCCESS);
                            } else {
                                mInterHandler.sendEmptyMessage(VERIFY_FAIL);
                            }
                        } catch (InvocationTargetException ie) {
                            // throttled attempt: report the failure with the remaining timeout
                            timeoutMs = LockPatternUtilsReflection.RequestThrottledExceptionReflection
                                .getTimeoutMs(ie.getTargetException());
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
                    // Sent after every check that ran, whatever its outcome. It is queued after
                    // the result message on the same handler, so the success or failure is
                    // handled before the entry is cleared and mVerifying is reset.
                    mInterHandler.sendEmptyMessage(ENTRY_SET_BLANK);
                }
            });
        }
    }

    /**
     * Reads the rapid key input system setting; any non-zero value turns on hover handling for the
     * pad keys.
     */
    private boolean isRapidKeyInputEnable() {
        if (Settings.System.getInt(mContext.getContentResolver(),
                "rapid_key_input", 0) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows the fingerprint failure on the heading, but only once the heading view exists.
     */
    @Override
    protected void onFingerprintEventResultFailed(int eventStatus, String guideForPoorQuality) {
        super.onFingerprintEventResultFailed(eventStatus, guideForPoorQuality);
        Log.d(TAG, "onFingerprintEventResultFailed");
        if (mHeading1 != null) {
            setErrorCaseText(eventStatus, guideForPoorQuality);
        }
    }
    /**
     * Chooses the heading for a fingerprint event, then starts a five-second timer that brings
     * back the default heading. Status 0 falls through to 1, and both show the poor-quality guide
     * only when one is given. Status 2 shows the no-match text with the attempts left, and other
     * values leave the heading as it is but still start the timer.
     */
    private void setErrorCaseText(int eventStatus, String guideForPoorQuality) {

        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }

        switch (eventStatus) {
        case 0:
            Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_READY");
            // falls through
        case 1:
            Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_ERROR");
            if (guideForPoorQuality != null && !guideForPoorQuality.isEmpty()) {
                mHeading1.setText(guideForPoorQuality);
            }
            break;
        case 2:
            Log.v(TAG, "Set Error fingerCase : STATUS_FINGERPRINT_FAILED");
            // Attempts left are clamped at 0. Both 0 and 1 add the singular string, 2 to 10 add
            // the formatted plural string on a new line, and more than 10 add nothing; for
            // example, a maximum of 20 with 15 used shows the no-match text followed by the plural
            // string for 5.
            int attempts = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            if (attempts < 1) {
                attempts = 0;
            }

            StringBuilder heading1Str = new StringBuilder();
            heading1Str.append(mContext.getResources().getString(R.string.kg_spass_no_match));
            if (attempts <= 1 && mHeading1 != null) {
                heading1Str.append("\n")
                .append(mContext.getResources().getString(R.string.attempt_left));
            } else if (attempts <= 10) {
                heading1Str.append(String.format("\n"
                        + mContext.getResources().getString(R.string.attempts_left), attempts));
            }
            mHeading1.setText(heading1Str);
            break;
        default:
            break;
        }
        // The older timer is not cancelled. It still fires, sees this flag, clears it and leaves
        // the heading alone; for example, errors at 0 s and 3 s reset the heading at 8 s, not at 5
        // s.
        if (mFingerprintErrorTimer != null) {
            mStopFingerprintTimer = true;
        }

        showFingerprintErrorText();
    }

    /**
     * Shows the iris status area and the retry button, hides the logo, and shows the error text
     * for five seconds before switching to the retry prompt alone.
     */
    @Override
    protected void onIrisAuthenticationError(int errMsgId, CharSequence errString) {
        super.onIrisAuthenticationError(errMsgId, errString);
        if (mIrisStatusLayout != null) {
            mIrisStatusLayout.setVisibility(View.VISIBLE);
        }
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.hideKnoxLogo();
        }
        setIrisErrorText(errString.toString());
    }

    /**
     * Same layout changes as the error case, but shows the no-match text before falling back to
     * the retry prompt.
     */
    @Override
    protected void onIrisAuthenticationFailed() {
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

    /**
     * Hides any soft keyboard once iris unlock succeeds.
     */
    @Override
    protected void onIrisAuthenticationSuccess() {
        super.onIrisAuthenticationSuccess();
        imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
    }

    /**
     * When the screen turns off, the heading and retry button are reset and any PIN typed so far
     * is discarded before the base class handles the event.
     */
    @Override
    void notifyScreenOff() {
        resetGuideObjects();
        if (KnoxKeyguardViewHost.sEntry != null) {
            KnoxKeyguardViewHost.sEntry.setText("");
            if (mBtnOK != null) {
                mBtnOK.setAlpha((float) 0.4);
            }
        }
        super.notifyScreenOff();
    }

    /**
     * Also cancels the timers' stop flag, so timers started after this call update text again. The
     * iris status text is kept only when the fingerprint error timer is the caller.
     */
    public void setDefaultHeading() {
        if (mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }

        if (mStatusTextIris != null && !mIsFromFingerprintError) {
            mStatusTextIris.setText("");
        }

        mIsFromFingerprintError = false;
        mStopTimer = false;

        // The guide code from the base class picks the prompt, and any unlisted code falls back to
        // the plain enter-PIN heading.
        switch (getGuideTextInfo()) {
        case 1 :
            mHeading1.setText(mContext.getString(R.string.enter_pin_with_fingerprint));
            break;
        case 2 :
            mHeading1.setText(mContext.getString(R.string.enter_pin_with_iris));
            break;
        case 3 :
            mHeading1.setText(mContext.getString(R.string.enter_pin_with_biometrics));
            break;
        case 257 :
            mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_fingerprints));
            break;
        case 258 :
            mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_irises));
            break;
        case 259 :
            mHeading1.setText(mContext.getString(R.string.text_strong_auth_pin_biometrics));
            break;
        default :
            mHeading1.setText(mContext.getString(R.string.enter_pin));
        }
    }

    /**
     * Called on screen off: the heading goes back to its default and the iris retry button is
     * removed from the layout.
     */
    protected void resetGuideObjects() {
        setDefaultHeading();
        if (mUseIrisBtn != null) {
            mUseIrisBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the base class's clearing, empties the iris status text and shows the logo when the
     * callback asks for it.
     */
    protected void removeStatusText() {
        super.removeStatusText();

        if (mStatusTextIris != null) {
            mStatusTextIris.setText("");
        }

        if (mCallback != null && mCallback.shouldShowSFLogo()) {
            mCallback.addknoxLogo();
        }
        // Stops every pending timer from writing text when it finishes; setDefaultHeading clears
        // this again.
        mStopTimer = true;
    }

    /**
     * Shows the no-match and retry lines together, and after five seconds only the retry line,
     * unless mStopTimer is set by then.
     */
    private void setIrisNoMatchText() {
        mStatusTextIris.setText(getResources().getString(R.string.text_guide_iris_no_match) +
        "\n" + getResources().getString(R.string.keyguard_iris_recognition_again));
        // Cancelling the earlier no-match timer means only the latest failure's timer rewrites the
        // text.
        if (mIrisNoMatchTimer != null) {
            mIrisNoMatchTimer.cancel();
        }
        mIrisNoMatchTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (!mStopTimer) {
                    mStatusTextIris
                    .setText("\n"
                            + getResources()
                            .getString(
                                    R.string.keyguard_iris_recognition_again));
                }
            }
        }.start();
    }

    /**
     * Shows the error string with the retry line, then after five seconds only the retry line,
     * unless mStopTimer is set. The earlier error timer is not cancelled here.
     */
    private void setIrisErrorText(String errString) {
        mStatusTextIris.setText(errString + "\n" +
        getResources().getString(R.string.keyguard_iris_recognition_again));
        mIrisErrorTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (!mStopTimer) {
                    mStatusTextIris
                    .setText("\n"
                            + getResources()
                            .getString(
                                    R.string.keyguard_iris_recognition_again));
                }
            }
        }.start();
    }

    /**
     * Makes the heading visible and, five seconds later, puts back the default heading unless one
     * of the stop flags blocks it.
     */
    private void showFingerprintErrorText() {
        mHeading1.setVisibility(View.VISIBLE);

        mFingerprintErrorTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Only the current timer clears the field, so an older timer finishing late does
                // not drop the reference to the newer one.
                if (mFingerprintErrorTimer == this) {
                    mFingerprintErrorTimer = null;
                }
                // A timer blocked by mStopFingerprintTimer clears that flag, so the next timer to
                // finish resets the heading normally.
                if (!mStopTimer && !mStopFingerprintTimer) {
                    mIsFromFingerprintError = true;
                    setDefaultHeading();
                } else {
                    mStopFingerprintTimer = false;
                }
            }
        }.start();
    }
}
