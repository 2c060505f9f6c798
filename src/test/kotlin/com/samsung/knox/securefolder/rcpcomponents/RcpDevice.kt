package com.samsung.knox.securefolder.rcpcomponents

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.UserManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRemoteContentManager
import com.samsung.knox.securefolder.common.helper.AbstractApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.waitAllStartJobs
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The stand-in device of the file-move tests: a private profile (user 150) next to the owner
 * (user 0), the cross-profile file service, free storage, and device storage under [root].
 */
object RcpDevice {
    const val OWNER = 0
    const val PROFILE = 150
    const val AUTHORITY = "com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider"

    fun setUp(root: File): Application {
        val app = RuntimeEnvironment.getApplication()
        SemRemoteContentManager.storageRoot = root
        shadowOf(app).setSystemService("rcp", SemRemoteContentManager())
        shadowOf(app).setSystemService("persona", SemPersonaManager())
        shadowOf(app.getSystemService(UserManager::class.java)).addUser(PROFILE, "Private Folder", 0x20000)
        SemPersonaManager.addSecureFolderId(PROFILE)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
        // Library manifests are not merged into this build, so WorkManager is set up here.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().build())
        // The platform routes content://<userId>@authority to that user's copy of the provider; in one
        // process both users' calls reach the same provider.
        val provider = ShadowContentResolver.getProvider(Uri.parse("content://$AUTHORITY"))
        ShadowContentResolver.registerProviderInternal("$OWNER@$AUTHORITY", provider)
        ShadowContentResolver.registerProviderInternal("$PROFILE@$AUTHORITY", provider)
        // The app's name and icon come from the launcher part's binding in the whole app.
        loadKoinModules(module {
            factory<ApplicationInfoUtil> {
                object : AbstractApplicationInfoUtil() {
                    override fun getDefaultAppNameResId() = R.string.sf_half_app_name
                    override fun getShortcutActivityPath() = ""
                    override fun initIconList() {}
                }
            }
            // The calls to the other copy of the app (analytics, folder preference) are bound by the
            // app's wiring module; here they reach no one.
            factory<CrossProfileCaller> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CrossProfileCaller::class.java)) { _, method, _ ->
                    if (method.returnType == Bundle::class.java) Bundle() else null
                } as CrossProfileCaller
            }
        })
        GlobalContext.get().waitAllStartJobs()
        return app
    }

    /** Lets the file-operation work end before the test's app and Koin go away. */
    fun tearDown() {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        runUntil { workManager.getWorkInfosByTag("FileOperationWorker").get().all { it.state.isFinished } }
        SemPersonaManager.removeSecureFolderId(PROFILE)
    }

    /** Writes a file at a device path and returns where it lives on this machine. */
    fun file(devicePath: String, text: String): File =
        SemRemoteContentManager.hostFile(devicePath).apply {
            parentFile?.mkdirs()
            writeText(text)
        }

    fun at(devicePath: String): File = SemRemoteContentManager.hostFile(devicePath)

    /** content://<userId>@authority, the form the two copies of the app call each other with. */
    fun providerUri(userId: Int): Uri = Uri.parse("content://$userId@$AUTHORITY")

    fun moveBundle(task: String, src: Int, dest: Int, vararg paths: String) = Bundle().apply {
        putString("task", task)
        putInt("srcContainerId", src)
        putInt("destContainerId", dest)
        putStringArrayList("srcFilePaths", arrayListOf(*paths))
        putStringArrayList("destFilePaths", arrayListOf(*paths))
        putInt("fileCount", paths.size)
        putInt("requestApp", 4)
    }

    /** Runs the main looper (and its delayed tasks) while the worker's threads work, until done. */
    fun runUntil(seconds: Long = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
