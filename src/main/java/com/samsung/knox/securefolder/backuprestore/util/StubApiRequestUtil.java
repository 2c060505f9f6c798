/*
 * Reads the SIM operator string from TelephonyManager and splits it into a mobile country code
 * (the first three characters) and a mobile network code (everything after them). Each method
 * falls back to its default when the telephony service is unavailable, the operator string is null
 * or empty, or it is shorter than three characters. For example, an operator of "310260" yields an
 * MCC of "310" and an MNC of "260".
 */
package com.samsung.knox.securefolder.backuprestore.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;

public class StubApiRequestUtil {

    private static final String TAG = StubApiRequestUtil.class.getSimpleName();

    /**
     * Returned by getMcc whenever no usable operator string is available.
     */
    private static final String DEFAULT_MCC = "";
    /**
     * Returned by getMnc whenever no usable operator string is available.
     */
    private static final String DEFAULT_MNC = "00";

    public static String getMcc(Context aContext) {
        LOG.v(TAG, " : getMcc()");
        String mcc = DEFAULT_MCC;

        TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            LOG.v(TAG, " : getMcc() : The telephonyManager is null.");
        } else {
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && !simOperator.isEmpty()) {
                // A one- or two-character operator is too short to hold an MCC, so the default is
                // kept.
                if (simOperator.length() < 3) {
                    LOG.v(TAG, " : getMcc() : The simOperator is less than 3.");
                } else {
                    mcc = simOperator.substring(0, 3);
                }
            } else {
                LOG.v(TAG, " : getMcc() : The simOperator is null or empty.");
            }
        }
        return mcc;
    }

    public static String getMnc(Context aContext) {
        LOG.v(TAG, " : getMnc()");
        String mnc = DEFAULT_MNC;

        TelephonyManager telephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LOG.v(TAG, " : getMnc() : The telephonyManager is null.");
        } else {

            String simOperator = telephonyManager.getSimOperator();
            if (simOperator != null && !simOperator.isEmpty()) {
                if (simOperator.length() < 3) {
                    LOG.d(TAG, " : getMnc() : The simOperator is less than 3.");
                } else {
                    try {
                        // For an operator of exactly three characters this yields an empty MNC
                        // rather than DEFAULT_MNC, because the length check only rejects strings
                        // shorter than three.
                        mnc = simOperator.substring(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                LOG.v(TAG, " : getMnc() : The simOperator is null or empty.");
            }
        }
        return mnc;
    }
}
