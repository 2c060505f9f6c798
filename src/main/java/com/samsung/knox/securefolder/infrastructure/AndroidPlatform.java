/*
 * Implements IPlatform on Android, answering device, storage, display and network questions from
 * the injected application context and from static Build, Environment and settings values. Each
 * method stands alone. The only shared state is the context, the logger and one CSC feature string
 * read when the class loads. Failures in device id generation and the storage query are logged or
 * printed and turned into an empty string or -1, not thrown.
 */
package com.samsung.knox.securefolder.infrastructure;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Android specific platform implementation
 */

public class AndroidPlatform implements IPlatform {

    private static final String TAG = "BNR::" + AndroidPlatform.class.getSimpleName();

    Context mContext;
    ILogger mLogger;
    /**
     * Read once at class load; getDeviceTypeForCommit compares it with "Softphone".
     */
    private static final String CSC_IMS_MDM_TYPE  = SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType");
    private static final String ANDROID_TELEPHONE_DEVICE = "01";
    private static final String ANDROID_WIFI_ONLY_DEVICE = "03";

    @Inject
    public AndroidPlatform (@ApplicationContext final Context context, final ILogger logger) {
        mContext = context;
        mLogger = logger;
    }

    @Override
    public String generateDeviceId() {
        String deviceId = "";
        // On a key-generation error the failure is logged and the empty string is returned instead
        // of an id.
        try {
            deviceId = CommonUtil.generateDeviceID(mContext);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            mLogger.f(TAG, "error during getDevice id: " + e);
        }
        return deviceId;
    }

    @Override
    public File getLocalCacheDir() {
        return mContext.getCacheDir();
    }

    @Override
    public File getExternalCacheDir() {
        return mContext.getExternalCacheDir();
    }

    @Override
    public File getExternalPublicStorage() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
    }

    @Override
    public String getDeviceType() {

        // Without a context the phone type cannot be queried, so "UNKNOWN" is returned.
        if (mContext == null) return "UNKNOWN";

        TelephonyManager telMgr;
        telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE maps to the Wi-Fi-only code and CDMA to "02"; GSM and any other type
        // fall through to the telephone code.
        switch (telMgr.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_NONE:
                return ANDROID_WIFI_ONLY_DEVICE;
            case TelephonyManager.PHONE_TYPE_GSM:
                return ANDROID_TELEPHONE_DEVICE;
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "02";
        }
        return ANDROID_TELEPHONE_DEVICE;
    }

    @Override
    public String getDeviceTypeForCommit() {
        TelephonyManager telMgr;
        telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getDeviceType, this uses voice capability. A device without voice is still
        // reported as a telephone when the CSC IMS type is "Softphone".
        boolean isPhone = telMgr.isVoiceCapable();
        if (!isPhone && !"Softphone".equals(CSC_IMS_MDM_TYPE)) {
            return ANDROID_WIFI_ONLY_DEVICE;
        }
        return ANDROID_TELEPHONE_DEVICE;
    }

    @Override
    public int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getAppVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceAlias() {
        // Uses the user-set device name from global settings and falls back to Build.MODEL when it
        // is absent or empty.
        String deviceAlias = Settings.Global.getString(mContext.getContentResolver(), "device_name");
        if (deviceAlias == null || deviceAlias.isEmpty()) {
            deviceAlias = Build.MODEL;
        }
        return deviceAlias;
    }

    @Override
    public int getIconDensity() {
        // Picks the smallest density whose 48 dp base icon, scaled by density/160, is at least the
        // icon width in pixels; the scaled sizes are 36, 48, 63, 72, 96, 144 and 192.
        int[] densities = { 120, 160, 213, 240, 320, 480, 640 };
        int baseSize = 48;
        int baseDpi = 160;
        int mediaSizeW = mContext.getResources().getDimensionPixelSize(R.dimen.knox_app_icon_width);

        if (isDesktopMode()) {
            // In desktop mode the width becomes 7.1% of the display height, truncated to an int;
            // for example, 1080 px gives 76, which selects 320.
            mediaSizeW = (int) (0.071f * mContext.getResources().getDisplayMetrics().heightPixels);
        }

        // Kept when no density is large enough, that is, when the width exceeds 192 px.
        int iconDensity = 640;
        // Scanning from highest to lowest and overwriting on each match leaves the smallest
        // qualifying density. For example, width 70 ends at 240 (72 px), since 213 only gives 63
        // px.
        for (int i = densities.length-1; i >= 0; i--) {
            int size = densities[i] * baseSize / baseDpi;
            if (size >= mediaSizeW) iconDensity = densities[i];
        }

        return iconDensity;
    }

    @Override
    public boolean isDesktopMode() {
        return (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_DESK;
    }

    @Override
    public long getAvailableStorage() {
        long availableSpace = -1L;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Free space is available blocks times block size; any exception yields -1.
            availableSpace = (long) stat.getAvailableBlocksLong() *(long) stat.getBlockSizeLong();
        } catch (Exception e) {
            availableSpace = -1L;
            e.printStackTrace();
        }
        return  availableSpace;

    }

    @Override
    public boolean isChinaModel() {
        String currentCountryIso = SemCscFeature.getInstance().getString("CountryISO");
        return "CN".equalsIgnoreCase(currentCountryIso);
    }

    /**
     * Build.TYPE is lowercased with Locale.ROOT so the match does not depend on the device locale;
     * a null type counts as not debug.
     */
    @Override
    public boolean isDebugDevice() {
        // check if the build type is a debug or eng build
        if (Build.TYPE != null && (Build.TYPE.toLowerCase(Locale.ROOT).contains("debug")
                || Build.TYPE.toLowerCase(Locale.ROOT).equals("eng"))) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isRoamingAndDataRoamingOff() {


        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);

        // Returns false, meaning not blocked by roaming, when there is no connectivity service or
        // no active network.
        if (connectivityManager == null) return false;

        Network activeNetwork = connectivityManager.getActiveNetwork();

        if (activeNetwork == null) return false;

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // An active network with the not-roaming capability means the device is not roaming, so
        // the answer is false.
        if (networkCapabilities != null && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)) {
            return false;
        }

        // Check if data roaming is turned off in settings
        int dataRoamingEnabled = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.DATA_ROAMING, 0);
        // Otherwise the result follows the data roaming setting, which is read as 0 (off) when
        // missing.
        return dataRoamingEnabled == 0;
    }

    @Override
    public boolean isConnectedToMobileHotspot() {
        // A connected Wi-Fi link whose active network is metered counts as a hotspot; without
        // Wi-Fi the answer is false.
        if (isWiFiConnected(mContext)) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;

            return connectivityManager.isActiveNetworkMetered();
        }
        return false;
    }

    public static boolean isWiFiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public boolean isDataNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        Network activeNetwork = cm.getActiveNetwork();

        if (activeNetwork == null) return false;

        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public String getAppDir() {
        // The path always ends with the file separator so callers can append names directly.
        return mContext.getApplicationInfo().dataDir + File.separator;
    }
}
