package com.samsung.knox.securefolder.backupandrestore

import aidl.AccessTokenCallback
import aidl.AccessTokenService
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Environment
import android.os.UserHandle
import android.os.UserManager
import android.content.pm.UserInfo
import androidx.work.WorkManager
import cloudserver.LocalCloudServer
import com.samsung.knox.securefolder.DeviceStandIns
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowStatFs
import scspauth.ScspPreferencesHolder
import java.time.Duration

/**
 * The stand-in world of the backup and restore tests: the cloud server on this machine (its URL
 * set as the cloud SDK's base URL), a signed-in account and the account app's token service, the
 * the app's own Koin modules and WorkManager as the Application starts them.
 */
object BnrDevice {
    const val ACCOUNT_TYPE = "com.osp.app.signin"
    const val ACCESS_TOKEN = "account-token-1"
    val server = LocalCloudServer()

    /** The account app's token service: answers each token request with [ACCESS_TOKEN]. */
    class AccountService : Binder(), AccessTokenService {
        private val callbacks = mutableMapOf<String, AccessTokenCallback>()
        init {
            attachInterface(this, "com.solvalor.sa.aidl.ISAService")
        }
        override fun asBinder(): IBinder = this
        override fun registerCallback(clientID: String, clientSecret: String, packageName: String, callback: AccessTokenCallback): String {
            val code = "reg-${callbacks.size + 1}"
            callbacks[code] = callback
            return code
        }
        override fun requestAccessToken(requestID: Int, registrationCode: String?, data: Bundle): Boolean {
            val callback = callbacks[registrationCode] ?: return false
            callback.onReceiveAccessToken(requestID, true, Bundle().apply {
                putString("user_id", "user-1")
                putString("access_token", ACCESS_TOKEN)
                putString("cc", "US")
            })
            return true
        }
        override fun unregisterCallback(registrationCode: String?): Boolean = callbacks.remove(registrationCode) != null
    }

    fun setUp(): Application {
        val app = DeviceStandIns.install()
        // The Application loads the lazy modules in the background (the transfer parser, the
        // remote backup's delegator); the device is ready once they are in.
        GlobalContext.get().waitAllStartJobs()
        server.start()
        ScspPreferencesHolder.instance.accessToken.clear()
        shadowOf(AccountManager.get(app)).addAccount(Account("user@example.com", ACCOUNT_TYPE))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.solvalor.action.samsungaccount.REQUEST_SERVICE").setPackage(ACCOUNT_TYPE),
            ComponentName(ACCOUNT_TYPE, "$ACCOUNT_TYPE.AccountService"),
            AccountService()
        )
        // Free space on the device's storage, which the restore checks before it downloads.
        listOf(Environment.getExternalStorageDirectory(), app.externalCacheDir, app.filesDir).forEach {
            ShadowStatFs.registerStats(it, 1_000_000, 1_000_000, 1_000_000)
        }
        return app
    }

    /**
     * Plays the app's copy in the private profile (or back in the owner): the one process's
     * UserManager answers for user 0, so user 0 is given or denied the main-user flag.
     */
    fun playProfileSide(profile: Boolean) {
        val flags = UserInfo.FLAG_ADMIN or UserInfo.FLAG_FULL or UserInfo.FLAG_INITIALIZED
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UserManager::class.java))
            .addUser(0, "Owner", if (profile) flags else flags or UserInfo.FLAG_MAIN)
        DeviceStandIns.runAsUser(if (profile) DeviceStandIns.PROFILE else DeviceStandIns.OWNER)
    }

    fun tearDown() {
        server.stop()
    }

    /** Runs the main looper (where the app's view models and services post) until [done] holds. */
    fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean) = DeviceStandIns.runUntil(timeoutMs, Duration.ZERO, done)

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()
}

/**
 * The platform's start of a service in another user in the foreground (hidden, which Robolectric
 * leaves to the real code): recorded as a started service, as Robolectric records
 * startForegroundService. Used through @Config(shadows = [DeviceContextImpl::class]).
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class DeviceContextImpl : ShadowContextImpl() {
    @Implementation
    protected fun startForegroundServiceAsUser(service: Intent, user: UserHandle): ComponentName? =
        startForegroundService(service)
}
