/*
 * Reads connection state through ConnectivityManager, and operator, roaming and country through
 * TelephonyManager, both fetched once in the constructor. Either service may be absent; the
 * methods then answer not connected, unknown type, not roaming or null.
 */
package com.samsung.android.mas.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * What the ad library reads of the device's network: connection and its type (OpenRTB codes),
 * the network's and the SIM's operator codes as "mcc-mnc", roaming and the country.
 */
public class NetworkManager {
    /**
     * The OpenRTB connection-type codes that getConnectionType returns: 0 unknown, 1 ethernet, 2
     * wifi, 3 cellular of unknown generation.
     */
    private static final int CONNECTION_UNKNOWN = 0;
    private static final int CONNECTION_ETHERNET = 1;
    private static final int CONNECTION_WIFI = 2;
    private static final int CONNECTION_CELLULAR_UNKNOWN = 3;

    private final ConnectivityManager mConnectivityManager;
    private final TelephonyManager mTelephonyManager;

    public NetworkManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Null when there is no connectivity service or no active network; every connection check
     * below starts here.
     */
    private NetworkInfo activeNetwork() {
        return mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileDataConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public int getConnectionType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return CONNECTION_UNKNOWN;
        }
        // Mobile networks map to 3 because their generation is not looked up; any other type, such
        // as Bluetooth, falls to 0.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                return CONNECTION_CELLULAR_UNKNOWN;
            default:
                return CONNECTION_UNKNOWN;
        }
    }

    /** "40410" becomes "404-10"; null where there is no operator. */
    private static String withDash(String operator) {
        // An operator code is three MCC digits plus two or three MNC digits. For example, "310260"
        // becomes "310-260", while a string under four characters gives null.
        if (operator == null || operator.length() < 4) {
            return null;
        }
        return operator.substring(0, 3) + "-" + operator.substring(3);
    }

    public String getNetworkMccMnc() {
        return mTelephonyManager == null ? null : withDash(mTelephonyManager.getNetworkOperator());
    }

    public String getSimMccMnc() {
        return mTelephonyManager == null ? null : withDash(mTelephonyManager.getSimOperator());
    }

    public String getNetworkOperatorName() {
        return mTelephonyManager == null ? null : mTelephonyManager.getNetworkOperatorName();
    }

    /**
     * False when there is no telephony service.
     */
    public boolean isRoaming() {
        return mTelephonyManager != null && mTelephonyManager.isNetworkRoaming();
    }

    /** The country of the network's operator code (ISO 3166, upper case), else of the SIM's. */
    public String getCountryFromMccMnc() {
        if (mTelephonyManager == null) {
            return null;
        }
        // Falls back to the SIM's country when the network's is null or empty: an empty network
        // country and a SIM country of "in" give "IN".
        String country = mTelephonyManager.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = mTelephonyManager.getSimCountryIso();
        }
        // Locale.US keeps the upper-casing independent of the device locale, which could otherwise
        // change letters such as "i".
        return country == null || country.isEmpty() ? null : country.toUpperCase(Locale.US);
    }
}
