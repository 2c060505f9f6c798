/*
 * Static helpers for the backup and restore sign-in flow: checking for an account of type
 * com.osp.app.signin and launching the activity that adds one, deriving a device ID, reading
 * network and roaming state, and a few string conversions. getDeviceID picks one of two ID paths.
 * On platforms where CommonUtils.isDeprecatedSinceFirstQ is true, it activates the cloud SDK with
 * credentials held by AuthDataManager and asks the SDK for the ID, so those credentials must be
 * loaded first. Otherwise it hashes a hardware identifier together with a container label using
 * PBKDF2. The class keeps no mutable state; only constants read once at class load are shared.
 */
package com.samsung.knox.securefolder.backuprestore.auth.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.sdk.scloud.client.ApiClient;
import com.samsung.android.sdk.scloud.decorator.activate.SamsungCloudActivate;
import com.samsung.android.sdk.scloud.decorator.device.SamsungCloudDevice;
import com.samsung.android.sdk.scloud.exception.SamsungCloudException;
import com.samsung.android.securefolder.fwwrapper.AccountManagerWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthDataManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommonUtil {
    /**
     * Read once when the class loads and used only by isVoiceCapable, where the value "Softphone"
     * counts as voice capable even when telephony says otherwise.
     */
    private static final String CSC_IMS_MDM_TYPE =
            SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType");
    /**
     * Both sign-in launchers pass this code to startActivityForResult, so the calling activity's
     * onActivityResult must check for 2 to catch the sign-in outcome.
     */
    public static final int ADD_SAMSUNG_ACCOUNT_REQUEST_CODE = 2;
    public static final Uri ACCOUNT_AUTHORITY_URI = Uri.parse("content://com.solvalor.openprovider.openContentProvider");
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    /**
     * Queried by checkAccountValidation, which reads each row as email, terms state, name-check
     * state and email-validation state from columns 0 to 3.
     */
    public static final Uri ACCOUNT_CONTENT_URI = Uri.withAppendedPath(ACCOUNT_AUTHORITY_URI, "tncRequest");
    private static final char[] sHexArray = "0123456789ABCDEF".toCharArray();
    private static String TAG = CommonUtil.class.getSimpleName();

    public static boolean isSecureFolder() {
        return BNRUtils.isSecureFolder();
    }

    /**
     * Appends size digits, each 0 to 9 from java.util.Random, so size 4 might give "0381" with its
     * leading zero kept; a size of 0 or less gives an empty string.
     */
    public static String generateCTID(int size) {

        StringBuilder randomCTID = new StringBuilder();
        Random random = new Random();

        for (int i = 0; i < size; i++) {
            randomCTID.append(random.nextInt(10));
        }
        return randomCTID.toString();
    }

    /**
     * Puts the app's client id, key and package name on the add-account intent; a non-null
     * account, such as the owner user's first one, pre-fills login_id with its name. The outcome
     * comes back with request code 2. If no activity handles the action, ActivityNotFoundException
     * propagates, which checkAccount catches.
     */
    public static void signSamsungAccount(Activity activity, Account account) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", RelayConstants.APPID);
        intent.putExtra("client_secret", RelayConstants.APP_KEY);
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        if (account != null) {
            KnoxLog.f(TAG,"[loginID] ? : not Null ");
            intent.putExtra("login_id", account.name);
        }
        activity.startActivityForResult(intent, ADD_SAMSUNG_ACCOUNT_REQUEST_CODE);
    }

    /**
     * Launches the password popup only when the app context's user has at least one account of
     * this type; with none it does nothing, so the caller gets no result for requestCode.
     */
    public static void confirmPassword(Activity callingActivity, int requestCode) {
        AccountManager am = AccountManager.get(SFApplication.getAppContext());
        Account[] accounts = am.getAccountsByType("com.osp.app.signin");
        if (accounts.length > 0) {
            Intent intent = new Intent("com.solvalor.action.samsungaccount.CONFIRM_PASSWORD_POPUP");
            intent.putExtra("client_id", "YOUR_CLIENT_ID"); // Client ID
            intent.putExtra("client_ secret", "YOUR_CLIENT_SECRET");
            intent.putExtra("theme", "light");
            callingActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same intent as signSamsungAccount but without login_id; checkAccount uses it as its
     * fallback.
     */
    public static void addSamsungAccount(Activity mActivity) {
        String packageName = mActivity.getPackageName();
        Intent intent = new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT");
        intent.putExtra("client_id", RelayConstants.APPID);
        intent.putExtra("client_secret", RelayConstants.APP_KEY);
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_02");
        intent.putExtra("MODE", "ADD_ACCOUNT");
        mActivity.startActivityForResult(intent, ADD_SAMSUNG_ACCOUNT_REQUEST_CODE);
    }

    /**
     * Returns true only when the current user already has an account of this type. Otherwise it
     * starts sign-in and returns false, even when the activity launched, so the caller must wait
     * for the result carrying request code 2.
     */
    public static boolean checkAccount(final Activity mActivity) {
        AccountManager am = AccountManager.get(mActivity); // SF
        Account[] accountList;

        accountList = am.getAccountsByType("com.osp.app.signin"); // SF
        if (accountList.length > 0) {
            KnoxLog.f(TAG, "[SA present in SF]");
            return true;
        }

        try {
            KnoxLog.i(TAG, "[SA is not present in SF]");
            // Looks up the owner user's accounts so the first one's name can pre-fill sign-in in
            // this user.
            Account[] accounts = AccountManagerWrapper.getAccountsByTypeAsUser(am, "com.osp.app.signin", UserHandleWrapper.SEM_OWNER); // owner
            KnoxLog.i(TAG, "[signSamsungAccount in SF]");
            if (accounts != null && accounts.length >= 1) {
                signSamsungAccount(mActivity, accounts[0]);
            } else {
                signSamsungAccount(mActivity, null);
            }
        } catch (ActivityNotFoundException e) {
            // If the first launch finds no handler, the plain add-account intent is tried; a
            // second failure is only printed, and false is still returned.
            e.printStackTrace();
            try {
                KnoxLog.i(TAG, "[addSamsungAccount in SF]");
                addSamsungAccount(mActivity);
            } catch (ActivityNotFoundException ne) {
                ne.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only if an account is signed in and at least one provider row has all three
     * states at 0. For example, row (0,0,0) sums to 0 and returns true, while (0,1,0) moves on to
     * the next row. A null or empty cursor, or no qualifying row, gives false. The cursor is
     * closed on every path where it is non-null.
     */
    public static boolean checkAccountValidation(Context context) {
        Account samsungAccount = getSamsungAccount(context);
        if (samsungAccount != null) {
            Cursor cursor = context.getContentResolver().query(ACCOUNT_CONTENT_URI, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    String emailID = cursor.getString(0);
                    int tncState = cursor.getInt(1);
                    int nameCheckState = cursor.getInt(2);
                    int emailValidationState = cursor.getInt(3);
                    KnoxLog.i(TAG, "emailID : " + emailID + " tncState :"  + tncState + " nameCheckState : " + nameCheckState + " emailValidationState : " + emailValidationState);
                    // 0 - means validation done and it is success on the other hand non zero value means validation pending
                    if (tncState + nameCheckState + emailValidationState == 0) {
                        cursor.close();
                        return true;
                    }
                }
                cursor.close();
            } else {
                KnoxLog.f(TAG,"Fail To Obtain Cursor");
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            KnoxLog.f(TAG,"Samsung Account Not Logged in");
        }
        return false;
    }

    /**
     * Returns the first account of the type, or null when the manager or the account list is
     * missing or the list is empty; with several accounts, AccountManager's order decides which is
     * returned.
     */
    public static Account getSamsungAccount(Context context) {
        final AccountManager am = AccountManager.get(context);
        if (am == null) {
            return null;
        }

        final Account[] accounts = am.getAccountsByType("com.osp.app.signin");
        if (accounts != null && accounts.length >= 1) {
            return accounts[0];
        } else {
            return null;
        }
    }

    /**
     * Header name for the device ID; it switches on the same platform check that getDeviceID uses
     * to choose its ID path.
     */
    public static String getDeviceIdParamName() {
        String DEVICE_ID_PARAM;
        if (CommonUtils.isDeprecatedSinceFirstQ()) {
            // sCloud using different device id name
            DEVICE_ID_PARAM = "x-sc-dvc-id";
        } else {
            DEVICE_ID_PARAM = "x-sc-did";
        }
        return DEVICE_ID_PARAM;
    }

    /**
     * Fills an ApiClient with the user id and access token from AuthDataManager, activates the SDK
     * with APPID, the CID from MetaManager and the stored country code, then reads the device ID.
     * A SamsungCloudException is logged and yields "" rather than null.
     */
    private static String getDeviceIDNewMethod(Context context) {

        String deviceID = "";
        ApiClient apiClient = new ApiClient();
        apiClient.uid = AuthDataManager.getInstance().getUserId();
        apiClient.accessToken = AuthDataManager.getInstance().getAccessToken();
        try {
            // Try to activate sdk
            new SamsungCloudActivate(context, RelayConstants.APPID, MetaManager.getInstance(context).getCID(),
                    AuthDataManager.getInstance().getCountryCode(), apiClient).activate();
            deviceID = SamsungCloudDevice.getDvcId(context);
        } catch (SamsungCloudException e) {
            KnoxLog.d(TAG, "Exception from SCloud" + e);
        }
        return deviceID;
    }

    /**
     * Always takes the hash path with the application context, whatever the platform level.
     * Returns "" if hashing throws, or null if generateDeviceID returns null.
     */
    public static String getOldDeviceID() {
        String deviceID = "";
        String regID = "";
        if (TextUtils.isEmpty(regID)) {
            try {
                deviceID = generateDeviceID(SFApplication.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceID;
    }

    /**
     * Result can be "" when SDK activation or hashing throws, or null when the hardware ID or
     * container label is missing, so callers need to handle both.
     */
    public static String getDeviceID(Context context) {
        if(CommonUtils.isDeprecatedSinceFirstQ()) {
            return getDeviceIDNewMethod(context);
        }

        String deviceID = "";
        String regID = "";
        if (TextUtils.isEmpty(regID)) {
            try {
                deviceID = generateDeviceID(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceID;
    }

    /**
     * Needs both a hardware ID and a container label; outside Secure Folder the label is null, so
     * this logs and returns null. When both are present, the result is 32 hex characters from the
     * 128-bit key.
     */
    public static String generateDeviceID(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String uniqueID = getClientUniqueID(context);
        String personaId = getCurrentContainerType();
        if (uniqueID != null && personaId != null) {
            return generateStorngDeviceIDHash(uniqueID, personaId);
        } else if (uniqueID == null) {
            KnoxLog.f(TAG,"Device uniqueID is Null");
        } else {
            KnoxLog.f(TAG,"Persona Type is Null");
        }
        return null;
    }

    /**
     * Only "secure-folder" or null is possible, and null makes generateDeviceID return null.
     */
    private static String getCurrentContainerType() {
        String personaType = null;
        if (BNRUtils.isSecureFolder()){
            personaType = "secure-folder";
        }
        KnoxLog.d("KnoxBNR", "personaType : " + personaType);
        return personaType;
    }

    private static String getClientUniqueID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID;
        // Phone type - 0 means tablet.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            // No device ID for a tablet, use the serial number instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceID = Build.getSerial();
            }else{
                deviceID = Build.SERIAL;
            }
        } else {
            deviceID = tm.getDeviceId();
        }
        // Some devices return 000000000000000, which is invalid.
        // Such cases return null.
        if (deviceID == null || deviceID.isEmpty() || deviceID.equals("0") ||
                deviceID.equals("000000000000000")) {
            return null;
        }
        return deviceID;
    }

    /**
     * Computes a Luhn-style check digit. '0'-'9' map to 0-9 and uppercase 'A'-'F' to 10-15; any
     * other character, including lowercase, returns "". Characters at even index are doubled and
     * their decimal digits summed, so F becomes 30 and then 3. Characters at odd index are added
     * as they are. Trace for "12": '1' gives 2, '2' brings the sum to 4, so the result is "6".
     * Null or empty input returns "".
     */
    public static String getCheckSumForIMEI(String meid) {
        if (TextUtils.isEmpty(meid)) {
            KnoxLog.e(TAG, "getCheckSumForIMEI : meid is null");
            return "";
        }
        KnoxLog.d(TAG,"getCheckSumForIMEI meid " + meid);
        int sum = 0;
        for (int i = 0; i < meid.length(); i++) {
            int k = meid.charAt(i);
            if (48 <= k && k <= 57) {
                k -= 48;
            } else if (65 <= k && k <= 70) {
                k -= 65;
                k += 10;
            } else {
                KnoxLog.e(TAG, "getCheckSumForIMEI : meid is invalid");
                return "";
            }
            if ((i & 0x1) == 1){
                sum += k;
            } else {
                k *= 2;
                sum += k / 10 + k % 10;
            }
            KnoxLog.d(TAG,"getCheckSumForIMEI : " + meid.charAt(i) + " sum " + sum);
        }
        // A sum that ends in 0 gives "0"; any other sum gives 10 minus its last digit, so the
        // result is always a single digit.
        int cd = sum % 10;

        if (cd != 0){
            cd = 10 - (sum % 10);
        }
        KnoxLog.d(TAG,"getCheckSumForIMEI returns " + cd);
        return "" + cd;
    }

    /**
     * PBKDF2WithHmacSHA1 with a fixed salt, 30 iterations and a 128-bit key is deterministic, so
     * the same hardware ID and label always give the same 16 bytes and therefore a stable ID.
     */
    private static String generateStorngDeviceIDHash(String uniqueID, String personaId) throws NoSuchAlgorithmException, InvalidKeySpecException {

        char[] chars = (uniqueID + personaId).toCharArray();
        byte[] salt = "LINDOR".getBytes();
        int numberOfIterations = 30;
        int keyLength = 128;

        PBEKeySpec spec = new PBEKeySpec(chars, salt, numberOfIterations, keyLength);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] hash = factory.generateSecret(spec).getEncoded();
        return toHex(hash);
    }


    /**
     * Signum 1 makes BigInteger read the bytes as unsigned. toString(16) drops leading zeros, so
     * zeros are added back to make two characters per byte. For {0x00,0x1F}, the value 31 gives
     * "1f" with padding 2, which becomes "001f". The letters come out lowercase.
     */
    private static String toHex(byte[] array) throws NoSuchAlgorithmException {

        BigInteger bi = new BigInteger(1, array);
        String hex = bi.toString(16);
        int paddingLength = (array.length * 2) - hex.length();
        if (paddingLength > 0) {
            return String.format("%0" + paddingLength + "d", 0) + hex;
        } else {
            return hex;
        }
    }

    /**
     * Splits on single spaces and drops the empty pieces that runs of spaces produce, so "hello
     * world" becomes "Hello World"; only the first letter of each word changes. A null line throws
     * NullPointerException.
     */
    public static String capitalize(String line) {
        StringBuilder output = new StringBuilder();
        for (String word : line.split(" ")) {
            if (!word.isEmpty()) {
                output.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                output.append(" ");
            }
        }
        return output.toString().trim();
    }

    /**
     * Checks the Wi-Fi network itself rather than the active network, so this is true while Wi-Fi
     * is connected even if another network is the default.
     */
    public static boolean isWiFiConnected(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing setting defaults to 0, which reads as off.
     */
    public static boolean isFlightMode(Context context) {
        return Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON,
                0) != 0;
    }

    /**
     * Like isWiFiConnected, this checks the mobile network directly rather than whichever network
     * is active.
     */
    public static boolean isMobileNetWorkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * True if either the telephony registration or the active network reports roaming; a missing
     * TelephonyManager or the absence of an active network leaves that side false.
     */
    public static boolean isRoaming(Context context) {

        final TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean networkRoaming = false;
        boolean activeRoaming = false;
        if (tel != null) {
            networkRoaming = tel.isNetworkRoaming();
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            activeRoaming = networkInfo.isRoaming();
        }
        return networkRoaming || activeRoaming;
    }

    /**
     * Reports the user's data-roaming setting rather than whether the device is roaming now; a
     * missing setting means false.
     */
    public static boolean isRoamingOn(Context context) {
        return 0 != Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.DATA_ROAMING,
                0);
    }

    /**
     * Null or an empty array gives null rather than ""; otherwise each signature's toCharsString
     * hex form is joined with commas, in array order.
     */
    public static String signaturesToString(Signature[] signatures) {
        String signatureStr;
        if (signatures == null || signatures.length <= 0) {
            return null;
        }

        final int size = signatures.length;
        final String[] sStrings = new String[size];
        for (int i = 0; i < size; i++) {
            sStrings[i] = signatures[i].toCharsString();
        }

        signatureStr = TextUtils.join(",", sStrings);

        return signatureStr;
    }

    /**
     * Voice capable means telephony reports voice support or the CSC IMS MDM type read at class
     * load is "Softphone".
     */
    public static boolean isVoiceCapable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.isVoiceCapable()
                || "Softphone".equals(CSC_IMS_MDM_TYPE);
    }
}
