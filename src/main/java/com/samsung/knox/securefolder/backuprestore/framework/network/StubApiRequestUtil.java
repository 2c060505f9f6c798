/*
 * Splits the SIM operator string from TelephonyManager into a mobile country code (the first three
 * characters) and a mobile network code (the rest). Each method fetches the operator on its own
 * and returns its default when the telephony service is missing, the operator is null or empty, or
 * it is shorter than three characters: getMcc returns DEFAULT_MCC and getMnc returns "00".
 */
package com.samsung.knox.securefolder.backuprestore.framework.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.knox.securefolder.common.util.KnoxLog;

public class StubApiRequestUtil {
    private static final String TAG = StubApiRequestUtil.class.getSimpleName();
    private static final String DEFAULT_MCC = "";
    private static final String DEFAULT_MNC = "00";

    public static String getMcc(Context context) {
        KnoxLog.v(TAG, " : getMcc()");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            KnoxLog.v(TAG, " : getMcc() : The telephonyManager is null.");
            return DEFAULT_MCC; // Not available.
        }
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator == null || simOperator.isEmpty()) {
            KnoxLog.v(TAG, " : getMcc() : The simOperator is null or empty.");
            return DEFAULT_MCC; // Not available.
        }
        // A value this short cannot hold the three-character country code.
        if (simOperator.length() < 3) {
            KnoxLog.v(TAG, " : getMcc() : The simOperator is less than 3.");
            return DEFAULT_MCC; // Not available.
        }
        // For example, operator "310260" gives "310".
        return simOperator.substring(0, 3);
    }

    public static String getMnc(Context context) {
        KnoxLog.v(TAG, " : getMnc()");
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            KnoxLog.v(TAG, " : getMnc() : The telephonyManager is null.");
            return DEFAULT_MNC; // Not available.
        }
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator == null || simOperator.isEmpty()) {
            KnoxLog.v(TAG, " : getMnc() : The simOperator is null or empty.");
            return DEFAULT_MNC; // Not available.
        }
        if (simOperator.length() < 3) {
            KnoxLog.d(TAG, " : getMnc() : The simOperator is less than 3.");
            return DEFAULT_MNC; // Not available.
        }
        // Preset so the default is returned if the substring step throws.
        String mnc = DEFAULT_MNC; // Not available.
        try {
            // Everything after the third character: "310260" gives "260", and a three-character
            // operator gives an empty string.
            mnc = simOperator.substring(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnc;
    }

}
