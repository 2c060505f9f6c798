/*
 * Drives profile creation through ContainerCreationService on a Robolectric device whose user,
 * policy, activity and lock services are replaced by the shadows in @Config. Each test opens
 * ProvisioningActivity or sends the request broadcast, takes the service start the app recorded
 * and checks that it resolves to ContainerCreationService. It then runs the service and polls
 * until the screen finishes or the expected reply broadcast appears. Replies are read from the
 * broadcasts the app sent, filtered by action.
 */
package com.samsung.knox.securefolder.provisioning

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.UserInfo
import android.os.UserManager
import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.provisioning.setup.service.ContainerCreationService
import com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.Duration

/**
 * Creation from its screen: ProvisioningActivity has ContainerCreationService create the profile and finishes with
 * its result. Creation on request: the cloud client or the transfer app asks for the private area (broadcast REQUEST_CREATE_SFOLDER); the
 * receiver starts ContainerCreationService, which creates the profile in the background through the provisioning
 * tasks (on the device of CreateProfileTest) and answers the caller. The callers are other programs: the test
 * sends what they send and reads what they are sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProfileCreatingUserManager::class, InstallingAppGlobals::class,
    ProfileOwnerDevicePolicyManager::class, ProfileStartingActivityManager::class, CredentialKeepingLockPatternUtils::class])
class BackgroundCreationTest {
    private val app: Application by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        app
        // Waits for Koin's start jobs so the service finds its parts when it runs.
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    /**
     * Polls with no pause between checks, for up to 20 seconds by default.
     */
    private fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean) = DeviceStandIns.runUntil(timeoutMs, Duration.ZERO, done)

    /** The caller's broadcast; the receiver hands the creation to the service from a coroutine. */
    private fun request(requestPackage: String, timeoutMs: Long = 20_000): Intent? {
        app.sendBroadcast(Intent("com.samsung.android.intent.action.REQUEST_CREATE_SFOLDER").putExtra("REQUEST_PACKAGE", requestPackage))
        // The receiver starts the service from a coroutine, so the start can come after the
        // broadcast returns; this waits until one is recorded.
        runUntil(timeoutMs) { shadowOf(app).peekNextStartedService() != null }
        // Takes the start off the queue; the result is null if none came before the timeout.
        return shadowOf(app).nextStartedService
    }

    private fun cloudAnswers(): List<Intent> =
        shadowOf(app).broadcastIntents.filter { it.action == "com.samsung.android.intent.action.RESPONSE_CREATE_SFOLDER" }

    private fun runService(start: Intent): ContainerCreationService {
        // The platform resolves the implicit start (action and package) to the app's service.
        assertEquals(ContainerCreationService::class.java.name, app.packageManager.resolveService(start, 0)!!.serviceInfo.name)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(ContainerCreationService::class.java, start).create().startCommand(0, 1).get()
    }

    @Test
    fun theCreationScreenHasTheServiceCreateTheProfileAndReturnsToSetup() {
        val screen = Robolectric.buildActivity(ProvisioningActivity::class.java).setup().get()
        // Opening the screen is enough to start the service, with the plain creation action.
        val start = shadowOf(app).nextStartedService
        assertEquals("com.samsung.knox.securefolder.action.CREATION_START", start.action)
        runService(start)

        assertTrue(runUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("SetName", shadowOf(screen).resultIntent.getStringExtra("COMPLETE_SETUP_WORK"))
        // A creation from the screen must not send the cloud reply.
        assertTrue(cloudAnswers().isEmpty())
    }

    @Test
    fun theCloudClientsRequestCreatesTheProfileAndTheCloudAppIsToldItSucceeded() {
        val start = request("com.samsung.android.scloud")!!
        assertEquals("com.samsung.knox.securefolder.action.CREATION_START_BY_CLOUD_CLIENT", start.action)
        val service = runService(start)

        assertTrue(runUntil { cloudAnswers().isNotEmpty() })
        val answer = cloudAnswers().single()
        assertEquals("com.samsung.android.scloud", answer.`package`)
        // The reply goes to the caller's package and reports success; the default false means only
        // an explicit true passes.
        assertTrue(answer.getBooleanExtra("RESULT", false))
        val users = app.getSystemService(UserManager::class.java).users.map { it.id }
        // The user ids are the assertion's message, so a failure shows which users exist.
        assertTrue("$users", users.any { SemPersonaManager.isSecureFolderId(it) })
        // The service stops itself once it has answered.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun onAnOrganisationOwnedDeviceWithAWorkProfileTheCloudAppIsToldItFailed() {
        // Marks the device as organisation-owned with a managed profile, the case in which
        // creation is refused.
        shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager::class.java))
            .setOrganizationOwnedDeviceWithManagedProfile(true)
        val service = runService(request("com.samsung.android.scloud")!!)

        assertTrue(runUntil { cloudAnswers().isNotEmpty() })
        // The default is true, so only an explicit false passes.
        assertFalse(cloudAnswers().single().getBooleanExtra("RESULT", true))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theTransferAppsRequestCreatesTheProfileAndTheTransferIsToldItMayRestore() {
        val start = request("com.sec.android.easyMover")!!
        assertEquals("com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH", start.action)
        runService(start)

        // The transfer app is answered with a progress broadcast instead of the cloud reply.
        val progress = { shadowOf(app).broadcastIntents.filter { it.action == "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER" } }
        assertTrue(runUntil { progress().isNotEmpty() })
        assertEquals("com.sec.android.easyMover", progress().single().`package`)
        // The default is false, so only an explicit true passes.
        assertTrue(progress().single().getBooleanExtra("IsSecureFolderCreated", false))
        assertTrue(cloudAnswers().isEmpty())
    }

    @Test
    fun theProfilesCopyOfTheAppIgnoresTheRequest() {
        shadowOf(app.getSystemService(UserManager::class.java))
            .addUser(0, "Owner", UserInfo.FLAG_ADMIN or UserInfo.FLAG_FULL or UserInfo.FLAG_INITIALIZED)
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        // Running as the profile's user, the receiver starts no service, so after a shorter
        // 2-second wait request returns null.
        assertNull(request("com.samsung.android.scloud", timeoutMs = 2_000))
    }

    @Test
    fun aStartWithoutACreationActionStopsTheService() {
        // Started directly with an action that is not a creation action, bypassing the broadcast
        // and the resolve check.
        val service = Robolectric.buildService(ContainerCreationService::class.java, Intent("other")).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(cloudAnswers().isEmpty())
    }
}
