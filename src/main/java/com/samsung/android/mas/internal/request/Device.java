/*
 * Collects the device description sent in an AdRequest: hardware and OS identity, language, screen
 * metrics, connection type, IP addresses, carrier, and the advertising id with its tracking flag.
 * collectDeviceInfo fills most fields at once, while AdRequest calls setAdIdInfo and
 * setCarrierInfo separately as the builder reaches those steps.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.ifa.AdIdInfo;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.NetworkManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

class Device {

    private static final String TAG = "Device";

    private static final int DEVICE_TYPE_MOBILE_OR_TABLET = 1;

    private int devicetype;
    private String make;
    private String model;
    private String os;
    private String osv;
    private String hwv;
    private String language;
    private int h;
    private int w;
    private int ppi;
    private int pxratio;
    private String ifa;
    private int lmt;
    private String ip;
    private String ipv6;
    private String carrier;
    private String mccmnc;
    private int connectiontype;
    private Geo geo;

    void collectDeviceInfo(final Context context) {
        devicetype = DEVICE_TYPE_MOBILE_OR_TABLET;
        make = Build.MANUFACTURER;
        model = AdServiceInternal.getInstance().getDeviceModel(context);
        os = "Android";
        osv = Build.VERSION.RELEASE;
        hwv = Build.HARDWARE;
        // Takes the first two letters of the upper-cased three-letter language code, e.g. "kor"
        // becomes "KO".
        language = Locale.getDefault().getISO3Language().toUpperCase(Locale.US).substring(0, 2);
        setDisplayParameters(context);
        setConnectionType(context);
        setIpAddress();
    }

    private void setGeo(final Context context) {
        geo = new Geo();
        geo.collectGeoInfo(context);
        if (!geo.isValidGeo()) {
            geo = null;
        }
    }

    void setAdIdInfo(final AdIdInfo adIdClient) {
        // A null AdIdInfo leaves ifa and lmt at their previous values.
        if (adIdClient != null) {
            lmt = adIdClient.getLmt();
            // When the user limits ad tracking, the real id is replaced by the literal string
            // "NULL" and lmt stays 1.
            if (lmt == AdIdInfo.LIMITED_TRACKING_ENABLED) {
                ifa = "NULL";
            } else {
                ifa = adIdClient.getIfa();
            }
        }
    }

    private void setIpAddress() {
        try {
            // Walks every interface and address; each non-loopback IPv4 or IPv6 address overwrites
            // the previous one, so the last one found of each family is kept.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            this.ip = inetAddress.getHostAddress();
                        } else if (inetAddress instanceof Inet6Address) {
                            this.ipv6 = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException exception) {
            // A socket failure leaves ip and ipv6 as they were, and the rest of the device data is
            // unaffected.
            Log.e(TAG, exception);
        }
    }

    private void setDisplayParameters(final Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.h = displayMetrics.heightPixels;
        this.w = displayMetrics.widthPixels;
        this.ppi = displayMetrics.densityDpi;
        // The density factor is truncated, e.g. 2.625 becomes 2 and 0.75 becomes 0.
        this.pxratio = (int) displayMetrics.density;
    }

    private void setConnectionType(final Context context) {
        NetworkManager networkManager = new NetworkManager(context);
        this.connectiontype = networkManager.getConnectionType();
    }

    void setCarrierInfo(final Context context) {
        NetworkManager networkManager = new NetworkManager(context);
        this.mccmnc = networkManager.getNetworkMccMnc();
        this.carrier = networkManager.getNetworkOperatorName();
        // The operator name is upper-cased with the US locale so the result does not depend on the
        // device's language; a null name stays null.
        this.carrier = this.carrier != null ? this.carrier.toUpperCase(Locale.US) : null;
    }

    String getIfa() {
        return ifa;
    }
}
