/*
 * Builds each setup screen with Robolectric under the DeviceUserManager,
 * EnrolledFingerprintManager and CredentialKeepingLockPatternUtils shadows. The profile is created
 * in setUp, after the install and Koin's start jobs. Each test clicks the screen's buttons and
 * idles the main looper so posted work runs. It then checks what the screen started for a result,
 * its result code, whether it is finishing, and values read back from Koin-provided helpers or the
 * lock wrapper. Screens that lead to other programs are answered through receiveResult.
 */
package com.samsung.knox.securefolder.provisioning

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.DeviceStandIns.PROFILE
import com.samsung.knox.securefolder.DeviceUserManager
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.provisioning.setup.view.HideSecureFolderIntroductionActivity
import com.samsung.knox.securefolder.provisioning.setup.view.LockTypePreferenceActivity
import com.samsung.knox.securefolder.provisioning.setup.view.SetLockStateBehaviorActivity
import com.samsung.knox.securefolder.provisioning.setup.view.SetupSamsungAccountActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper

/**
 * Setup steps, each from its own screen on a device that has the private profile: fingerprints for the profile's
 * lock (LockTypePreferenceActivity), the behaviour when the profile is locked and the hide introduction after it,
 * and linking the account (the account app's sign-in screen is another program: the test answers for it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class, EnrolledFingerprintManager::class, CredentialKeepingLockPatternUtils::class])
class SetupStepsTest {
    /**
     * The first access runs DeviceStandIns.install(); setUp forces it before waiting on Koin.
     */
    private val app: Application by lazy { DeviceStandIns.install() }
    private val accountName = "user@example.com"

    @Before
    fun setUp() {
        app
        GlobalContext.get().waitAllStartJobs()
        DeviceStandIns.createProfile(app)
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /**
     * Fetches from the global Koin graph by type, using a named qualifier only when a name is
     * given.
     */
    private inline fun <reified T> koin(name: String? = null): T =
        GlobalContext.get().get(name?.let { named(it) })

    /**
     * setup() creates, starts and resumes the activity. The following idle lets work posted during
     * those steps run before the test looks at the screen.
     */
    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * Declares the fingerprint feature and sets one enrolled fingerprint on the shadow, so the
     * screen sees hardware with a fingerprint present.
     */
    private fun fingerprintEnrolled() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<EnrolledFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setDefaultFingerprints(1)
    }

    /**
     * Clicks the bottom bar and idles, so the click's posted work finishes before the assertions.
     */
    private fun LockTypePreferenceActivity.tapBottomButton() {
        findViewById<View>(R.id.bottom_bar_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun anEnrolledFingerprintIsOfferedAndBecomesASupplementOfTheProfileLock() {
        fingerprintEnrolled()
        // Setup reaches this screen before the profile has a lock of its own.
        LockPatternUtilsWrapper.setLockCredential(app, null, DeviceStandIns.PROFILE_PIN, PROFILE)
        val screen = start(LockTypePreferenceActivity::class.java)
        // With a fingerprint present, the screen starts the fingerprint lock settings for a result
        // right away, aimed at the profile through the USER_ID extra.
        val registration = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.samsung.android.settings.biometrics.fingerprint.FingerprintLockSettings", registration.component!!.className)
        assertEquals(PROFILE, registration.getIntExtra("android.intent.extra.USER_ID", -1))

        screen.tapBottomButton()
        // After the tap, the biometric state read for the profile is 1; without hardware, the same
        // read stays 0.
        assertEquals(1, LockPatternUtilsWrapper.getBiometricState(app, 1, PROFILE))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun withoutFingerprintHardwareTheBiometricsChoiceIsHiddenAndNoSupplementIsSet() {
        val screen = start(LockTypePreferenceActivity::class.java)
        // Without the fingerprint feature, nothing is started for a result and the biometrics
        // category is hidden.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        assertFalse(fragment.findPreference<androidx.preference.Preference>("pref_category_biometrics")!!.isVisible)

        screen.tapBottomButton()
        assertEquals(0, LockPatternUtilsWrapper.getBiometricState(app, 1, PROFILE))
    }

    @Test
    fun closingAllAppsWhenLockedIsStoredAndEndsTheStep() {
        val screen = start(SetLockStateBehaviorActivity::class.java)
        // Choosing close-all and confirming disables the background helper, stores true under the
        // behaviour preference, and finishes with RESULT_OK.
        screen.findViewById<View>(R.id.radio_button_close_all).performClick()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.bottom_button).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(koin<AllowBackgroundActivityWhileLockedHelper>().isEnabled())
        assertTrue(koin<Preference>("behavior_on_lock_state").getBoolean("behavior_on_lock_state", false))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun keepingAppsRunningLeadsToTheHideIntroductionWhichAllowsIt() {
        val screen = start(SetLockStateBehaviorActivity::class.java)
        // Keeping apps running is the choice made at first, and its button leads on.
        assertTrue(screen.findViewById<android.widget.RadioButton>(R.id.radio_button_allow_background).isChecked)
        // The default choice's button is labelled next and does not finish the screen; it starts
        // the hide introduction instead.
        assertEquals(app.getString(R.string.next), screen.findViewById<android.widget.TextView>(R.id.bottom_button).text.toString())
        screen.findViewById<View>(R.id.bottom_button).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(HideSecureFolderIntroductionActivity::class.java.name, next.component!!.className)
        assertFalse(screen.isFinishing)

        // The introduction is built from the very intent the behaviour screen asked to start.
        val intro = Robolectric.buildActivity(HideSecureFolderIntroductionActivity::class.java, next).setup().get()
        intro.findViewById<View>(R.id.bottom_button).performClick()
        ShadowLooper.idleMainLooper()
        // Confirming the introduction enables the background helper and answers RESULT_OK.
        assertTrue(koin<AllowBackgroundActivityWhileLockedHelper>().isEnabled())
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)

        // The introduction's answer ends the behaviour step too.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null)
        // Only after the introduction's result is handled does the behaviour screen finish.
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAccountOnTheDeviceIsLinkedToTheProfile() {
        // With an account of this type already on the device, the screen finishes at once with
        // RESULT_OK and records the account name for the container.
        shadowOf(AccountManager.get(app)).addAccount(Account(accountName, "com.osp.app.signin"))
        val screen = start(SetupSamsungAccountActivity::class.java)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(accountName, koin<SamsungAccountUtil>().containerSamsungAccount)
    }

    @Test
    fun withoutAnAccountTheAccountAppSignsInAndItsAnswerEndsTheStep() {
        val screen = start(SetupSamsungAccountActivity::class.java)
        // Without an account, the screen starts the sign-in popup for a result and stays open
        // until the answer arrives.
        val signIn = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.solvalor.action.samsungaccount.SIGNIN_POPUP", signIn.action)
        assertFalse(screen.isFinishing)

        // Even a cancelled sign-in ends the step: the screen finishes and passes RESULT_CANCELED
        // on.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_CANCELED, Intent())
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
