/*
 * Drives the iris unlock screen's text and controls on top of the base security view.
 * onFinishInflate looks up the views, sets the heading and posts the first message that fades in
 * the toggle button. Later authentication callbacks and focus loss mostly post message codes, and
 * handleMessage makes the visible changes when mHandler delivers them. An error or failed match
 * shows help text, and a message posted two seconds later clears it and brings back the
 * tap-to-start layout. The inherited mHandler, mHeading1, mHelpRemainCount and mCallback are used
 * alongside the base class.
 */
package com.samsung.knox.securefolder.keyguard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

/**
 * handleMessage passes every message to the base first, so the private message codes below also go
 * through the base handler.
 */
@Deprecated
public class KnoxKeyguardIrisView extends KnoxKeyguardSecurityView {

    private static final String TAG = "KnoxKeyguardIrisView";
    /**
     * Fade-in for the toggle button. It is built in createButtonAnimation and played by
     * MSG_TOGGLE_BTN, so it stays null until onFinishInflate has run.
     */
    private Animation mFadeInAnim;
    /**
     * Set from getContext() in onFinishInflate. String lookups and the animation load read it, so
     * it must be set before they run.
     */
    private Context mContext;

    private TextView mToggleButton = null;
    private static final int MSG_TOGGLE_BTN = 1524;

    private FrameLayout mViewIrisEnrollLayout= null;
    private static final int MSG_ENABLE_IRISVIEW_VISIBLE = 1525;
    private static final int MSG_ENABLE_IRISVIEW_GONE = 1526;

    private TextView mNoPreviewHelpText = null;

    private static final int MSG_ANIMATE_IRISTEXT = 1528;
    private static final int MSG_ANIMATE_IRISTEXT_NO_MATCH = 1529;

    private TextView mHelpRemain = null;
    private static final int MSG_ERROR_TEXT_INVISIBLE = 1530;
    /**
     * Delay in milliseconds before MSG_ERROR_TEXT_INVISIBLE runs, so 2000 leaves the error text on
     * screen for two seconds.
     */
    private static final int MSG_ERROR_TEXT_DURATION = 2000;

    /**
     * Matched next to the numeric password qualities below, so it selects the same PIN heading
     * strings.
     */
    private static final int PASSWORD_QUALITY_SMARTCARDNUMERIC = 0x00070000;

    /**
     * Delegates with no attributes; the child views are not looked up until onFinishInflate.
     */
    public KnoxKeyguardIrisView(Context context) {
        this(context, null);
    }

    public KnoxKeyguardIrisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the toggle button disabled while the fade-in plays and enables it when the animation
     * ends. If the field is still null, it looks the view up again before changing it.
     */
    private Animation.AnimationListener mBackupPasswordButtonAnimListner = new Animation.AnimationListener() {
        public void onAnimationStart(Animation anim) {
            if(mToggleButton != null) {
                mToggleButton.setEnabled(false);
            }
            else {
                mToggleButton = (TextView) findViewById(R.id.toggleButton);
                mToggleButton.setEnabled(false);
            }
        }

        public void onAnimationRepeat(Animation anim) {
        }

        public void onAnimationEnd(Animation anim) {
            if(mToggleButton != null) {
                mToggleButton.setEnabled(true);
            }
            else {
                mToggleButton = (TextView) findViewById(R.id.toggleButton);
                mToggleButton.setEnabled(true);
            }
        }
    };

    /**
     * Must run after mContext is set, because loadAnimation reads it. Attaching the listener here
     * ties the button's enabled state to every play of this animation.
     */
    private void createButtonAnimation() {
        Log.d(TAG, "createStandbyAnimation");

        mFadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_spass_fadein_animation);
        mFadeInAnim.setAnimationListener(mBackupPasswordButtonAnimListner);
    }

    /**
     * The base handles the message first, then this view applies its own iris changes. Example:
     * MSG_ANIMATE_IRISTEXT sets the guide text, blanks both help fields, hides the tap layout and
     * returns false. An unknown code returns whatever the base returned.
     */
    public boolean handleMessage(Message msg) {
        boolean processed = false;
        Log.d(TAG, "handleMessage");
        boolean superProcessed = super.handleMessage(msg);
        Log.d(TAG, "handleMessage return from super");

        // Messages handled here report false; others pass on the base result.
        switch (msg.what) {
            // Posted when the window loses focus; it hides both help fields but keeps their text.
            case MSG_ENABLE_IRISVIEW_GONE:
                Log.d(TAG, "handleMessage : MSG_ENABLE_IRISVIEW_GONE");
                if(mHelpRemain != null) {
                    mHelpRemain.setVisibility(View.GONE);
                }
                if(mHelpRemainCount != null) {
                    mHelpRemainCount.setVisibility(View.GONE);
                }
                break;

            // Posted by a tap on the enroll layout. It replaces earlier help text and hides the
            // layout while the scan runs.
            case MSG_ANIMATE_IRISTEXT:
                Log.d(TAG, "handleMessage : MSG_ANIMATE_IRISTEXT");
                if(mNoPreviewHelpText != null) {
                    mNoPreviewHelpText.setText(mContext.getString(R.string.iris_guide_str_enable_toggle));
                }
                if(mHelpRemain != null) {
                    mHelpRemain.setText("");
                }
                if(mHelpRemainCount != null) {
                    mHelpRemainCount.setText("");
                }
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.GONE);
                }
                break;

            // Posted on a failed match. Unlike the error path, it shows the fixed no-match string
            // and also shows the count field.
            case MSG_ANIMATE_IRISTEXT_NO_MATCH:
                Log.d(TAG, "handleMessage : MSG_ANIMATE_IRISTEXT_NO_MATCH");
                if(mNoPreviewHelpText != null) {
                    mNoPreviewHelpText.setText(mContext.getString(R.string.iris_guide_str_enable_toggle));
                }
                if(mHelpRemain != null) {
                    mHelpRemain.setText(R.string.text_guide_iris_no_match);
                    mHelpRemain.setVisibility(View.VISIBLE);
                }
                if(mHelpRemainCount != null) {
                    mHelpRemainCount.setVisibility(View.VISIBLE);
                }
                break;

            // Relies on onFinishInflate having found the toggle button and built mFadeInAnim,
            // since neither is checked here. Starting the animation fires the listener, which
            // disables the button until the fade ends.
            case MSG_TOGGLE_BTN:
                Log.d(TAG, "handleMessage : MSG_TOGGLE_BTN");
                mToggleButton.startAnimation(mFadeInAnim);
                mToggleButton.setVisibility(View.VISIBLE);
                break;

            case MSG_ENABLE_IRISVIEW_VISIBLE:
                Log.d(TAG, "handleMessage : MSG_ENABLE_IRISVIEW_VISIBLE");
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Posted two seconds after an error or failed match. It blanks the help text and shows
            // the tap layout again for a retry, and leaves the help fields' visibility as it is.
            case MSG_ERROR_TEXT_INVISIBLE:
                if(mHelpRemain != null) {
                    mHelpRemain.setText("");
                }
                if(mHelpRemainCount != null) {
                    mHelpRemainCount.setText("");
                }
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                processed = superProcessed;
                break;
        }
        return processed;
    }

    /**
     * Hides the toggle button before the base finishes.
     */
    void notifyFinish() {
        if(mToggleButton != null) {
            mToggleButton.setVisibility(View.GONE);
        }
        super.notifyFinish();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mContext = getContext();

        // mHeading1 is inherited and is used below without a null check, so the layout must
        // contain heading1.
        mHeading1 = (TextView)findViewById(R.id.heading1);
        mToggleButton = (TextView) findViewById(R.id.toggleButton);
        if(mToggleButton != null) {
            mToggleButton.setVisibility(View.GONE);
        }

        mNoPreviewHelpText = (TextView) findViewById(R.id.iris_help_text_no_preview_previous);
        Utils.setDarkColorTextIfNeeded(mNoPreviewHelpText, mContext);

        mViewIrisEnrollLayout = (FrameLayout) findViewById(R.id.viewIrisEnrollLayout);
        // A tap queues the text change on mHandler, while onIrisStartClicked runs right away.
        mViewIrisEnrollLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_ANIMATE_IRISTEXT);
                onIrisStartClicked();
            }
        });
        // Stays hidden until handleMessage shows it again.
        mViewIrisEnrollLayout.setVisibility(View.GONE);

        mHelpRemain = (TextView)findViewById(R.id.iris_help_text_remain);
        if(mHelpRemain != null) {
            mHelpRemain.setVisibility(View.GONE);
        }

        mHelpRemainCount = (TextView)findViewById(R.id.iris_help_text_remain_count);
        if(mHelpRemainCount != null) {
            mHelpRemainCount.setVisibility(View.GONE);
        }

        // Built before MSG_TOGGLE_BTN can be handled, since that case plays mFadeInAnim.
        createButtonAnimation();

        // The button was just set GONE, so MSG_TOGGLE_BTN is posted whenever both the button and
        // mHandler exist; the handler then fades it in.
        if(mToggleButton != null && mToggleButton.getVisibility() != View.VISIBLE && mHandler != null ) {
            Log.d(TAG, "mHandler.sendEmptyMessageDelayed(MSG_TOGGLE_BTN)");
            mHandler.sendEmptyMessage(MSG_TOGGLE_BTN);
        } else {
            Log.d(TAG, "no mHandler.sendEmptyMessage(MSG_TOGGLE_BTN)");
        }

        // Default heading; the branches below may replace it.
        mHeading1.setText(mContext.getString(R.string.text_guide_iris_lockscreen_information));

        // For multi-biometric quality, reason values 7 and 3 choose a heading by the current
        // password quality: pattern for SOMETHING, PIN for the numeric qualities, and password for
        // the alphabetic and complex ones. Any other reason keeps the default heading.
        if(isFromMultiBiometricQuality()){
            switch (mShowPrimaryReason) {
                case 7:
                    switch (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getPasswordQuality()) {
                        case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
                            mHeading1.setText(mContext.getString(R.string.multi_only_available_iris_pattern));
                            break;
                        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
                        case PASSWORD_QUALITY_SMARTCARDNUMERIC:
                            mHeading1.setText(mContext.getString(R.string.multi_only_available_iris_pin));
                            break;
                        case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
                            mHeading1.setText(mContext.getString(R.string.multi_only_available_iris_password));
                            break;
                        // An unknown quality logs and returns early, which keeps the default
                        // heading and skips the completion log.
                        default:
                            Log.e(TAG, "Invalid quality error!");
                            return;
                    }
                    break;
                case 3:
                    switch (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getPasswordQuality()) {
                        case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
                            mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pattern));
                            break;
                        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
                        case PASSWORD_QUALITY_SMARTCARDNUMERIC:
                            mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_pin));
                            break;
                        case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
                        case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
                            mHeading1.setText(mContext.getString(R.string.multi_biometric_changed_fingerprint_password));
                            break;
                        default:
                            Log.e(TAG, "Invalid quality error!");
                            return;
                    }
                    break;
            }
        }
        Log.d(TAG, "Iris CreateView Complete");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only focus loss is acted on, and hiding the help text is posted rather than done here.
        if(!hasWindowFocus){
            mHandler.sendEmptyMessage(MSG_ENABLE_IRISVIEW_GONE);
        }
    }

    @Override
    protected void onIrisAuthenticationError(int msgId,
            CharSequence errString) {
        // After the base handles the error, it shows the error string in the help field. It then
        // queues the clear for two seconds later and forwards the error to mCallback.
        super.onIrisAuthenticationError(msgId, errString);

        if(mHelpRemain != null) {
            mHelpRemain.setText(errString);
            Utils.setDarkColorTextIfNeeded(mHelpRemain, mContext);
            mHelpRemain.setVisibility(View.VISIBLE);
        }

        mHandler.sendEmptyMessageDelayed(MSG_ERROR_TEXT_INVISIBLE, MSG_ERROR_TEXT_DURATION);
        mCallback.onIrisAuthenticationError(msgId, errString);
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        // Queues the no-match text now and the clear two seconds later, so the text stays up for
        // that span before the tap layout returns.
        super.onIrisAuthenticationFailed();
        mHandler.sendEmptyMessage(MSG_ANIMATE_IRISTEXT_NO_MATCH);
        mHandler.sendEmptyMessageDelayed(MSG_ERROR_TEXT_INVISIBLE, MSG_ERROR_TEXT_DURATION);
    }

    @Override
    protected void onIrisAuthenticationStarted() {
        // Hides the tap layout before the base starts the scan; it stays hidden until the clear
        // message shows it again.
        if(mViewIrisEnrollLayout != null) {
            mViewIrisEnrollLayout.setVisibility(View.GONE);
        }
        super.onIrisAuthenticationStarted();
    }

}
