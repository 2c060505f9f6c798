/*
 * A deprecated KnoxKeyguardSecurityView subclass that turns the base class's fingerprint callbacks
 * into text in mHeading1 and mStatusText. On failure it hides the heading and then lets
 * setErrorCaseText choose a status message from the status code and the remaining attempt count.
 * On success it clears the heading, and on finish it hides the toggle button if there is one.
 */
package com.samsung.knox.securefolder.keyguard;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.samsung.android.fingerprint.reflection.FingerprintManagerReflection;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public class KnoxKeyguardFingerprintView extends KnoxKeyguardSecurityView
                                         implements Handler.Callback {

    private Context mContext;
	private TextView mToggleButton = null;
    private TextView mStatusText = null;
	private static final String TAG = "KeyguardFingerprintView";
    private static final int PASSWORD_QUALITY_SMARTCARDNUMERIC = 0x70000;


	public KnoxKeyguardFingerprintView(Context context) {
		this(context, null);
	}

	public KnoxKeyguardFingerprintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	void notifyFinish() {
		 // The toggle button is null-checked because it is only set when it exists.
		 if (mToggleButton !=null){
			 mToggleButton.setVisibility(GONE);
		 }
		 super.notifyFinish();
	}

	@Override
	protected void onFingerprintAuthenticationStarted() {
		super.onFingerprintAuthenticationStarted();
        setFingerprintsGuideText();
	}

	@Override
	protected void onFingerprintEventResultFailed(int status, String guide) {
		super.onFingerprintEventResultFailed(status, guide);
        Log.d(TAG, "onFingerprintEventResultFailed");
        // setErrorCaseText makes the heading visible again with empty text, but only when
        // mStatusText is also non-null.
        if (mHeading1 != null) {
            mHeading1.setVisibility(GONE);
        }
        setErrorCaseText(status, guide);
	}

	@Override
	protected void onFingerprintEventResultSuccess() {
		super.onFingerprintEventResultSuccess();


		 if (mHeading1!=null) {
			 mHeading1.setText("");
	        }
	}

    /**
     * Picks the mStatusText message by status: the quality guide for 12 when a guide exists, a
     * no-match message with attempts left for 16, and the not-recognized message for 4. Any other
     * status keeps the previous text but still makes it visible.
     */
    private void setErrorCaseText(int fingerCase, String guide) {

        if(mHeading1 == null) {
            Log.e(TAG, "mHeading1 is null");
            return;
        }

        if(mStatusText == null) {
            Log.e(TAG, "mStatusText is null");
            return;
        }

        mHeading1.setText("");
        mHeading1.setVisibility(VISIBLE);


		if (fingerCase == 12/*SpassFingerprint.STATUS_QUALITY_FAILED*/ && guide != null) {
            Log.v(TAG, "Set Error fingerCase : STATUS_QUALITY_FAILED");
            mStatusText.setText(guide);
        } else if (fingerCase == 16/*SpassFingerprint.STATUS_AUTHENTIFICATION_FAILED*/) {
            Log.v(TAG, "Set Error fingerCase : STATUS_AUTHENTIFICATION_FAILED");

			// Uses the static counters in KnoxKeyguardViewHost and clamps the result at 0. For
			// example, a maximum of 5 with 3 used gives 2.
			int numAttemptsLeft = KnoxKeyguardViewHost.mMaxAttempts - KnoxKeyguardViewHost.mTotalAttempts;

			if (numAttemptsLeft < 1)
			{
				numAttemptsLeft = 0;
			}

			StringBuilder stringbuilder = new StringBuilder();

            stringbuilder.append(mContext.getResources().getString(R.string.kg_spass_no_match));

			// With 1 or 0 left, the singular text is added without a count. From 2 to 10 the count
			// is formatted into attempts_left, so 2 left gives the no-match text, a newline and
			// that string with 2. Above 10, only the no-match text is shown.
			if ((numAttemptsLeft <=1) && mHeading1 != null)
			{
				 stringbuilder.append("\n" + mContext.getResources().getString(R.string.attempt_left));
			}
			else if (numAttemptsLeft <=10)
			{
				 stringbuilder.append(String.format("\n" + mContext.getResources().getString(R.string.attempts_left),numAttemptsLeft));
			}
            mStatusText.setText(stringbuilder);
        } else if (fingerCase == 4/*SpassFingerprint.STATUS_TIMEOUT_FAILED*/) {
            Log.v(TAG, "Set Error fingerCase : STATUS_TIMEOUT_FAILED");
            mStatusText.setText(R.string.kg_spass_no_recognized);
        }
        mStatusText.setVisibility(VISIBLE);
    }

	private void setFingerprintsGuideText()
	{
		 if (isFromMultiBiometricQuality())
		 {
	        switch (mShowPrimaryReason) {
	            case 10:
	                switch (KnoxKeyguardViewHost.mKnoxKeyguardAttribute.getPasswordQuality()) {
	                    case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
	                        break;
	                    default:
	                        break;
	                }
	                break;
	            default:
	                break;
	        }
		 }
	}
}
