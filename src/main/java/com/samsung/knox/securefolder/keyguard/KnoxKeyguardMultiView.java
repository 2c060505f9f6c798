/*
 * Drives a lock screen that offers both fingerprint and iris unlock, on top of the base security
 * view. onFinishInflate binds the views and posts the toggle button fade-in. A fingerprint failure
 * writes a status line through setErrorCaseText and shows the tap-to-scan layout again. Iris
 * callbacks post message codes that handleMessage turns into text changes. Error text is cleared
 * by a message posted two seconds later, and each new iris error or failure cancels the pending
 * clear before posting its own. The inherited mHeading1 holds the remaining-count view, and
 * mHelpFirstGuideText holds the heading1 view.
 */
package com.samsung.knox.securefolder.keyguard;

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
 * Uses the same message code values as the iris-only view, and every message also goes through the
 * base handler first.
 */
@Deprecated
public class KnoxKeyguardMultiView extends KnoxKeyguardSecurityView {

    private static final String TAG = "KnoxKeyguardMultiView";
    /**
     * Toggle button fade-in. It is null until createButtonAnimation runs in onFinishInflate.
     */
    private Animation mFadeInAnim;
    /**
     * Set in onFinishInflate before any string or animation lookup reads it.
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

    private TextView mStatusText = null;
    private TextView mHelpRemain = null;
    private TextView mHelpFirstGuideText = null;
    private static final int MSG_ERROR_TEXT_INVISIBLE = 1530;
    /**
     * Delay in milliseconds for the clear message, so 2000 means two seconds.
     */
    private static final int MSG_ERROR_TEXT_DURATION = 2000;

    public KnoxKeyguardMultiView(Context context) {
        this(context, null);
    }

    public KnoxKeyguardMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Disables the toggle button while it fades in and enables it at the end. If the field is
     * null, it looks the view up again first.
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
     * Needs mContext already set; the listener then follows every play of the fade-in.
     */
    private void createButtonAnimation() {
        Log.d(TAG, "createStandbyAnimation");

        mFadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.keyguard_spass_fadein_animation);
        mFadeInAnim.setAnimationListener(mBackupPasswordButtonAnimListner);
    }

    /**
     * Blanks the first guide text but keeps it visible, then writes the status line by case. Case
     * 12 with non-null text shows that text, 16 builds a no-match message with attempts left, and
     * 4 shows the not-recognized string. Any other case keeps the old status text. If either
     * target view is missing, it logs and returns with no change.
     */
    private void setErrorCaseText(int fingerCase, String statusText) {

        if(mHelpFirstGuideText == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }
        if(mStatusText == null) {
            Log.e(TAG, "mStatusText is null");
            return;
        }

        mHelpFirstGuideText.setText("");
        mHelpFirstGuideText.setVisibility(View.VISIBLE);

        if(fingerCase == 12 && statusText != null) {
            Log.v(TAG, "Set Error fingerCase : STATUS_QUALITY_FAILED");
            mStatusText.setText(statusText);
        }
        else if(fingerCase == 16) {
            Log.v(TAG, "Set Error fingerCase : STATUS_AUTHENTIFICATION_FAILED");
            // Example: mMaxAttempts 10 and mTotalAttempts 7 give 3, so the plural string formatted
            // with 3 is appended. A total above the maximum goes negative and is clamped to 0.
            int attemptsLeft = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;
            if(attemptsLeft < 1) {
                attemptsLeft = 0;
            }

            StringBuilder failedMessage = new StringBuilder();
            failedMessage.append(mContext.getResources().
                    getString(R.string.kg_spass_no_match));

            // With 0 or 1 attempts left, the singular string is added only when mHeading1 exists;
            // if it is null, the plural branch runs with the count instead. With more than 10
            // left, no count line is added.
            if(attemptsLeft <= 1 && mHeading1 != null) {
                failedMessage.append("\n" + mContext.getResources().
                        getString(R.string.attempt_left));
            } else if (attemptsLeft <= 10) {
                failedMessage.append(String.format("\n" + mContext.getResources()
                            .getString(R.string.attempts_left), attemptsLeft));
            }

            mStatusText.setText(failedMessage);
            // Hides the count view and the iris help so only the status line shows the failure.
            if(mHeading1 != null) {
                mHeading1.setVisibility(View.GONE);
            }
            if(mHelpRemain != null) {
                mHelpRemain.setVisibility(View.GONE);
            }
        }
        else if(fingerCase == 4) {
            Log.v(TAG, "Set Error fingerCase : STATUS_TIMEOUT_FAILED");
            mStatusText.setText(R.string.kg_spass_no_recognized);
        }

        // Reached for every case once both views exist, so the status view is shown even when its
        // text was left unchanged.
        Utils.setDarkColorTextIfNeeded(mStatusText, mContext);
        mStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * The base handles each message first; the iris codes below then change this view's text and
     * return false, and other codes return the base result.
     */
    public boolean handleMessage(Message msg) {
        boolean processed = false;
        Log.d(TAG, "handleMessage");
        boolean superProcessed = super.handleMessage(msg);
        Log.d(TAG, "handleMessage return from super");

        // Messages handled here report false; others pass on the base result.
        switch (msg.what) {
            // Focus loss hides the iris help and the count view (mHeading1).
            case MSG_ENABLE_IRISVIEW_GONE:
                Log.d(TAG, "handleMessage : MSG_ENABLE_IRISVIEW_GONE");
                if(mHelpRemain != null) {
                    mHelpRemain.setVisibility(View.GONE);
                }
                if(mHeading1 != null) {
                    mHeading1.setVisibility(View.GONE);
                }
                break;

            // Tap on the scan layout: shows the guide text, blanks help and count, and hides the
            // layout while scanning.
            case MSG_ANIMATE_IRISTEXT:
                Log.d(TAG, "handleMessage : MSG_ANIMATE_IRISTEXT");
                if(mNoPreviewHelpText != null) {
                    mNoPreviewHelpText.setText(mContext.getString(R.string.iris_guide_str_enable_toggle));
                }
                if(mHelpFirstGuideText != null) {
                    mHelpFirstGuideText.setVisibility(View.VISIBLE);
                }
                if(mHelpRemain != null) {
                    mHelpRemain.setText("");
                }
                if(mHeading1 != null) {
                    mHeading1.setText("");
                }
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.GONE);
                }
                break;

            // Switches from fingerprint status to iris no-match. It shows the fixed no-match
            // string and the count view, and hides the status line and the first guide text.
            case MSG_ANIMATE_IRISTEXT_NO_MATCH:
                Log.d(TAG, "handleMessage : MSG_ANIMATE_IRISTEXT_NO_MATCH");
                if(mNoPreviewHelpText != null) {
                    mNoPreviewHelpText.setText(mContext.getString(R.string.iris_guide_str_enable_toggle));
                }
                if(mHelpRemain != null) {
                    mHelpRemain.setText(R.string.text_guide_iris_no_match);
                    mHelpRemain.setVisibility(View.VISIBLE);
                }
                if(mHeading1 != null) {
                    mHeading1.setVisibility(View.VISIBLE);
                }
                if(mStatusText != null) {
                    mStatusText.setVisibility(View.GONE);
                }
                if(mHelpFirstGuideText != null) {
                    mHelpFirstGuideText.setVisibility(View.GONE);
                }
                break;

            // Relies on the toggle button and mFadeInAnim from onFinishInflate; the listener
            // disables the button until the fade ends.
            case MSG_TOGGLE_BTN:
                Log.d(TAG, "handleMessage : MSG_TOGGLE_BTN");
                mToggleButton.startAnimation(mFadeInAnim);
                mToggleButton.setVisibility(View.VISIBLE);
                break;

            // Posted after every fingerprint failure, so the user can tap to try iris.
            case MSG_ENABLE_IRISVIEW_VISIBLE:
                Log.d(TAG, "handleMessage : MSG_ENABLE_IRISVIEW_VISIBLE");
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.VISIBLE);
                }
                break;

            // Posted two seconds after an iris error or failure. It blanks the help and count
            // text, restores the no-preview guide text and shows the tap layout for a retry.
            case MSG_ERROR_TEXT_INVISIBLE:
                Log.d(TAG, "handleMessage : MSG_ERROR_TEXT_INVISIBLE");
                if(mHelpRemain != null) {
                    mHelpRemain.setText("");
                }
                if(mHeading1 != null) {
                    mHeading1.setText("");
                }
                if(mViewIrisEnrollLayout != null) {
                    mViewIrisEnrollLayout.setVisibility(View.VISIBLE);
                }
                if(mNoPreviewHelpText != null) {
                    mNoPreviewHelpText.setText(mContext.getString(R.string.iris_guide_str_enable_toggle));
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

        // mHeading1 gets the remaining-count view here, so every place in this class that changes
        // mHeading1 changes the count text.
        mHeading1 = (TextView)findViewById(R.id.iris_help_text_remain_count);
        mStatusText = (TextView) findViewById(R.id.statusText);
        mHelpFirstGuideText = (TextView)findViewById(R.id.heading1);
        mToggleButton = (TextView) findViewById(R.id.toggleButton);
        if(mToggleButton != null) {
            mToggleButton.setVisibility(View.GONE);
        }

        mNoPreviewHelpText = (TextView) findViewById(R.id.iris_help_text_no_preview_previous);
        Utils.setDarkColorTextIfNeeded(mNoPreviewHelpText, mContext);

        mViewIrisEnrollLayout = (FrameLayout) findViewById(R.id.viewIrisEnrollLayout);
        // A tap queues the text change on mHandler and starts the iris scan right away.
        mViewIrisEnrollLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MSG_ANIMATE_IRISTEXT);
                onIrisStartClicked();
            }
        });
        mViewIrisEnrollLayout.setVisibility(View.GONE);

        mHelpRemain = (TextView)findViewById(R.id.iris_help_text_remain);
        if(mHelpRemain != null) {
            mHelpRemain.setVisibility(View.GONE);
        }
        // The count starts hidden and appears on an iris no-match.
        if(mHeading1 != null) {
            mHeading1.setVisibility(View.GONE);
        }

        createButtonAnimation();

        // Initial guide text; the fingerprint and iris paths later blank it or hide it.
        if(mHelpFirstGuideText != null) {
            mHelpFirstGuideText.setText(mContext.getString(R.string.text_guide_multi_lockscreen_information));
            Utils.setDarkColorTextIfNeeded(mHelpFirstGuideText, mContext);
        }

        // The button was just set GONE, so the fade-in is posted whenever both the button and
        // mHandler exist.
        if(mToggleButton != null && mToggleButton.getVisibility() != View.VISIBLE && mHandler != null ) {
            Log.d(TAG, "mHandler.sendEmptyMessage(MSG_TOGGLE_BTN)");
            mHandler.sendEmptyMessage(MSG_TOGGLE_BTN);
        } else {
            Log.d(TAG, "no mHandler.sendEmptyMessage(MSG_TOGGLE_BTN)");
        }

        Log.d(TAG, "Iris CreateView Complete");
    }

    @Override
    protected void onFingerprintEventResultFailed(int fingerCase, String statusText) {
        // After the base handles the failure, it writes the status text and posts
        // MSG_ENABLE_IRISVIEW_VISIBLE so the tap layout appears.
        super.onFingerprintEventResultFailed(fingerCase, statusText);
        Log.d(TAG, "onFingerprintEventResultFailed");
        setErrorCaseText(fingerCase, statusText);
        mHandler.sendEmptyMessage(MSG_ENABLE_IRISVIEW_VISIBLE);
    }

    @Override
    protected void onFingerprintEventResultSuccess() {
        super.onFingerprintEventResultSuccess();

        // On fingerprint success, only the guide text is blanked here; other changes are left to
        // the base.
        if(mHelpFirstGuideText != null) {
            mHelpFirstGuideText.setText("");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only focus loss is acted on, through a posted message.
        if(!hasWindowFocus){
            mHandler.sendEmptyMessage(MSG_ENABLE_IRISVIEW_GONE);
        }
    }

    @Override
    protected void onIrisAuthenticationError(int msgId,
            CharSequence errString) {
        // The guide text and tap layout change only when the help view exists. In every case the
        // clear is rescheduled and the error is forwarded to mCallback.
        super.onIrisAuthenticationError(msgId, errString);

        if(mHelpRemain != null) {
            if(mNoPreviewHelpText != null) {
                mNoPreviewHelpText.setText("");
            }
            if(mViewIrisEnrollLayout != null) {
                mViewIrisEnrollLayout.setVisibility(View.GONE);
            }
            mHelpRemain.setText(errString);
            Utils.setDarkColorTextIfNeeded(mHelpRemain, mContext);
            mHelpRemain.setVisibility(View.VISIBLE);
        }

        // Each error replaces any pending delayed clear with its own.
        mHandler.removeMessages(MSG_ERROR_TEXT_INVISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_ERROR_TEXT_INVISIBLE, MSG_ERROR_TEXT_DURATION);
        mCallback.onIrisAuthenticationError(msgId, errString);
    }

    @Override
    protected void onIrisAuthenticationFailed() {
        super.onIrisAuthenticationFailed();
        // Queues the no-match change, then replaces any pending clear so the text gets a full two
        // seconds from this failure. Example: failures at 0 and 1.5 seconds clear at 3.5 seconds,
        // not at 2.
        mHandler.sendEmptyMessage(MSG_ANIMATE_IRISTEXT_NO_MATCH);
        mHandler.removeMessages(MSG_ERROR_TEXT_INVISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_ERROR_TEXT_INVISIBLE, MSG_ERROR_TEXT_DURATION);
    }

    @Override
    protected void onIrisAuthenticationStarted() {
        // Hides the tap layout before the base starts the scan; the clear or a fingerprint failure
        // shows it again.
        if(mViewIrisEnrollLayout != null) {
            mViewIrisEnrollLayout.setVisibility(View.GONE);
        }
        super.onIrisAuthenticationStarted();
    }
}
