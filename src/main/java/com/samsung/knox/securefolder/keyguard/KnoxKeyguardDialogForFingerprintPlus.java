/*
 * Runs a Samsung Pass fingerprint identify dialog that is limited to the finger index passed in
 * the "fingerId" intent extra, and finishes with RESULT_OK on a match or RESULT_CANCELED on a
 * cancel. onCreate initializes Spass, creates SpassFingerprint only when the feature is enabled,
 * and posts MSG_IDENTIFY after 300 ms so handleMessage can start identifying. The listener's
 * onFinished sorts each status into success, cancel or retryable failure, and a retryable failure
 * posts MSG_READY after 405 ms to start again. The needRetryIdentify flag is shared by the
 * listener, handleMessage and stopFingerprint: it holds back MSG_IDENTIFY and stops cancelIdentify
 * from running.
 */
package com.samsung.knox.securefolder.keyguard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

import java.util.ArrayList;

public class KnoxKeyguardDialogForFingerprintPlus extends Activity implements Handler.Callback {

    private Context mContext;
    /**
     * The single finger index is kept as a list because setIntendedFingerprintIndex takes one.
     */
    private ArrayList<Integer> mFingerId;
    private Handler mHandler;
    private Spass mSpass;
    private SpassFingerprint mSpassFingerprint;
    private final String TAG = "KnoxKeyguardDialogForFingerprintPlus";
    private int fingerId = -1;
    /**
     * Every onFinished sets this to true, and only success, the two cancel statuses and unknown
     * statuses clear it again.
     */
    private boolean needRetryIdentify = false;
    private boolean mStatusUserCancelled = false;
    private boolean mFeatureEnabled = false;

    private static final int MSG_READY = 1116;
    private static final int MSG_IDENTIFY = 1117;

    private SpassFingerprint.IdentifyListener mIdentifyListener = new SpassFingerprint.IdentifyListener() {

        int mFingerprintStatus;
        private String mGuideForPoorQuality;

        @Override
        public void onCompleted() {
            Log.d(TAG, "onCompleted()");
        }

        @Override
        public void onFinished(int status) {
            // Cleared so that a guide from an earlier quality failure is not passed along with a
            // later status.
            mGuideForPoorQuality = null;
            needRetryIdentify = true;
            mFingerprintStatus = status;

            // Statuses 51, 4 and 12 keep the retry flag. For example, status 4 (timeout) leaves
            // needRetryIdentify true, so the failure path below schedules identify again.
            if (status == 0) {
                Log.d(TAG, "onFinished() : Identify authentication Success");
                needRetryIdentify = false;
            } else if (status == 51) {
                Log.d(TAG, "onFinished() : Authentication is blocked because of fingerprint service internally.");
            } else if (status == 8) {
                mStatusUserCancelled = true;
                needRetryIdentify = false;
                Log.d(TAG, "onFinished() : User cancel this identify.");
            } else if (status == 13) {
                mStatusUserCancelled = true;
                needRetryIdentify = false;
                Log.d(TAG, "onFinished() : Cancel by touch outside the dialog");
            } else if (status == 4) {
                Log.d(TAG, "onFinished() : The time for identify is finished.");
            } else if (status == 12) {
                Log.d(TAG, "onFinished() : Authentication Fail for identify because of quality.");
                mGuideForPoorQuality = mSpassFingerprint.getGuideForPoorQuality();

            } else {
                // Any status not listed above counts as a cancel, which finishes the activity with
                // RESULT_CANCELED.
                mStatusUserCancelled = true;
                needRetryIdentify = false;
                Log.d(TAG, "onFinished() : Authentication Fail for identify : " + status);
            }

            // A cancel wins over a retry, and each flag is cleared before its callback so the next
            // attempt starts clean.
            if (mStatusUserCancelled) {
                mStatusUserCancelled = false;
                onFingerprintEventUserCancelled();
            } else if(needRetryIdentify) {
                needRetryIdentify = false;
                onFingerprintEventResultFailed(mFingerprintStatus, mGuideForPoorQuality);
            } else {
                onFingerprintEventResultSuccess();
            }
        }

        @Override
        public void onReady() {
            Log.d(TAG, "onReady()");
        }

        @Override
        public void onStarted() {
            Log.d(TAG, "onStarted()");
        }
    };

    /**
     * Does nothing when onCreate found the feature disabled. Exceptions are only logged, which
     * leaves the activity open with no identify running.
     */
    private void startIdentify() {
        try {
            if (mSpassFingerprint != null) {
                mSpassFingerprint.setIntendedFingerprintIndex(mFingerId);
                mSpassFingerprint.startIdentifyWithDialog(mContext, mIdentifyListener, false);
            }
        } catch (SpassInvalidStateException ise) {
            if (ise.getType() == 1) {
                Log.d(TAG, "Exception: Operation Denied " + ise.getMessage());
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "Exception: " + e);
        }
    }

    private void stopFingerprint() {
        Log.d(TAG,"stopFingerprint()");
        // cancelIdentify is skipped while a retry is pending, but finish runs in every case.
        if(!needRetryIdentify && mSpassFingerprint != null) {
            try {
                mSpassFingerprint.cancelIdentify();
            } catch (IllegalStateException ise) {
                Log.e(TAG, "stop exception");
            }
        }

        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d(TAG, "handleMessage");
        switch (msg.what) {
            case MSG_READY:
                Log.d(TAG, "MSG_READY");
                startIdentify();
                return false;
            case MSG_IDENTIFY:
                Log.d(TAG, "MSG_IDENTIFY");
                if(needRetryIdentify) {
                    Log.d(TAG, "Fingerprint.IdentifyListener is completing state yet. Let's retry.");
                    Message newMsg = mHandler.obtainMessage(MSG_IDENTIFY);
                    mHandler.sendMessageDelayed(newMsg, 300);
                } else {
                    startIdentify();
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The default super.onBackPressed finishes the activity, and stopFingerprint then cancels
        // any identify still running.
        super.onBackPressed();
        stopFingerprint();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        mContext = this;
        mFingerId = new ArrayList<>();
        // The value is -1 when the caller supplies no extra, and that -1 is still added as the
        // intended index.
        fingerId = getIntent().getIntExtra("fingerId", -1);
        Log.d(TAG,"FingerprintId used : " + fingerId);
        mFingerId.add(Integer.valueOf(fingerId));
        mHandler = new Handler(this);
        mSpass = new Spass();

        try {
            // A failed initialize is only logged, and isFeatureEnabled is still queried next.
            mSpass.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            Log.d(TAG, "Exception: " + e);
        }

        mFeatureEnabled = mSpass.isFeatureEnabled(0);
        if (mFeatureEnabled) {
            mSpassFingerprint = new SpassFingerprint(mContext);
        } else {
            Log.d(TAG, "SPass not supported");
        }

        final Message msg = mHandler.obtainMessage(MSG_IDENTIFY);
        mHandler.sendMessageDelayed(msg, 300);
	}

    protected void onFingerprintEventResultFailed(int status, String guide) {
        // Goes through MSG_READY rather than MSG_IDENTIFY, because onFinished has already cleared
        // needRetryIdentify and no wait is needed.
        final Message msg = mHandler.obtainMessage(MSG_READY);
        mHandler.sendMessageDelayed(msg, 405);
    }

    protected void onFingerprintEventResultSuccess() {
        Log.d(TAG, "onFingerprintEventResultSuccess()");
        // The result is set before stopFingerprint calls finish, so the caller receives it.
        setResult(Activity.RESULT_OK);
        stopFingerprint();
    }

    protected void onFingerprintEventUserCancelled() {
        Log.d(TAG, "onFingerprintEventUserCancelled()");
        // Reached for a user cancel, a touch outside the dialog, and any unrecognized status.
        setResult(Activity.RESULT_CANCELED);
        stopFingerprint();
    }
}
