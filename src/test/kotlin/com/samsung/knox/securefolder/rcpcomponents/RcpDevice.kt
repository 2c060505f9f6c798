package com.samsung.knox.securefolder.rcpcomponents

import android.app.Application
import com.samsung.knox.securefolder.DeviceStandIns
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.UserManager
import androidx.work.WorkManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRemoteContentManager
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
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
        val app = DeviceStandIns.install()
        SemRemoteContentManager.storageRoot = root
        shadowOf(app.getSystemService(UserManager::class.java)).addUser(PROFILE, "Private Folder", 0x20000)
        SemPersonaManager.addSecureFolderId(PROFILE)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000)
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
    fun runUntil(seconds: Long = 30, done: () -> Boolean) = DeviceStandIns.runUntil(seconds * 1000, Duration.ofMillis(200), done)
}
