/*
 * Tests where the launcher entry sends a new or set-up user. Each case builds the entry activity
 * under Robolectric and reads the first activity it starts. Tests set up the device state through
 * the owner's screen lock and the private profile. They check three routes: the lock prompt with
 * no lock, setup with a lock but no profile, and the licence-locked screen once both exist, which
 * that screen then explains and closes.
 */
package com.samsung.knox.securefolder

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The launcher entry routes to the owner's screen-lock prompt, to setup, or (after setup) to the
 * licence-locked screen, since the device stand-in keeps the licence lock on; that screen says why, and OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class RouterTest {
    /**
     * Lazy, so the install happens in this test's Robolectric environment when setUp first touches
     * it.
     */
    private val app by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        app
        // Waits for Koin's background module loads, which the router needs before it decides.
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() {
        // Tests may have created a profile and set the owner's lock; both are undone before the
        // app stops.
        DeviceStandIns.removeProfile()
        ownerScreenLock(false)
        DeviceStandIns.stopApp()
    }

    /**
     * Null when the entry started nothing.
     */
    private fun launch(): String? = route()?.component?.className

    /** Opens the launcher entry; answers the intent of the screen it routes to. */
    private fun route(): Intent? {
        // The !! fails the test if the build has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs the entry through create, start and resume; its controller is not kept,
        // only the start it records.
        Robolectric.buildActivity(activityClass(intent), intent).setup()
        // Takes the first recorded start off Robolectric's queue, or null if there was none.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Class.forName gives an untyped class; buildActivity needs Class<Activity>, hence the
     * unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun ownerScreenLock(on: Boolean) = DeviceStandIns.ownerScreenLock(app, on)

    @Test
    fun withoutAnOwnerScreenLockItAsksForOne() {
        // No lock set and no profile: the first route.
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity", launch())
    }

    @Test
    fun withoutAProfileItStartsSetup() {
        ownerScreenLock(true)
        // A lock is set but no profile exists, so the router goes past the lock prompt.
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity", launch())
    }

    @Test
    fun afterSetupTheLicenceLockStopsItBeforeTheHomeScreen() {
        ownerScreenLock(true)
        DeviceStandIns.createProfile(app)
        assertEquals("com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity", launch())
    }

    @Test
    fun theLicenceLockedScreenSaysWhyAndOkClosesIt() {
        ownerScreenLock(true)
        DeviceStandIns.createProfile(app)
        // Reuses the routed intent, so the screen gets the extras the router gave it.
        val routed = route()!!
        val screen = Robolectric.buildActivity(activityClass(routed), routed).setup().get()
        assertEquals(app.getString(R.string.sf_locked_by_root_device),
            screen.findViewById<TextView>(R.id.textViewConfirmPassword).text.toString())
        // OK only finishes the screen; isFinishing is already true without running the looper.
        screen.findViewById<Button>(R.id.lock_btn_ok).performClick()
        assertTrue(screen.isFinishing)
    }
}
