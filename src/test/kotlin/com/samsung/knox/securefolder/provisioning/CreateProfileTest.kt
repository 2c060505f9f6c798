package com.samsung.knox.securefolder.provisioning

import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelperCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The provisioning tasks create the profile on the stand-in device, which keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProfileCreatingUserManager::class, InstallingAppGlobals::class,
    ProfileOwnerDevicePolicyManager::class, ProfileStartingActivityManager::class, CredentialKeepingLockPatternUtils::class])
class CreateProfileTest {

    @Before
    fun setUp() {
        DeviceStandIns.install()
        GlobalContext.get().waitAllStartJobs()
        OtherProfileCalls.bindIfMissing()
    }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    @Test
    fun provisioningCreatesAndKeepsTheProfile() {
        val results = mutableListOf<String>()
        // Records each callback as text, so the number of calls and their kind can be checked
        // afterwards.
        val callback = object : ProvisioningHelperCallback {
            override fun creationSuccess(userId: Int) {
                results += "success $userId"
            }

            override fun creationFail(userId: Int) {
                results += "fail $userId"
            }
        }
        // The controller is awaited on the test thread before anything is checked.
        runBlocking { GlobalContext.get().get<ProvisioningHelper>().startProvisioningController(callback) }
        // Runs what the tasks posted to the main looper, so the callback has fired before the
        // checks.
        ShadowLooper.idleMainLooper()

        // Exactly one callback, whether success or fail.
        assertEquals(1, results.size)
        assertTrue(results[0], results[0].startsWith("success"))
        // The id is the text after the first space, e.g. "success 12" gives 12.
        val userId = results[0].substringAfter(' ').toInt()
        assertTrue(SemPersonaManager.isSecureFolderId(userId))
        // With no configuration pushed, the policy bundled with the app gives the profile its default apps.
        val persona = SemPersonaManager()
        assertTrue(persona.getSecureFolderPolicy("DefaultPackage", userId).containsAll(listOf("com.sec.android.app.camera", "com.samsung.android.calendar")))
        // Leaves the profile's DefaultPackage list empty once it has been checked.
        persona.setSecureFolderPolicy("DefaultPackage", emptyList(), userId)
    }
}
