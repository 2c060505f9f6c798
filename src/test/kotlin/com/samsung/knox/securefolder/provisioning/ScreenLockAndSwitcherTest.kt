/*
 * Runs SwitchController.createOrStartSecureFolder with a SwitcherAction that records the intents
 * it is asked to start and whether it completed. The request screen is then built from the first
 * recorded intent, and the round trip to the lock settings is played through Robolectric's
 * activity shadows. There is no setUp: each test starts with no owner screen lock. tearDown passes
 * null credentials for user 0 and turns the owner screen lock off before stopping the app, so a
 * lock set by one test does not carry into the next.
 */
package com.samsung.knox.securefolder.provisioning

import android.app.Activity
import android.content.Intent
import android.view.View
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.switcherchecker.SwitcherAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The router asks for a device screen lock before anything else; the request screen sends the user to the
 * system's lock settings (another program: the test answers for it) and, once a lock is set, back on the way.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenLockAndSwitcherTest {

    /**
     * Every intent the router asks to start, in order; started[0] is the request screen the later
     * steps build.
     */
    private val started = mutableListOf<Intent>()
    private var completed = false
    private val action = object : SwitcherAction {
        override fun actionStartActivity(intent: Intent) {
            started += intent
        }

        override fun onComplete() {
            completed = true
        }
    }

    @After
    fun tearDown() {
        LockPatternUtilsWrapper.setLockCredential(RuntimeEnvironment.getApplication(), null,
            null, 0)
        DeviceStandIns.ownerScreenLock(RuntimeEnvironment.getApplication(), false)
        DeviceStandIns.stopApp()
    }

    private fun route() {
        // The initiator extra put here is the value the tests expect back on the request screen's
        // intent and on the forwarded intent.
        val intent = Intent(Intent.ACTION_MAIN).putExtra("initiator", SetupInitiator.GENERAL.initiator)
        GlobalContext.get().get<SwitchController>().createOrStartSecureFolder(intent, action)
    }

    @Test
    fun withoutAScreenLockTheRouterOpensTheScreenLockRequest() {
        route()

        // Without a lock, the router completes after starting exactly one activity, the request
        // screen, and passes the initiator on.
        assertTrue(completed)
        assertEquals(1, started.size)
        assertEquals(SetSecureScreenLockActivity::class.java.name, started[0].component!!.className)
        assertEquals(SetupInitiator.GENERAL.initiator, started[0].getIntExtra("initiator", -1))
    }

    /** The request screen opens the system's lock settings; [lockSet] plays the user setting a lock there. */
    private fun requestScreenAfterSettings(lockSet: Boolean): SetSecureScreenLockActivity {
        route()
        // Needs route to have recorded the request intent first, because the screen is built from
        // started[0].
        val screen = Robolectric.buildActivity(SetSecureScreenLockActivity::class.java, started[0]).setup().get()
        // Tapping settings must start the lock settings for a result, with insecure options
        // hidden.
        screen.findViewById<View>(R.id.button_settings).performClick()
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.samsung.android.knox.intent.action.CHANGE_PASSWORD", settings.action)
        assertTrue(settings.getBooleanExtra("hide_insecure_options", false))
        // Drops what was started so far, so the later nextStartedActivity sees only what the
        // screen starts after the result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The lock is set before the result is delivered, as the user would do while in the
        // settings.
        if (lockSet) DeviceStandIns.ownerScreenLock(RuntimeEnvironment.getApplication(), true)
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null)
        // The screen's handling of the result may post to the main looper; idling here lets it run
        // before the checks.
        ShadowLooper.idleMainLooper()
        return screen
    }

    @Test
    fun onceALockIsSetTheRequestReturnsToWhereTheUserWasGoing() {
        val screen = requestScreenAfterSettings(lockSet = true)
        // With a lock set, the screen starts ACTION_MAIN again with the original initiator and
        // FLAG_ACTIVITY_CLEAR_TASK, then finishes.
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, back.action)
        assertEquals(SetupInitiator.GENERAL.initiator, back.getIntExtra("initiator", -1))
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun comingBackFromTheSettingsWithoutALockKeepsTheRequest() {
        val screen = requestScreenAfterSettings(lockSet = false)
        // Without a lock, nothing new is started and the screen stays open, so the user can try
        // again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
