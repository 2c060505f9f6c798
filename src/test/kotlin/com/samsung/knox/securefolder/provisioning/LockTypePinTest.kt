/*
 * Drives the PinStateContext from Koin through a listener that records the completed PIN, the
 * next-button state, the state name and the header. It then passes the PIN to
 * LockTypePreferenceActivityViewModel.configureCredential and reads back the profile's stored
 * credential type through LockPatternUtilsWrapper. setUp installs the device, creates the profile
 * and waits for Koin's start jobs before any test fetches from GlobalContext. tearDown removes the
 * profile before stopping the app. The whole class runs under the
 * CredentialKeepingLockPatternUtils shadow.
 */
package com.samsung.knox.securefolder.provisioning

import android.app.Activity
import android.content.Intent
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockTypePreferenceActivityViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The PIN is entered twice, a wrong or empty PIN is refused, and the PIN becomes the profile's lock. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CredentialKeepingLockPatternUtils::class])
class LockTypePinTest {

    /**
     * Stays null until the context calls complete, so assertNull here shows that no PIN was
     * accepted. JUnit builds a new instance for each test, so every test starts from null.
     */
    private var completedPin: String? = null
    /**
     * Starts as true, so assertFalse(nextEnabled) only passes if the context really called
     * updateNextEnable(false).
     */
    private var nextEnabled = true
    /**
     * Holds the last state name reported, for example "CONFIRM_WRONG" after a second entry that
     * differs from the first.
     */
    private var state = ""
    private var header = ""
    /**
     * Only complete, updateHeaderText, updateNextEnable and updatePinState record anything; the
     * other callbacks do nothing because no test checks them.
     */
    private val listener = object : PinStateContextListener {
        override fun complete(pin: String) {
            completedPin = pin
        }
        override fun showCurrentPin(pin: String) = Unit
        override fun updateHeaderText(text: String) {
            header = text
        }
        override fun updateNextEnable(enable: Boolean) {
            nextEnabled = enable
        }
        override fun updatePinState(stateName: String) {
            state = stateName
        }
        override fun updateVisibilityForConfirmWithoutTapOk(enable: Boolean) = Unit
        override fun updateAllSelectionOnPin(allSelection: Boolean) = Unit
        override fun emptyPinText() = Unit
        override fun updateRightButtonText(text: String) = Unit
    }

    @Before
    fun setUp() {
        DeviceStandIns.install()
        DeviceStandIns.createProfile()
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /**
     * Koin builds the context with this test's listener as its parameter, and start(null) runs
     * before the context is handed back, so each test begins from the context's initial state.
     */
    private fun pinContext(): PinStateContext =
        GlobalContext.get().get<PinStateContext> { parametersOf(listener) }.also { it.start(null) }

    /** The credential is stored on the IO dispatcher; the result comes back on the main thread. */
    private fun awaitResult(viewModel: LockTypePreferenceActivityViewModel) {
        // Polls up to 100 times with 20 ms sleeps, about 2 s in all. Each round idles the main
        // looper so values posted from the IO dispatcher reach the LiveData. It returns as soon as
        // either success or error is set. On timeout it returns silently, and the test's own
        // assertNotNull then fails.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (viewModel.configureCredentialSuccess.value != null || viewModel.configureCredentialError.value != null) return
            Thread.sleep(20)
        }
    }

    /**
     * Plays typing the PIN and then tapping next, in that order, because next acts on the text set
     * just before it.
     */
    private fun enter(context: PinStateContext, pin: String) {
        context.changeText(pin)
        context.next()
    }

    @Test
    fun aPinEnteredTwiceBecomesTheProfileLock() {
        val context = pinContext()
        // The first entry starts the confirm step; the second, identical entry makes the context
        // call complete with "1357".
        enter(context, "1357")
        enter(context, "1357")
        assertEquals("1357", completedPin)

        val viewModel = LockTypePreferenceActivityViewModel()
        // The same lock type value as in the cancelled test. The only difference between the two
        // tests is the result code passed to configureCredential.
        viewModel.setLockType(2)
        // The PIN travels in the intent's "password" extra, just as the lock screen would hand it
        // back.
        viewModel.configureCredential(Activity.RESULT_OK, false, false, Intent().putExtra("password", completedPin))
        awaitResult(viewModel)

        assertNotNull(viewModel.configureCredentialSuccess.value)
        // The expected stored type after a successful store; the cancelled test checks that this
        // value does not change.
        assertEquals(3, LockPatternUtilsWrapper.getStoredCredentialType(DeviceStandIns.PROFILE))
    }

    @Test
    fun anEmptyPinIsRefused() {
        val context = pinContext()
        // Empty text must disable next. next() is still pressed, and then a further empty entry
        // follows, to show that neither path reaches complete.
        context.changeText("")
        assertFalse(nextEnabled)
        context.next()
        enter(context, "")
        assertNull(completedPin)
    }

    @Test
    fun aSecondPinThatDiffersIsRefusedUntilItMatches() {
        val context = pinContext()
        enter(context, "1357")
        // A second PIN that differs must not complete, and it leaves the context in CONFIRM_WRONG.
        enter(context, "2468")
        assertNull(completedPin)
        assertEquals("CONFIRM_WRONG", state)

        // Matching the first PIN after the mismatch completes, so the first entry is kept across
        // the wrong confirmation.
        enter(context, "1357")
        assertEquals("1357", completedPin)
    }

    @Test
    fun aCancelledLockScreenStoresNothing() {
        // Reads the type before the call, so the check does not depend on what earlier setup
        // stored.
        val before = LockPatternUtilsWrapper.getStoredCredentialType(DeviceStandIns.PROFILE)
        val viewModel = LockTypePreferenceActivityViewModel()
        viewModel.setLockType(2)
        // RESULT_CANCELED together with a password extra must end in configureCredentialError and
        // store nothing.
        viewModel.configureCredential(Activity.RESULT_CANCELED, false, false, Intent().putExtra("password", "1357"))
        awaitResult(viewModel)

        assertNotNull(viewModel.configureCredentialError.value)
        assertEquals(before, LockPatternUtilsWrapper.getStoredCredentialType(DeviceStandIns.PROFILE))
    }
}
