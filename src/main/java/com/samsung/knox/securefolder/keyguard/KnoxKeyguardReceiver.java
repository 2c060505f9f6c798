/*
 * Relays broadcasts. The screen on and off actions each start KnoxKeyguardService through an
 * explicit component with a KnoxKeyguardEventFlag extra, 16 for on and 32 for off, and the logging
 * action hands the serialized event list from its extras to SALogging. Other actions are ignored,
 * and any exception is logged and swallowed.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.util.SemLog;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.util.ArrayList;
import java.util.HashMap;

public class KnoxKeyguardReceiver extends BroadcastReceiver {

    private static final String TAG = "KnoxKeyguardReceiver";

    private static final String KNOX_KEYGUARD_SCREEN_ON = "com.samsung.knox.kss.screenOn";
    private static final String KNOX_KEYGUARD_SCREEN_OFF = "com.samsung.knox.kss.screenOff";
    private static final String KNOX_KEYGUARD_HOME_BUTTON = "com.samsung.knox.kss.KnoxKeyguardHomeButton";
    private static final String SECURE_FOLDER_LOGGING = "com.samsung.knox.securefolder.SALogging";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The constant is the receiver of equals, so a null action matches nothing rather than
            // throwing.
            if (KNOX_KEYGUARD_SCREEN_ON.equals(intent.getAction())) {
                SemLog.i(TAG, "receive onScreen_ON intent");
                Intent mKeyguard = new Intent();
                // screen on event flag
                mKeyguard.putExtra("KnoxKeyguardEventFlag", 16);
                // The explicit component names the service by package and class, so the intent
                // reaches it without an intent filter.
                mKeyguard.setComponent(new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.keyguard.KnoxKeyguardService"));
                context.startService(mKeyguard);
            } else if (KNOX_KEYGUARD_SCREEN_OFF.equals(intent.getAction())) {
                SemLog.i(TAG, "receive onScreen_OFF intent");
                Intent mKeyguard = new Intent();
                // screen off event flag
                mKeyguard.putExtra("KnoxKeyguardEventFlag", 32);
                mKeyguard.setComponent(new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.keyguard.KnoxKeyguardService"));
                context.startService(mKeyguard);
            } else if (SECURE_FOLDER_LOGGING.equals(intent.getAction())) {
                SemLog.i(TAG, "receive SALogging intent");
                Bundle bundle = intent.getExtras();
                // No extras means nothing is logged; an extra that is not an ArrayList throws in
                // the cast and ends in the outer catch.
                if(bundle != null) {
                    ArrayList<HashMap<String, Object>> mKnoxEventList =
                                    (ArrayList<HashMap<String, Object>>)bundle.getSerializable("knoxEventList");
                    SALogging.getInstance().logEventsFromList(mKnoxEventList);
                }
            }
        } catch (Exception e) {
            // startService failures and bad extras end here, and the broadcast is dropped.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
