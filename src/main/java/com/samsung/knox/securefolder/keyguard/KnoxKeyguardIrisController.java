/*
 * Drives iris unlocking for the secure folder keyguard. Lifecycle, focus and screen notifications
 * become start and stop messages on a Handler created in onFinishInflate, so starts, stops and
 * unlocks run in queue order on that handler's thread. A start replaces the CancellationSignal and
 * picks a preview view: either the one shared by KnoxKeyguardViewHost or, in desktop standalone
 * mode, an overlay window added to the default display. It then asks the iris manager to
 * authenticate after 100 ms. Success posts an unlock that dismisses through the security callback.
 * Failure and error stop recognition and show guide text that reverts after five seconds.
 */
package com.samsung.knox.securefolder.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.camera.sdk.iris.SIrisManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

/**
 * Implements Handler.Callback so the handler built in onFinishInflate delivers this object's own
 * queued messages back to handleMessage.
 */
public class KnoxKeyguardIrisController implements IKnoxKeyguardBiometricController, Handler.Callback {

    private static final String TAG = "KnoxKeyguardIrisController";

    /**
     * Filled lazily by getDefaultContext and cached; null until that first call.
     */
    private Context mDefaultContext =null;
    private Context mContext ;
    private int mIrisViewWidth = 1440;
    
    private KeyguardManager mKeyguardManager;
    private PowerManager mPowerManager;
    private WindowManager mWindowManager;
    
    /**
     * Three consecutive codes, 100000 to 100002, that handleMessageIris switches on.
     */
    private static final int MSG_START_IRIS = 100 * 1000;
    private static final int MSG_UNLOCK_IRIS = 100 * 1000 + 1;
    private static final int MSG_STOP_IRIS = 100 * 1000 + 2;
    /**
     * Null until onFinishInflate, so every send method needs that call to have happened first.
     */
    private Handler mHandler;
    private SIrisManager mSIrisManager;
    /**
     * Chosen again on each start: the overlay's view in desktop standalone mode, otherwise
     * KnoxKeyguardViewHost.mIrisView; when null, authentication runs without a preview view.
     */
    private ImageView mIrisView = null;
    /**
     * Root of the overlay window on the default display; it is replaced on each desktop standalone
     * start and removed by stopIris.
     */
    RelativeLayout mIrisLayoutForDex = null;
    LinearLayout mIrisIdentifyLayout = null;
    LinearLayout mIrisStatusView = null;
    LinearLayout mIrisStatusLayout = null;
    RelativeLayout mIrisLayout = null;
    RelativeLayout mIrisViewForDex = null;
    ImageView mRetryButton = null;
    TextView mIrisGuideForDex = null;
    /**
     * Both revert timers are kept so that showing new guide text can cancel whichever revert is
     * still pending.
     */
    private CountDownTimer mIrisErrorTimerForDex = null;
    private CountDownTimer mIrisFailTimerForDex = null;
    /**
     * Owns the current attempt: replaced on every start, then cancelled and nulled on stop. The
     * delayed runnable checks its own captured copy, not this field.
     */
    private CancellationSignal mIrisCancelSignal;
    private KnoxKeyguardSecurityCallback mCallback;
    private InputMethodManager mInputMethodManager;
    /**
     * Guide text stays for 5000 ms; the 1000 ms ticks are ignored.
     */
    private static final int TEXTVIEW_TIMEOUT_INTERVAL = 5 * 1000;
    
    /**
     * Forwards each result to this class's handlers; help events reach irisAuthenticationHelp,
     * which has an empty body.
     */
    private SIrisManager.AuthenticationCallback mIrisAuthenticationCallback
            = new SIrisManager.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Log.i(TAG, "onAuthenticationError: " + errMsgId + "/" + errString);
            onIrisAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Log.i(TAG, "onAuthenticationHelp: " + helpString);
            irisAuthenticationHelp(helpMsgId, helpString, false);
        }

        @Override
        public void onAuthenticationSucceeded(SIrisManager.AuthenticationResult result) {
            Log.i(TAG, "onAuthenticationSucceeded");
            onIrisAuthenticationSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            Log.i(TAG, "onAuthenticationFailed");
            onIrisAuthenticationFailed();
        }
    };
    
    /**
     * Only looks up system services; the iris manager and handler are created later in
     * onFinishInflate.
     */
    public KnoxKeyguardIrisController(Context context) {
        mContext = context;
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mInputMethodManager = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    @Override
    public void onFinishInflate() {
        Log.i(TAG, "onFinishInflate ");
        mSIrisManager = SIrisManager.getSIrisManager(mContext);
        mHandler = new Handler(this);

    }
    
    @Override
    public boolean hasWindowFocus() {
        return false;
    }
    
    /**
     * A start is only queued on gaining focus, with the owner keyguard unlocked and the device
     * interactive; losing focus stops nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.i(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        if (hasWindowFocus) {
            if (!mKeyguardManager.isKeyguardLocked() && mPowerManager.isInteractive()) {
                sendMessageStartIris();
            } else {
                Log.d(TAG,"[WFC]Do not try authenticate biometrics when owner is locked or device is not interactive state, mKeyguardManager.isKeyguardLocked() = " + mKeyguardManager.isKeyguardLocked() + " !mPowerManager.isInteractive() = " + !mPowerManager.isInteractive());
            }
        }
    }
    
    @Override
    public void onAttachedToWindow() {
    }
    
    @Override
    public void notifyFinish() {
        sendMessageStopIris();
    }
    
    /**
     * Queues a start without this class's lock and interactive check; startIris repeats that check
     * before authenticating.
     */
    @Override
    public void notifyScreenOn() {
      sendMessageStartIris();
    }
    
    @Override
    public void notifyScreenOff() {
      sendMessageStopIris();
    }
    @Override
    public void setKeyguardCallback(KnoxKeyguardSecurityCallback callback) {
        mCallback = callback;
    }
    
    @Override
    public void startAuthentication() {
        sendMessageStartIris();
    }
    
    @Override
    public void stopAuthentication() {
        sendMessageStopIris();
    }
    
    @Override
    public void setBiometricController(BiometricControllers biometricController) {
    }
    
    protected void onIrisAuthenticationStarted() {
    }
    
    /**
     * Runs only from handleMessageIris. In desktop standalone mode the previous overlay is removed
     * before a new one is inflated, so repeated starts do not stack windows.
     */
    private void startIris() {
        if(Utils.isDesktopMode(mContext)&& Utils.isStandAloneMode(mContext)) {
            if (mIrisLayoutForDex != null) {
                try {
                    getWindowManager(getDefaultContext()).removeView(mIrisLayoutForDex);
                } catch (Exception e) {
                    Log.e(TAG, "Exception in removing view");
                }
            }
            setIrisViewForDex();
        } else {
             mIrisView = KnoxKeyguardViewHost.mIrisView;
        }
        // An exception from these checks is printed only, and the start then goes on as if the
        // checks had passed.
        try  {
            if (mKeyguardManager.isKeyguardLocked() || !mPowerManager.isInteractive()) {
                Log.d(TAG,"[Iris]Do not try authenticate biometrics when owner is locked or device is not interactive state, mKeyguardManager.isKeyguardLocked() = " + mKeyguardManager.isKeyguardLocked() + " !mPowerManager.isInteractive() = " + !mPowerManager.isInteractive());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "Iris Authentication start");

        // Cancelling the old signal makes an earlier attempt whose delayed runnable has not yet
        // run return without authenticating.
        if(mIrisCancelSignal != null) {
            mIrisCancelSignal.cancel();
        }
        mIrisCancelSignal= new CancellationSignal();
        // A null crypto object means the authentication is not bound to any key.
        final SIrisManager.CryptoObject cryptoObject = null;
        if(mCallback != null) {
            mCallback.addknoxLogo();
        }
        if(mIrisStatusView != null) {
            mIrisStatusView.setVisibility(View.GONE);
        }
        // Hides the keyboard of the view host's entry field; any exception here, including one
        // from a null sEntry, is only logged.
        try {
            mInputMethodManager.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(),0);
        } catch (Exception e) {
            Log.d(TAG,"InputMethodManager Exception");
        }
        // Captured so the runnable tests the signal of its own attempt; a later start or stop
        // cancels it and the runnable returns early.
        final CancellationSignal cancelSignal = mIrisCancelSignal;
        // This handler uses the calling thread's looper, which is mHandler's thread because
        // startIris runs only from handleMessageIris.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelSignal.isCanceled()) {
                    return;
                }
            	if(mIrisView != null) {
            		Log.d(TAG, "mIrisView.getHeight(): "
            		        + mIrisView.getHeight() + " mIrisView.getWidth():" + mIrisView.getWidth());
         			// With a preview view the manager gets view type 5 and that view; without one
         			// it gets type 4 and null, the same type stopIris sets.
         			mSIrisManager.setIrisViewType(5);
                	mSIrisManager.authenticate(cryptoObject,cancelSignal, /* flags */ 0,
                            mIrisAuthenticationCallback, null, mIrisView);
            	} else {
            		Log.w(TAG, "mIrisView is null");
            		mSIrisManager.setIrisViewType(4);
        		  mSIrisManager.authenticate(cryptoObject,cancelSignal, /* flags */ 0,
                          mIrisAuthenticationCallback, null, null);
            	}
                onIrisAuthenticationStarted();
            }
        }, 100);
    }

    /**
     * Sizes mIrisIdentifyLayout. The landscape branch needs landscape support, a landscape default
     * display and a tablet. Example: a 2560x1600 screen gives getScreenWidth 2560, and 2560 *
     * 0.335 = 857.6 truncates to 857 pixels. Rotation 90 pins the layout left; any other rotation
     * pins it right.
     */
    private void setIrisLayoutParams() {
        int gravity = Gravity.TOP;
        boolean mIsLandscapeMode = Utils.isLandscapeModeSupported(mContext)
                && getDefaultContext().getResources()
                                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                                && CommonUtils.isTablet();
        if(mIrisIdentifyLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mIrisIdentifyLayout.setGravity(gravity);
            if (mIsLandscapeMode) {
                double widthRate = 0.335;
                int irisViewWidth;
                irisViewWidth = (int)(getScreenWidth() * widthRate);
                params.width = irisViewWidth;
                mIrisIdentifyLayout.setGravity(Gravity.CENTER_VERTICAL);
                if (getDisplayRotation() == Surface.ROTATION_90) {
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    params.rightMargin = 0;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            }
                // On a desktop-mode tablet outside dual mode this replaces any landscape width
                // with the dimension resource. It also drops a right-alignment rule and pins the
                // layout left.
                if (CommonUtils.isTablet() && Utils.isDesktopMode(mContext) && !Utils.isDualMode(mContext)) {
                    params.width = mContext.getResources().getDimensionPixelSize(
                            R.dimen.activity_main_view_iris_enroll_width_for_dex);
                    mIrisIdentifyLayout.setGravity(Gravity.CENTER);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            mIrisIdentifyLayout.setLayoutParams(params);
        } else {
            Log.d(TAG, "mIrisIdentifyLayout is null");
        }
    }
    
            /**
             * Maps each of the four rotation constants to itself; any other value returns -1,
             * which setIrisLayoutParams treats like a non-90 rotation.
             */
            public int getDisplayRotation() {
                int rotation = getWindowManager(getDefaultContext()).getDefaultDisplay().getRotation();
    
                int ret = -1;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        ret = Surface.ROTATION_0;
                        break;
    
                    case Surface.ROTATION_90:
                        ret = Surface.ROTATION_90;
                        break;
    
                    case Surface.ROTATION_180:
                        ret = Surface.ROTATION_180;
                        break;
    
                    case Surface.ROTATION_270:
                        ret = Surface.ROTATION_270;
                        break;
                }
    
                return ret;
            }
    
    /**
     * Inflates with the default display context and adds a TYPE_SYSTEM_ALERT overlay that is
     * neither touchable nor focusable, so input goes to the windows below it. A failed addView is
     * only logged, and the fields still refer to the inflated views.
     */
    void setIrisViewForDex() {
        mIrisLayoutForDex = (RelativeLayout)LayoutInflater.from(getDefaultContext()).inflate(R.layout.keyguard_iris_view, null, false);
        mIrisIdentifyLayout = (LinearLayout) mIrisLayoutForDex.findViewById(R.id.iris_identify_view);
        mIrisView = (ImageView) mIrisLayoutForDex.findViewById(R.id.viewIrisEnroll);
        mIrisView.setImageResource(R.drawable.empty);
        setIrisLayoutParams();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        lp.setTitle("Keyguard_iris_view");
        try {
            getWindowManager(getDefaultContext()).addView(mIrisLayoutForDex, lp);
        }catch (Exception e) {
            Log.e(TAG, "Exception in adding view");
        }
        // The status, guide and retry views come from KnoxKeyguardViewHost's static fields, not
        // from the overlay just inflated.
        mIrisStatusView = KnoxKeyguardViewHost.mIrisStatusView;
        mIrisStatusLayout = KnoxKeyguardViewHost.mIrisStatusLayout;
        mIrisGuideForDex = KnoxKeyguardViewHost.mIrisGuideForDex;
        mRetryButton = KnoxKeyguardViewHost.mRetryButton;
        // Retry hides the status view and queues a normal start, which rebuilds the overlay.
        if(mRetryButton != null) {
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"Retry button clicked.");
                    if(mIrisStatusView != null) {
                        mIrisStatusView.setVisibility(View.GONE);
                    }
                    sendMessageStartIris();
                }
            });
        }
    }
    
    /**
     * Returns the longer side whatever the orientation: 1600x2560 and 2560x1600 both give 2560.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = getDefaultContext().getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }
    
    /**
     * Creates a context bound to DEFAULT_DISPLAY, so the overlay, metrics and rotation come from
     * that display even if mContext belongs to another one.
     */
    Context getDefaultContext() {
        if (mDefaultContext == null) {
            DisplayManager displayManager =
                    (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            Display display = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            mDefaultContext = mContext.createDisplayContext(display);
    
        }
    
        return mDefaultContext;
    }
    
            WindowManager getWindowManager(Context context) {
                WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                    return wm;
            }

    /**
     * Resets the view type, ends the current attempt and shows the status view. On the non-desktop
     * path mIrisLayoutForDex may be null or not attached; the removeView exception is then caught
     * and logged.
     */
    private void stopIris() {
        Log.i(TAG, "Iris Authentication stop");
        if(mSIrisManager != null) {
        	mSIrisManager.setIrisViewType(4);
        }
        if(mIrisCancelSignal != null) {
            mIrisCancelSignal.cancel();
            mIrisCancelSignal = null;
        }
        if(mIrisStatusView != null) {
            mIrisStatusView.setVisibility(View.VISIBLE);
        }

        try {
            getWindowManager(getDefaultContext()).removeView(mIrisLayoutForDex);
        }catch (Exception e) {
            Log.e(TAG, "Exception in removing view");
        }
    }
    
    /**
     * A failed match stops recognition first, then shows the no-match text with the retry prompt.
     */
    protected void onIrisAuthenticationFailed() {
        sendMessageStopIris();
        setIrisFailTextForDex();


    }
    
    /**
     * Only posts the unlock; the dismissal itself happens on the handler's thread, in queue order
     * with pending starts and stops.
     */
    protected void onIrisAuthenticationSucceeded(SIrisManager.AuthenticationResult result) {
        mHandler.sendEmptyMessage(MSG_UNLOCK_IRIS);
    }
    
    /**
     * errString must not be null, since toString is called on it.
     */
    protected void onIrisAuthenticationError(int errMsgId, CharSequence errString) {
        sendMessageStopIris();
        setIrisErrorTextForDex(errMsgId, errString.toString());
    }
    
    /**
     * Shows the error with the retry prompt; after five seconds the text reverts to the prompt
     * alone, preceded by an empty line.
     */
    void setIrisErrorTextForDex(int errMsgId,String errString) {
        
        if(mIrisGuideForDex != null) {
            mIrisGuideForDex.setText(errString+"\n"+
            mContext.getResources().getString(R.string.keyguard_iris_recognition_again));
            // Cancelling first stops an older revert from overwriting this new text before its
            // five seconds are up.
            cancelIrisTextTimersForDex();
            mIrisErrorTimerForDex = new CountDownTimer(TEXTVIEW_TIMEOUT_INTERVAL, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    mIrisGuideForDex.setText("\n"+
                            mContext.getResources().getString(R.string.keyguard_iris_recognition_again));
                }
            }.start();
        }
    }
    
    /**
     * Either pending revert would cut the text about to be shown short, so both are cancelled.
     */
    private void cancelIrisTextTimersForDex() {
        if (mIrisErrorTimerForDex != null) {
            mIrisErrorTimerForDex.cancel();
        }
        if (mIrisFailTimerForDex != null) {
            mIrisFailTimerForDex.cancel();
        }
    }

    /**
     * Same pattern as the error text, with the no-match string in place of the error message.
     */
    void setIrisFailTextForDex() {
       if(mIrisGuideForDex != null) {
            mIrisGuideForDex.setText(mContext.getResources().getString(R.string.text_guide_iris_no_match)+"\n"+
            mContext.getResources().getString(R.string.keyguard_iris_recognition_again));
            cancelIrisTextTimersForDex();
            mIrisFailTimerForDex = new CountDownTimer(TEXTVIEW_TIMEOUT_INTERVAL, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    mIrisGuideForDex.setText("\n"+
                            mContext.getResources().getString(R.string.keyguard_iris_recognition_again));
                }
            }.start();
        }
    }
    
    private void irisAuthenticationHelp(int helpMsgId, CharSequence helpString, boolean iscountdownrunning) {
    }
    
    /**
     * Returning false lets Handler also run its own handleMessage after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        handleMessageIris(msg);
        return false;
    }
    
    /**
     * Iris recognition
     */
    void sendMessageStartIris() {
        // Removing a pending start collapses a burst of start requests into one queued start; stop
        // messages already in the queue are left alone, so start and stop keep their order.
        if (mHandler.hasMessages(MSG_START_IRIS)) {
            mHandler.removeMessages(MSG_START_IRIS);
        }
        mHandler.sendEmptyMessage(MSG_START_IRIS);
    }
    
    /**
     * Collapses pending stops in the same way; stopIris tolerates repeats because each step is
     * null-checked or caught.
     */
    private void sendMessageStopIris() {
        if (mHandler.hasMessages(MSG_STOP_IRIS)) {
            mHandler.removeMessages(MSG_STOP_IRIS);
        }
        mHandler.sendEmptyMessage(MSG_STOP_IRIS);
    }
    
    private void handleMessageIris(Message msg) {
        Log.d(TAG, "handleMessage : " + msg);
        switch (msg.what) {
            case MSG_START_IRIS:
                startIris();
                break;
            case MSG_STOP_IRIS:
                stopIris();
                break;
            // Dismisses through the security callback set by setKeyguardCallback, with the
            // arguments passed unchanged.
            case MSG_UNLOCK_IRIS:
                mCallback.dismiss(true, 10);
                break;
        }
    }
}
