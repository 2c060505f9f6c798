/*
 * Activates the cloud SDK client for an app, clears the SDK's stored state, and returns a device
 * id. activate creates u5.b_2 from its arguments and does nothing but log while the stored
 * expire_date lies in the future. Otherwise it picks ACTIVATE_V6 or ACTIVATE_V6_WITH_DVC_ID, fills
 * ContentValues with push, package, OS and telephony fields (plus device ids for the first
 * request), and hands them with a callback to activator.b. The preferences file
 * samsungcloudsdk.preferences and the static strings in x5.a_2 are shared with clear, which
 * empties both so the next activate starts from scratch.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import bb.b0_2

import com.samsung.knox.common.debug.dump.History

import dc.a_2

import q5.c_2

import java.io.File

class SamsungCloudWrapperImpl : SamsungCloudWrapper, a_2 {

    /**
     * Simple class name, used as the tag of the history entry written by clear.
     */
    private val tag: String by lazy { this.javaClass.simpleName }

    // Dependencies are resolved lazily from the Koin root scope
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, Context::class, null) as Context
    }
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Looked up with a qualifier built from backupRestoreHistory, so this resolves the History
        // registered under that name.
        getKoin().a.d.a(null, History::class, b0_2.N("backupRestoreHistory")) as History
    }

    @Throws(y5.a_2::class)
    override fun activate(appId: String, appName: String, countryCode: String, apiClient: r5.a_2) {
        // Later steps read the client context and push fields from activator.a, not from the
        // arguments directly.
        val activator = u5.b_2(context, appId, appName, countryCode, apiClient)
        val sharedPreferences =
            (activator.a.j as Context).getSharedPreferences("samsungcloudsdk.preferences", 0)
        // A missing key reads as -1, which is always before now, so a first run goes on to send a
        // request. A stored expire_date later than now skips sending entirely.
        if (sharedPreferences.getLong("expire_date", -1) > System.currentTimeMillis()) {
            s5.a_2.c("b", "No expire")
        } else if (u5.b_2.d.contains((activator.a.j as Context).packageName) || TextUtils.isEmpty(
                activator.a.k as String?
            )
        ) {
            val request = c_2()
            val clientInfo = activator.a
            val clientContext = clientInfo.j as Context
            request.a = clientInfo
            request.b = "ACTIVATE_V6"
            val contentValues = ContentValues()
            // Push fields are put only when non-null, so a missing value leaves its key out rather
            // than storing null.
            val pushToken = clientInfo.e as String?
            if (pushToken != null) {
                contentValues.put("pushToken", pushToken)
            }
            val pushType = clientInfo.h as String?
            if (pushType != null) {
                contentValues.put("pushType", pushType)
            }
            val pushAppId = clientInfo.b as String?
            if (pushAppId != null) {
                contentValues.put("pushAppId", pushAppId)
            }
            // These defaults are sent as they are if the lookup throws NameNotFoundException or
            // returns null.
            var packageVersion = "NONE"
            var packageVersionCode: Long = 0
            try {
                val packageManager = clientContext.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(clientContext.packageName, 0)
                if (packageInfo != null) {
                    packageVersion = packageInfo.versionName
                    packageVersionCode = packageInfo.longVersionCode
                }
            } catch (unused: PackageManager.NameNotFoundException) {
            }
            contentValues.put("packageVersion", packageVersion)
            contentValues.put("packageVersionCode", packageVersionCode)
            val telephonyManager =
                clientContext.getSystemService("phone") as TelephonyManager
            contentValues.put("osType", "1")
            // Any phone type other than 0, the TelephonyManager value for no phone, gives 01. A
            // device with no phone radio gives 03.
            contentValues.put(
                "deviceType",
                if (telephonyManager.phoneType != 0) "01" else "03"
            )
            contentValues.put("osVersion", Build.VERSION.RELEASE)
            // Android gives each user a uid range of 100000, so the quotient is the user id. For
            // example, uid 1010123 gives 10, and an app of the main user gives 0.
            contentValues.put(
                "osUserModeNumber",
                android.os.Process.myUid() / 100000
            )
            contentValues.put("model", Build.MODEL)
            contentValues.put("mnc", m3.f_2.k(clientContext))
            contentValues.put("mcc", m3.f_2.j(clientContext))
            contentValues.put("csc", m3.f_2.i(clientContext))
            // If pdid cannot be produced, the failure aborts activation only for the package
            // checked below. Other callers send the request without pdid.
            try {
                contentValues.put("pdid", x5.a_2.d(clientContext))
            } catch (e: y5.a_2) {
                if (clientContext.packageName == "com.samsung.knox.securefolder") {
                    throw e
                }
            }
            // Client device id: cached in memory, then in preferences, otherwise derived from the Android id
            if (TextUtils.isEmpty(x5.a_2.b)) {
                // The lock on x5.a_2.g lets only one thread read the preference or derive and save
                // a new value. The inner check stops a thread that waited on the lock from doing
                // it again.
                synchronized(x5.a_2.g) {
                    if (TextUtils.isEmpty(x5.a_2.b)) {
                        x5.a_2.b = clientContext.getSharedPreferences("samsungcloudsdk.preferences", 0)
                            .getString("client_device_id", "")
                        if (x5.a_2.b.isEmpty()) {
                            val androidId =
                                Settings.Secure.getString(clientContext.contentResolver, "android_id")
                            val clientDeviceId = x5.a_2.a(
                                if (clientContext.packageName == "com.samsung.knox.securefolder") {
                                    androidId + "secure-folder"
                                } else {
                                    androidId
                                }
                            )
                            x5.a_2.b = clientDeviceId
                            // Saving the value keeps cdid the same across process restarts until
                            // clear removes it.
                            clientContext.getSharedPreferences("samsungcloudsdk.preferences", 0).edit()
                                .putString("client_device_id", clientDeviceId).apply()
                        }
                    }
                }
            }
            contentValues.put("cdid", x5.a_2.b)
            request.d = contentValues

            // The callback wraps the activator with 1 here and with 0 in the other branch, then
            // activator.b.a receives the request together with that callback.
            val apiCallback = m3.c_2()
            apiCallback.g = u5.a_2(activator, 1)
            activator.b.a(request, apiCallback)
        } else {
            val request = c_2()
            val clientInfo = activator.a
            val clientContext = clientInfo.j as Context
            request.a = clientInfo
            // This request leaves out osUserModeNumber, pdid and cdid. Its other fields are built
            // as in the branch above.
            request.b = "ACTIVATE_V6_WITH_DVC_ID"
            val contentValues = ContentValues()
            val pushToken = clientInfo.e as String?
            if (pushToken != null) {
                contentValues.put("pushToken", pushToken)
            }
            val pushType = clientInfo.h as String?
            if (pushType != null) {
                contentValues.put("pushType", pushType)
            }
            val pushAppId = clientInfo.b as String?
            if (pushAppId != null) {
                contentValues.put("pushAppId", pushAppId)
            }
            var packageVersion = "NONE"
            var packageVersionCode: Long = 0
            try {
                val packageManager = clientContext.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(clientContext.packageName, 0)
                if (packageInfo != null) {
                    packageVersion = packageInfo.versionName
                    packageVersionCode = packageInfo.longVersionCode
                }
            } catch (unused: PackageManager.NameNotFoundException) {
            }
            contentValues.put("packageVersion", packageVersion)
            contentValues.put("packageVersionCode", packageVersionCode)
            val telephonyManager =
                clientContext.getSystemService("phone") as TelephonyManager
            contentValues.put("osType", "1")
            contentValues.put(
                "deviceType",
                if (telephonyManager.phoneType != 0) "01" else "03"
            )
            contentValues.put("osVersion", Build.VERSION.RELEASE)
            contentValues.put("model", Build.MODEL)
            contentValues.put("mnc", m3.f_2.k(clientContext))
            contentValues.put("mcc", m3.f_2.j(clientContext))
            contentValues.put("csc", m3.f_2.i(clientContext))
            request.d = contentValues

            val apiCallback = m3.c_2()
            apiCallback.g = u5.a_2(activator, 0)
            activator.b.a(request, apiCallback)
        }
    }

    /**
     * Clearing the whole file also removes expire_date and client_device_id, so the next activate
     * will not skip and will store a new cdid.
     */
    override fun clear() {
        s5.a_2.c("a", "Clear preference")
        val preferences = context.getSharedPreferences("samsungcloudsdk.preferences", 0)
        val editor = preferences.edit()
        editor.clear()
        editor.apply()
        // Blanking x5.a_2.b makes the next activate fail its in-memory check, so it re-reads the
        // now empty preference instead of reusing the old id.
        x5.a_2.a = ""
        x5.a_2.b = ""
        x5.a_2.c = ""
        x5.a_2.d = ""

        // Each cache file named in p5.a_2.a is deleted if present. Any throwable is swallowed so
        // the remaining files are still tried.
        p5.a_2.a.forEach { fileName ->
            val f = File(context.cacheDir, fileName)
            try {
                if (f.exists()) {
                    f.delete()
                }
            } catch (ignored: Throwable) {
            }
        }

        // Writes a clear() entry, tagged with the class name, to the backupRestoreHistory history.
        history.i(tag, "clear()")
    }

    /**
     * Delegates to x5.a_2.c with the context resolved from Koin.
     */
    override fun getDeviceId(): String {
        return x5.a_2.c(context)
    }
}
