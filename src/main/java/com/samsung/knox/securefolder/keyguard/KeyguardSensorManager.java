/*
 * Turns readings from the default proximity sensor into a debounced covered/uncovered signal for
 * the keyguard host. Sensor events go to a main-looper handler with a 200 ms delay, each replacing
 * the one still queued. The handler tells the host only when the occluded state changes. One
 * shared instance is created on first use, and listenForProximitySensor starts or stops the
 * listener, ignoring repeated requests for the current state.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class KeyguardSensorManager {
    public static final String TAG = "KnoxKeyguardSensorManager";
    private static volatile KeyguardSensorManager mInstance;

    /**
     * 1000 / 5 = 200 ms of quiet time before a reading takes effect.
     */
    private static final long MSG_DELAY_MILLIS = 1000L / 5;

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Starts false, so an initial uncovered reading produces no callback.
     */
    private boolean mIsProximitySensorOccluded = false;
    private KnoxKeyguardViewHost mSecurityCallback = null;
    private boolean mIsSensorListening = false;

    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // A distance of exactly 0 counts as covered; any other value counts as uncovered.
            boolean isOccluded = (sensorEvent.values[0] == 0F);

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = isOccluded;
            // Dropping the queued message means only the last reading within 200 ms is handled. A
            // 0 at t=0 followed by a 5 at t=100 delivers just "uncovered", at t=300.
            mStateChangeHandler.removeMessages(0);
            mStateChangeHandler.sendMessageDelayed(msg, MSG_DELAY_MILLIS);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // ignore
        }
    };

    private Handler mStateChangeHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {

            boolean isSensorOccluded = (boolean) msg.obj;

            // The state is updated even with no host set, so a host attached later is told only
            // about later changes.
            if (mIsProximitySensorOccluded != isSensorOccluded) {
                mIsProximitySensorOccluded = isSensorOccluded;

                if (mSecurityCallback != null) {
                    mSecurityCallback.onProximitySensorOccludedChanged(
                            mIsProximitySensorOccluded);
                }
            }
        }
    };

    private KeyguardSensorManager(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void setSecurityCallback(KnoxKeyguardViewHost callback) {
        mSecurityCallback = callback;
    }

    /**
     * Double-checked locking on a volatile field creates one instance. The context from the first
     * call is kept, and later arguments are ignored.
     */
    public static KeyguardSensorManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (KeyguardSensorManager.class) {
                if (mInstance == null) {
                    mInstance = new KeyguardSensorManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * mIsSensorListening makes both directions idempotent: the listener is registered at most once
     * and unregistered only when registered.
     */
    void listenForProximitySensor(boolean isProximityNeeded) {
        if (isProximityNeeded) {
            if (!mIsSensorListening) {
                mSensorManager.registerListener(
                        mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                mIsSensorListening = true;
                Log.d(TAG, "proximity sensor start");
            }
        } else {
            if (mIsSensorListening) {
                mSensorManager.unregisterListener(mSensorEventListener);
                mIsSensorListening = false;
                Log.d(TAG, "proximity sensor stop");
            }
        }
    }
}
