package com.samsung.knox.securefolder

import android.app.Activity
import android.app.KeyguardManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 1 and 13: the launcher entry routes to the owner's screen-lock prompt, to setup, or (after setup) to the
 * licence-locked screen, since the device stand-in keeps the licence lock on. Needs M3's switcher in the build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class RouterTest {
    private val app by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        app
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        ownerScreenLock(false)
        DeviceStandIns.stopApp()
    }

    private fun launch(): String? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        Robolectric.buildActivity(cls, intent).setup()
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    private fun ownerScreenLock(on: Boolean) = DeviceStandIns.ownerScreenLock(app, on)

    @Test
    fun withoutAnOwnerScreenLockItAsksForOne() {
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity", launch())
    }

    @Test
    fun withoutAProfileItStartsSetup() {
        ownerScreenLock(true)
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity", launch())
    }

    @Test
    fun afterSetupTheLicenceLockStopsItBeforeTheHomeScreen() {
        ownerScreenLock(true)
        DeviceStandIns.createProfile(app)
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.ContainerKLMSLockedActivity", launch())
    }
}
