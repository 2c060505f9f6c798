/*
 * Drives registration, initialization and configuration fetching against a policy content
 * provider, reporting each outcome as a Boolean. Each public entry first checks that the provider
 * authority resolves, and returns false without further calls if it does not. The private steps
 * run on the IO dispatcher and call the ScaConfiguration with a method name and a Bundle. They
 * turn the reply into a data set, treat status 1 as success, and log failures to the provisioning
 * history; every result is also logged when the ObneNo detail flag is on. The only state shared
 * between calls is resultCode, which initialize writes and scaInitialize reads straight after to
 * decide whether to register before retrying.
 */
package com.samsung.knox.securefolder.provisioning.scpm

import android.content.Context
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log

import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.ext.string
import com.samsung.knox.securefolder.common.wrapper.ScaConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.TokenStoreWrapper

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import scaconfig.ScaConfiguration
import scaconfig.ScaFileDataSet
import scacore.ScaDataSet
import scacore.ScaLog

class ScaHelperImpl : KoinComponent, ScaHelper {
    private val tag = ScaHelperImpl::class.java.simpleName
    /**
     * Injected dependencies resolve from Koin on first access, not at construction, and history is
     * the instance registered under the provisioningHistory qualifier.
     */
    private val history: History by inject(named("provisioningHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val debugFeatures: ObneNo by inject()
    private val scaConfigurationUpdater: ScaConfigurationUpdater by inject()

    /**
     * Built once, on first use, from the lazily read appId below, so the configuration and its
     * context come from the Koin-provided Context.
     */
    private val scaConfiguration: ScaConfiguration by lazy {
        get<ScaConfigurationWrapper>().createScaConfiguration(appId)
    }
    private val appId: String by lazy {
        get<Context>().getString(R.string.secure_folder_app_id)
    }
    private val packageName: String by lazy {
        get<Context>().packageName
    }
    /**
     * Error code of the most recent initialize call, 0 after a success; scaInitialize reads it
     * right after a failed initialize, so nothing may call initialize between the two.
     */
    private var resultCode = 0

    private suspend fun getConfigurationFileDescriptor(): ParcelFileDescriptor? =
        withContext(dispatcherProvider.io) {
            val configuration = scaConfiguration
            val context = configuration.context
            val logTag = configuration.tag
            Log.i(logTag, "getConfiguration : securefolder-default-configuration")
            var descriptor: ParcelFileDescriptor? = null
            // With no descriptor, the last-error reply is logged and converted without a file;
            // otherwise the status reply is paired with the opened descriptor, so the result can
            // carry a descriptor only in that case.
            val result: ScaFileDataSet = try {
                descriptor = configuration.openConfigurationFile()
                val extras = Bundle()
                if (descriptor == null) {
                    val error = configuration.call("getLastError", context.packageName, extras)
                    ScaLog.e(
                        logTag,
                        "cannot get new policy : " + error.getInt("rcode") + ", " + error.getString("rmsg")
                    )
                    ScaFileDataSet.fromBundle(error, null)
                } else {
                    ScaFileDataSet.fromBundle(
                        configuration.call("getStatus", context.packageName, extras),
                        descriptor
                    )
                }
            } catch (e: Exception) {
                // Any exception, including one thrown while opening the file, becomes a failure
                // data set, so the status check below handles it like a refused call.
                ScaLog.e(logTag, "cannot get new policy : " + e.message)
                ScaFileDataSet.fromException(e)
            }
            if (debugFeatures.loggingSCADetail) {
                history.i(tag, "getConfigurationFileDescriptor() - ${result.string()}")
            }
            // status 1 means success
            if (result.status == 1) {
                // The opened descriptor is handed to the caller; it is not closed here.
                result.descriptor
            } else {
                // Every other outcome, an exception included, closes whatever was opened.
                runCatching { descriptor?.close() }
                history.e(
                    tag,
                    "getConfigurationFileDescriptor() - fail!!, ${result.string()}"
                )
                null
            }
        }

    private suspend fun getToken(): String =
        withContext(dispatcherProvider.io) {
            // The token is looked up by appId; an empty result makes scaInitialize stop early and
            // lets scaRegister go on to register.
            val token = get<TokenStoreWrapper>().load(appId)
            if (debugFeatures.loggingSCADetail) {
                history.i(tag, "getToken() - token[$token]")
            }
            token
        }

    private suspend fun initialize(): Boolean =
        withContext(dispatcherProvider.io) {
            val configuration = scaConfiguration
            val receiverPackageName = packageName
            val context = configuration.context
            val logTag = configuration.tag
            Log.i(logTag, "initialize : " + configuration.appId)
            val result: ScaDataSet = try {
                val extras = Bundle()
                extras.putString("receiverPackageName", receiverPackageName)
                // getPackageInfo with flags 0 throws when the package is not found, and the catch
                // below turns that into a failed initialize.
                extras.putString(
                    "version",
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                )
                ScaFileDataSet.fromBundle(configuration.call("initialize", context.packageName, extras), null)
            } catch (e: Exception) {
                ScaLog.e(logTag, "cannot register package : " + e.message)
                ScaFileDataSet.fromException(e)
            }
            if (debugFeatures.loggingSCADetail) {
                history.i(tag, "initialize() - ${result.string()}")
            }
            // Cleared before the check, so a success never leaves an earlier error code behind for
            // scaInitialize to read.
            resultCode = 0
            if (result.status == 1) {
                true
            } else {
                resultCode = result.errorCode
                history.e(tag, "initialize() - fail!!, ${result.string()}")
                false
            }
        }

    private suspend fun isAvailable() =
        withContext(dispatcherProvider.io) {
            // resolveContentProvider returns null when no installed provider has this authority,
            // and that makes every public entry return false.
            scaConfiguration.context.packageManager.resolveContentProvider(
                "com.samsung.android.scpm.policy",
                0
            ) != null
        }

    private suspend fun register(): Boolean =
        withContext(dispatcherProvider.io) {
            val configuration = scaConfiguration
            val context = configuration.context
            val logTag = configuration.tag
            val scaAppId = configuration.appId
            Log.i(logTag, "register : $scaAppId")
            val result: ScaDataSet = try {
                val extras = Bundle()
                extras.putString("packageName", context.packageName)
                val response = configuration.call("register", "", extras)
                // The token is stored even when it is null or empty; the log line only reports
                // whether a non-empty one arrived.
                val token = response.getString("token")
                Log.d(logTag, "register token received : ${!token.isNullOrEmpty()}")
                // Written to a private (mode 0) preferences file under the appId plus _token key;
                // apply commits asynchronously, so a read immediately afterwards is not guaranteed
                // to see it on disk.
                context.getSharedPreferences("scpm.token.store", 0).edit()
                    .putString(scaAppId + "_token", token).apply()
                ScaDataSet.fromBundle(response)
            } catch (e: Exception) {
                Log.e(logTag, "cannot register package : " + e.message)
                // Status 2 is not the success status 1, so any exception here makes register
                // return false.
                ScaDataSet(2, 90000000, "There is an exception, please check  { " + e.message + "}")
            }
            if (debugFeatures.loggingSCADetail) {
                history.i(tag, "register() - ${result.string()}")
            }
            if (result.status == 1) {
                true
            } else {
                history.e(tag, "register() - fail!!, ${result.string()}")
                false
            }
        }

    /**
     * Registers whenever the provider resolves, without the stored-token check that scaRegister
     * makes first.
     */
    override suspend fun scaClearData(): Boolean =
        if (!isAvailable()) {
            history.e(tag, "scaRegister() - isAvailable is false, return!")
            false
        } else {
            register().also { result ->
                history.i(tag, "scaRegister() - success[${result}]")
            }
        }

    override suspend fun scaInitialize(): Boolean =
        if (!isAvailable()) {
            history.e(tag, "scaInitialize() - isAvailable is false, return!")
            false
        } else if (getToken().isEmpty()) {
            history.e(tag, "scaInitialize() - token is empty, return!")
            false
        } else if (initialize()) {
            history.i(tag, "scaInitialize() - success")
            true
        } else {
            // 80100000 is the token error code: register again before retrying
            if (resultCode == 80100000) {
                history.i(tag, "scaInitialize() - token error!, retry to register")
                register()
            }
            // The retry runs whatever the error code was, and the result of register above is not
            // checked: a first failure with code 80100000 leads to register then initialize, while
            // any other code leads to a second initialize alone.
            initialize().also { result ->
                history.i(tag, "scaInitialize() - retry result[${result}]")
            }
        }

    override suspend fun scaRegister(): Boolean =
        if (!isAvailable()) {
            history.e(tag, "scaRegister() - isAvailable is false, return!")
            false
        } else if (getToken().isNotEmpty()) {
            history.d(tag, "scaRegister() - token is not empty, return!")
            true
        } else {
            register().also { result ->
                history.i(tag, "scaRegister() - success[${result}]")
            }
        }

    override suspend fun updateConfiguration(): Boolean =
        if (!isAvailable()) {
            history.e(tag, "updateConfiguration() - isAvailable is false, return!")
            false
        } else {
            // A descriptor comes back only for status 1; it then goes to the updater, whose result
            // becomes the return value, while a null descriptor makes the call return false.
            getConfigurationFileDescriptor()?.let { fileDescriptor ->
                scaConfigurationUpdater.updateConfigurationFileFromSca(fileDescriptor).also { result ->
                    history.i(tag, "updateConfiguration() - success[${result}]")
                }
            } ?: run {
                history.e(tag, "updateConfiguration() - fileDescriptor is null, return!")
                false
            }
        }
}
