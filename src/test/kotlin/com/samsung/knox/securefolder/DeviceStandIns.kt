package com.samsung.knox.securefolder

import android.app.Application
import android.app.KeyguardManager
import android.app.SemStatusBarManager
import android.app.SystemServiceRegistry
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.UserInfo
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import com.samsung.android.content.clipboard.SemClipboardManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRemoteContentManager
import com.samsung.android.knox.application.ApplicationPolicy
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.android.sepunion.SemEventDelegationManager
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowUserManager
import java.time.Duration

/**
 * The device's vendor system services, which Robolectric's platform does not have, installed from the stand-ins in
 * stubs/ so that the app's Context.getSystemService(name) (common/di/module/ServiceModule) finds them. The app asks
 * its Application context (Koin's androidContext), so they are installed there. Tests and the start command
 * (LaunchApp) call [install] first. None of them lifts the licence lock: a profile's isDeviceCompromised stays true.
 * The platform's cross-user routing of content://<userId>@authority calls is played by registering the app's own
 * providers under those authorities too; the launcher entries that the application policy renames are Robolectric's
 * package manager's. Tests and LaunchApp also need [DeviceUserManager] in their @Config shadows.
 */
object DeviceStandIns {
    const val OWNER = 0
    const val PROFILE = 150

    /** Vendor service names as the app looks them up, and their stand-ins. */
    private fun services(): Map<String, Any> = mapOf(
        "persona" to SemPersonaManager(),
        "sem_statusbar" to SemStatusBarManager(),
        "semclipboard" to SemClipboardManager(),
        "rcp" to SemRemoteContentManager(),
        "semeventdelegator" to SemEventDelegationManager(),
    )

    fun install(app: Application = RuntimeEnvironment.getApplication()): Application {
        val shadow = shadowOf(app)
        services().forEach { (name, service) ->
            shadow.setSystemService(name, service)
            registerForActivities(name, service)
        }
        routeCrossUserCalls(app)
        ApplicationPolicy.launcher = ApplicationPolicy.Launcher(::showOnLauncher)
        return app
    }

    /**
     * An activity's own context (e.g. the licence-locked screen's getSystemService("persona")) asks the platform's
     * service registry, which the Application's services above do not reach: the same stand-in is registered there,
     * as the platform registers its services while it boots.
     */
    private fun registerForActivities(name: String, service: Any) {
        val initializing = SystemServiceRegistry::class.java.getDeclaredField("sInitializing").apply { isAccessible = true }
        initializing.setBoolean(null, true)
        try {
            @Suppress("UNCHECKED_CAST")
            SystemServiceRegistry.registerStaticService(name, service.javaClass as Class<Any>, SystemServiceRegistry.StaticServiceProducerWithoutBinder { service })
        } finally {
            initializing.setBoolean(null, false)
        }
    }

    /** The launcher entries of [packageName] as the application policy sets them (null: the app's own name, icon). */
    private fun showOnLauncher(packageName: String, name: String?, icon: ByteArray?) {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        val entries = packageManager.queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS).map { it.activityInfo.name }
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).activities.filter { it.name in entries }.forEach { it.nonLocalizedLabel = name }
        shadowOf(packageManager).setUnbadgedApplicationIcon(packageName, icon?.let { BitmapDrawable(null, BitmapFactory.decodeByteArray(it, 0, it.size)) })
    }

    /** One process plays both users: a call to content://<userId>@authority reaches the app's provider. */
    private fun routeCrossUserCalls(app: Application) {
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers ?: return
        for (info in providers) {
            for (authority in info.authority.split(';')) {
                val provider = app.contentResolver.acquireContentProviderClient(authority)?.use { it.localContentProvider } ?: continue
                for (userId in listOf(OWNER, PROFILE)) ShadowContentResolver.registerProviderInternal("$userId@$authority", provider)
            }
        }
    }

    /** The device after setup: the private profile [PROFILE] (vendor flag 0x20000, initialized) next to the owner. */
    fun createProfile(app: Application = RuntimeEnvironment.getApplication()) {
        shadowOf(app.getSystemService(UserManager::class.java))
            .addUser(PROFILE, "Private Folder", 0x20000 or UserInfo.FLAG_PROFILE or UserInfo.FLAG_INITIALIZED)
        SemPersonaManager.addSecureFolderId(PROFILE)
        LockPatternUtilsWrapper.setLockCredential(app, PROFILE_PIN, null, PROFILE)
    }

    /** The profile's own lock, set during setup. */
    val PROFILE_PIN = LockPatternUtilsWrapper.Credential(3, "2580")

    /** The owner's screen lock (a PIN) on or off, as the platform and the device's lock settings report it. */
    fun ownerScreenLock(app: Application, on: Boolean) {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(on)
        val pin = LockPatternUtilsWrapper.Credential(3, "1234")
        if (on) LockPatternUtilsWrapper.setLockCredential(app, pin, null, OWNER)
        else LockPatternUtilsWrapper.setLockCredential(app, null, pin, OWNER)
    }

    fun removeProfile() {
        SemPersonaManager.removeSecureFolderId(PROFILE)
        LockPatternUtilsWrapper.setLockCredential(RuntimeEnvironment.getApplication(), null, PROFILE_PIN, PROFILE)
    }

    /**
     * Runs the main looper, its clock moved on by [step] each turn ([Duration.ZERO]: only what is due), while the app's
     * background threads work, until [done] or [timeoutMs] of real time have passed. Answers [done] at the end.
     */
    fun runUntil(timeoutMs: Long = 5_000, step: Duration = Duration.ofMillis(100), done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * Ends a test's app: runs the main looper until no coroutine worker has a task running (what the app launched in
     * the background, on the Koin-provided scopes or its dispatchers) for a few turns, at most [timeoutMs], then stops
     * Koin; so no work of the test reaches Koin after it is stopped or the next test's Koin.
     */
    fun stopApp(timeoutMs: Long = 10_000) {
        var quietTurns = 0
        runUntil(timeoutMs, Duration.ZERO) {
            val busy = Thread.getAllStackTraces().any { (thread, stack) ->
                thread.name.startsWith("DefaultDispatcher-worker") && stack.any { it.methodName == "executeTask" }
            }
            quietTurns = if (busy) 0 else quietTurns + 1
            quietTurns >= 3
        }
        stopKoin()
    }

    /** Plays the app's copy in [userId] (the one process serves both users under Robolectric). */
    fun runAsUser(userId: Int) {
        ShadowProcess.setUid(userId * 100000 + Process.myUid() % 100000)
    }
}

/**
 * The device's user service for UserManager.getUsers(excludeDying), which the app reads by reflection
 * (UserManagerWrapperImpl) and Robolectric's ShadowUserManager leaves to a service it does not have: the same users
 * as getUsers(). Used through @Config(shadows = [DeviceUserManager::class]).
 */
@Implements(UserManager::class)
class DeviceUserManager : ShadowUserManager() {
    @Implementation
    protected fun getUsers(excludeDying: Boolean): List<UserInfo> = getUsers()

    /** Answers for the user the process plays ([DeviceStandIns.runAsUser]), as each user's copy of the app asks for itself. */
    @Implementation
    override fun isMainUser(): Boolean = getUserInfo(UserHandle.myUserId())?.isMain == true
}
