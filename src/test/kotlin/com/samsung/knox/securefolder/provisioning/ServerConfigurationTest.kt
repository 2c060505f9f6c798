/*
 * Registers ConfigurationAgent as the provider of another installed package, announces actions to
 * ScaReceiver, and then polls WorkManager for the ScaWorker works this test caused. It checks
 * their state and output message, the file kept in the cache and the calls the agent received.
 * Shared state lives in ConfigurationAgent's companion and in the process-wide WorkManager. setUp
 * resets the first and takes a snapshot of the second. tearDown returns to the owner user, removes
 * the profile, empties both policy lists, cancels the tag's works and stops the app.
 */
package com.samsung.knox.securefolder.provisioning

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Base64
import androidx.core.os.bundleOf
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.DeviceUserManager
import com.samsung.knox.securefolder.provisioning.receiver.ScaReceiver
import com.samsung.knox.securefolder.provisioning.scpm.ScaWorker
import java.io.File
import java.io.FileNotFoundException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The device's configuration agent announces a new default configuration; ScaReceiver hands it to
 * ScaWorker, which fetches the file from the agent's provider (ScaHelperImpl) and keeps it in the app's cache.
 * The announcement's action holds a '-', which the build's aapt refuses in the manifest's filter, so the test
 * sends it to the receiver by component, as an explicit broadcast reaches it on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class ServerConfigurationTest {
    /**
     * The first access runs DeviceStandIns.install(), and setUp forces it before anything else;
     * kept and workManager both depend on it.
     */
    private val app: Application by lazy { DeviceStandIns.install() }
    private val configuration = "<configuration><default-packages/></configuration>"
    private val kept by lazy { File(app.cacheDir, "SecureFolderConfiguration.xml") }
    private val workManager by lazy { WorkManager.getInstance(app) }
    /** WorkManager is the process's one instance: works of earlier tests are not this test's. */
    private var earlier = emptySet<java.util.UUID>()

    /** The configuration agent, another app on the device: registers callers and hands out their file. */
    class ConfigurationAgent : ContentProvider() {
        // Kept static so the test can set the file and read the calls without a handle on the
        // provider instance the resolver uses.
        companion object {
            var file: File? = null
            val calls = mutableListOf<String>()
        }

        // Records each method name in order. "register" answers a status and a token,
        // "getLastError" answers another status with a code and a message, and every other method
        // answers status 1.
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            calls += method
            return when (method) {
                "register" -> bundleOf("status" to 1, "token" to "agent-token")
                "getLastError" -> bundleOf("status" to 2, "rcode" to 404, "rmsg" to "no configuration")
                else -> bundleOf("status" to 1)
            }
        }

        // With no file set, this throws FileNotFoundException naming the uri; the withoutAFile
        // test relies on that failure.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file ?: throw FileNotFoundException("$uri"), ParcelFileDescriptor.MODE_READ_ONLY)

        // The remaining provider operations answer nothing, because the worker is only expected to
        // use call and openFile.
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        // Touching app runs the install before waiting on Koin's start jobs.
        app
        GlobalContext.get().waitAllStartJobs()
        val agentPackage = "com.samsung.android.scpm"
        val info = ProviderInfo().apply {
            authority = "com.samsung.android.scpm.policy"
            packageName = agentPackage
            name = ConfigurationAgent::class.java.name
            // Exported so that a caller from the app's package may reach the provider.
            exported = true
        }
        // The owning package is installed before its provider is added, so the provider belongs to
        // a known package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = agentPackage
            applicationInfo = ApplicationInfo().apply { packageName = agentPackage }
        })
        shadowOf(app.packageManager).addOrUpdateProvider(info)
        // Creating the provider with this info attaches it under the authority, so resolver calls
        // reach ConfigurationAgent.
        Robolectric.buildContentProvider(ConfigurationAgent::class.java).create(info)
        // Cleared after creation and rewritten with the default configuration on every run. This
        // undoes tests that set the file to null or overwrite it with policies.
        ConfigurationAgent.calls.clear()
        ConfigurationAgent.file = File(app.filesDir, "agent-configuration.xml").apply { writeText(configuration) }
        // Ids of works left by earlier tests; works() filters them out.
        earlier = works().map { it.id }.toSet()
    }

    @After
    fun tearDown() {
        DeviceStandIns.runAsUser(DeviceStandIns.OWNER)
        DeviceStandIns.removeProfile()
        // Empty lists for both policy names, so policies applied by the profile tests do not leak
        // into later ones.
        listOf("DefaultPackage", "DisallowPackage").forEach { SemPersonaManager().setSecureFolderPolicy(it, emptyList(), DeviceStandIns.PROFILE) }
        // Cancels by tag so that still-enqueued works, such as the one from CLEAR_DATA, cannot run
        // during later tests.
        workManager.cancelAllWorkByTag(ScaWorker::class.java.name)
        DeviceStandIns.stopApp()
    }

    /**
     * Targets ScaReceiver by component, so delivery does not depend on the manifest's intent
     * filter.
     */
    private fun announce(action: String) =
        app.sendBroadcast(Intent(action).setComponent(ComponentName(app, ScaReceiver::class.java)))

    private fun announceUpdate() = announce("com.samsung.android.scpm.policy.UPDATE.securefolder-default-configuration")

    /**
     * get() blocks on WorkManager's future; the filter keeps only works that were not present at
     * setUp.
     */
    private fun works(): List<WorkInfo> =
        workManager.getWorkInfosByTag(ScaWorker::class.java.name).get().filter { it.id !in earlier }

    /** Runs the main looper (where the broadcast is delivered) until the works satisfy [done]. */
    private fun worksWhen(done: (List<WorkInfo>) -> Boolean): List<WorkInfo> {
        // Waits up to 20 s, idling the main looper and sleeping 20 ms each round. On timeout it
        // returns whatever exists, so the caller's assertions report the actual state.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = works()
            if (done(infos)) return infos
            Thread.sleep(20)
        }
        return works()
    }

    /** Waits until [count] configuration works exist and have all ended. */
    private fun finishedWorks(count: Int) = worksWhen { infos -> infos.size >= count && infos.all { it.state.isFinished } }

    @Test
    fun anAnnouncedConfigurationIsFetchedFromTheAgentAndKept() {
        // One work must succeed, the cache file must hold exactly the agent's text, and the agent
        // must have been asked for "getStatus".
        announceUpdate()
        val work = finishedWorks(1).single()
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        assertEquals(configuration, kept.readText())
        assertTrue(ConfigurationAgent.calls.contains("getStatus"))
    }

    @Test
    fun theSameConfigurationAnnouncedAgainIsNoChange() {
        announceUpdate()
        finishedWorks(1)
        // The timestamp is saved before the second announcement; an unchanged value shows the file
        // was not rewritten.
        val modified = kept.lastModified()
        announceUpdate()
        // Of the two finished works, picks the one that did not succeed; first throws if both
        // succeeded.
        val second = finishedWorks(2).first { it.state != WorkInfo.State.SUCCEEDED }
        assertEquals(WorkInfo.State.FAILED, second.state)
        assertEquals("updateConfiguration return false!", second.outputData.getString("ScaMessage"))
        assertEquals(modified, kept.lastModified())
    }

    @Test
    fun withoutAFileFromTheAgentNothingIsKept() {
        // With no file, openFile throws, so the work must fail and leave no cache file.
        ConfigurationAgent.file = null
        announceUpdate()
        assertEquals(WorkInfo.State.FAILED, finishedWorks(1).single().state)
        assertFalse(kept.exists())
    }

    @Test
    fun clearingTheAgentsDataRegistersAgainOnlyAMinuteLater() {
        // CLEAR_DATA must leave a single work still enqueued, and "register" must not have been
        // called yet.
        announce("com.samsung.android.scpm.policy.CLEAR_DATA")
        assertEquals(WorkInfo.State.ENQUEUED, worksWhen { it.isNotEmpty() }.single().state)
        assertFalse(ConfigurationAgent.calls.contains("register"))
    }

    /** In the profile's copy the announcement updates the policy: the fetched configuration is applied to the profile. */
    @Test
    fun inTheProfileTheFetchedConfigurationIsAppliedAsItsPolicy() {
        // The agent hands out the policies Base64-encoded. Both packages must end up in the
        // profile's lists under their element names.
        val policies = "<policies><DefaultPackage name=\"com.example.notes\"/><DisallowPackage name=\"com.example.games\"/></policies>"
        ConfigurationAgent.file!!.writeText(Base64.encodeToString(policies.toByteArray(), Base64.DEFAULT))
        // The profile is created and made the current user before the announcement, so the
        // announcement is handled in the profile's copy.
        DeviceStandIns.createProfile(app)
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        announceUpdate()
        val work = finishedWorks(1).single()
        assertEquals("UpdatePolicy work success.", work.outputData.getString("ScaMessage"))
        val persona = SemPersonaManager()
        assertEquals(listOf("com.example.notes"), persona.getSecureFolderPolicy("DefaultPackage", DeviceStandIns.PROFILE))
        assertEquals(listOf("com.example.games"), persona.getSecureFolderPolicy("DisallowPackage", DeviceStandIns.PROFILE))
    }

    /** Entries limited by product name: one allowed and one disallowed on this device's product. */
    @Test
    fun inTheProfileEntriesForThisProductAreAppliedByTheirAllowAndDisallow() {
        // The product name is overridden so that allow and disallow compare against it. notes,
        // allowed on this product, is kept; tips, disallowed on it, is dropped. That leaves only
        // notes in DefaultPackage.
        ShadowSystemProperties.override("ro.product.name", "exampleproduct")
        val policies = "<policies><DefaultPackage name=\"com.example.notes\" allow=\"exampleproduct\"/>" +
            "<DefaultPackage name=\"com.example.tips\" disallow=\"exampleproduct\"/></policies>"
        ConfigurationAgent.file!!.writeText(Base64.encodeToString(policies.toByteArray(), Base64.DEFAULT))
        DeviceStandIns.createProfile(app)
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        announceUpdate()
        assertEquals("UpdatePolicy work success.", finishedWorks(1).single().outputData.getString("ScaMessage"))
        assertEquals(listOf("com.example.notes"), SemPersonaManager().getSecureFolderPolicy("DefaultPackage", DeviceStandIns.PROFILE))
    }
}
