/*
 * Drives the setup wizard and its screens under Robolectric. For each step it checks which screen
 * the wizard starts next, and which dialog a refused or failed step shows. setUp installs the app
 * and waits for Koin's start jobs. It then marks the device provisioned and its user setup
 * complete, and gives the data directory 1,000,000 free blocks, so every pre-check passes unless a
 * test overrides one of those values before calling setup(). The wizard is walked by popping each
 * started intent with nextStartedActivity and answering it through stepDone, so steps must be
 * answered in the order the wizard started them. Dialog text is read back from ShadowDialog's
 * latest dialog.
 */
package com.samsung.knox.securefolder.provisioning

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.DeviceUserManager
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.provisioning.setup.view.ProvisioningActivity
import com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity
import com.samsung.knox.securefolder.provisioning.setup.view.TermAndConditionActivity
import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.SetupInitiator
import com.samsung.knox.securefolder.provisioning.view.FloatingPermissionsActivity
import com.samsung.knox.securefolder.provisioning.view.PermissionsActivity
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * The setup wizard from SetupActivity (pre-checks, then welcome, permissions and the creation screen),
 * the welcome screen with its terms, and the permissions screens. The device has finished its own setup and has
 * room for the profile unless a test takes that away; a parental-control app as the owner's profile owner is set
 * through the device's policy service (ProfileOwnerDevicePolicyManager).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class, ProfileOwnerDevicePolicyManager::class])
class SetupWizardTest {
    /**
     * Created on first access, and setUp touches it first; JUnit builds a new test object for each
     * test, so each test installs the app anew.
     */
    private val app: Application by lazy { DeviceStandIns.install() }

    @Before
    fun setUp() {
        // Evaluating the lazy property installs the app; GlobalContext.get() on the next line
        // fails if Koin has not been started yet.
        app
        // Blocks until Koin's pending start jobs finish, so the definitions the activities inject
        // are ready before any test builds one.
        GlobalContext.get().waitAllStartJobs()
        // With both flags at 1 the wizard's provisioning checks pass; the refusal tests set one of
        // them to 0 after this has run.
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        Settings.Secure.putInt(app.contentResolver, "user_setup_complete", 1)
        // Registers 1,000,000 total, free and available blocks for the data directory, which
        // passes the free-space check; the low-space test re-registers 100 blocks to fail it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @After
    fun tearDown() = DeviceStandIns.stopApp()

    /**
     * Starts the wizard with the general initiator and drains the main looper, so by the time this
     * returns the pre-checks have run and either the first step or a refusal dialog is showing.
     */
    private fun setup(): SetupActivity {
        val intent = Intent(Intent.ACTION_MAIN).putExtra("initiator", SetupInitiator.GENERAL.initiator)
        return Robolectric.buildActivity(SetupActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Pops the next intent the activity started and returns its component class name, or null when
     * none was started; each call consumes one intent.
     */
    private fun Activity.next(): String? = shadowOf(this).nextStartedActivity?.component?.className

    /** The step's screen answers RESULT_OK to the wizard, as it does when it finishes. */
    private fun SetupActivity.stepDone(step: Intent, data: Intent? = null) {
        // receiveResult looks up the request code by matching step against the intents this wizard
        // started for a result, so step must be an intent popped from this wizard.
        shadowOf(this).receiveResult(step, Activity.RESULT_OK, data)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns the message text of the latest dialog, or null when there is no dialog or it is not
     * an androidx AlertDialog.
     */
    private fun dialogMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun setupPassesThePreChecksAndLeadsThroughWelcomeAndPermissionsToCreation() {
        val wizard = setup()
        // Popping the welcome intent here means the next pop yields the step that follows it.
        val welcome = shadowOf(wizard).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, welcome.component!!.className)

        // Answering welcome with RESULT_OK makes the wizard start the permissions step, and
        // answering that one starts the creation screen.
        wizard.stepDone(welcome)
        val permissions = shadowOf(wizard).nextStartedActivity
        assertEquals(PermissionsActivity::class.java.name, permissions.component!!.className)

        wizard.stepDone(permissions)
        assertEquals(ProvisioningActivity::class.java.name, wizard.next())
    }

    @Test
    fun aCreationThatFailsIsReportedInADialogWithTheFailureTitle() {
        val wizard = setup()
        // Welcome, then permissions, are answered in that order to reach the creation step.
        wizard.stepDone(shadowOf(wizard).nextStartedActivity)
        wizard.stepDone(shadowOf(wizard).nextStartedActivity)
        val creation = shadowOf(wizard).nextStartedActivity
        // The creation screen answers as it does when the profile could not be made.
        shadowOf(wizard).receiveResult(creation, Activity.RESULT_CANCELED, Intent().putExtra("CREATE_PERSONA_FAIL", -1))
        ShadowLooper.idleMainLooper()

        // A hard cast: the test fails here if no dialog was shown at all.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is read from the dialog's alertTitle view, since the dialog offers no getter
        // for its title.
        assertEquals(app.getString(R.string.securefolder_creation_failed_title), dialog.findViewById<TextView>(R.id.alertTitle)?.text?.toString())
        assertEquals(app.getString(R.string.sf_creation_failed_message), dialogMessage())
    }

    @Test
    fun aDeviceThatHasNotFinishedItsSetupIsRefusedWithThePolicyMessage() {
        // Only user setup is marked unfinished; device_provisioned stays at 1 from setUp.
        Settings.Secure.putInt(app.contentResolver, "user_setup_complete", 0)
        val wizard = setup()
        // No step intent was started: the wizard stopped at its pre-checks.
        assertNull(wizard.next())
        assertEquals(app.getString(R.string.securefolder_policy_prevents_creation), dialogMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the positive button is pressed and the looper is drained, the wizard is finishing
        // rather than staying open behind the closed dialog.
        ShadowLooper.idleMainLooper()
        assertTrue(wizard.isFinishing)
    }

    @Test
    fun tooLittleFreeSpaceIsRefusedBeforeThePolicyChecks() {
        // Registering 100 blocks, against the 1,000,000 in setUp, fails the space check.
        // device_provisioned is also 0, yet the space message is the one shown, so space is
        // checked first.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100)
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 0)
        val wizard = setup()
        assertNull(wizard.next())
        // The expected text fills the message's format argument with the app name string.
        val message = app.getString(R.string.error_msg_not_enough_memory_space_text).format(app.getString(R.string.secure_folder_app_name))
        assertEquals(message, dialogMessage())
    }

    /**
     * Builds the welcome screen alone, without the wizard, so its result is read from its shadow
     * instead of being delivered anywhere.
     */
    private fun welcome(): WelcomeActivity =
        Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * Taps the primary bottom button, then drains the looper so the work the click posted runs.
     */
    private fun WelcomeActivity.tapContinue() {
        findViewById<Button>(R.id.primary_bottom_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun welcomeContinueWithoutAnAccountAsksTheAccountAppToSignIn() {
        val screen = welcome()
        screen.tapContinue()
        // With no account registered, continuing starts the account app's sign-in popup for a
        // result.
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals("com.solvalor.action.samsungaccount.SIGNIN_POPUP", signIn.intent.action)
        // The button is disabled while the sign-in request is pending.
        assertFalse(screen.findViewById<Button>(R.id.primary_bottom_button).isEnabled)

        // Signing in is cancelled: the user may continue again, and the screen stays.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertTrue(screen.findViewById<Button>(R.id.primary_bottom_button).isEnabled)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun welcomeContinueWithAnAccountKeepsItsHashedIdAndEndsTheStep() {
        // An account of the type the screen looks for makes continuing skip sign-in.
        shadowOf(AccountManager.get(app)).addAccount(Account("user@example.com", "com.osp.app.signin"))
        val screen = welcome()
        screen.tapContinue()
        // No sign-in request was made, because the account already exists.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
        // The account's id is fetched off the main thread before the screen finishes.
        val end = System.currentTimeMillis() + 5_000
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Reads the stored id from the account preference store; the empty default makes a missing
        // id fail the next assertion.
        val userId = GlobalContext.get().get<Preference>(named("samsungAccount")).getString("user_id", "")
        // The stored value must equal the SHA-256 of the account name as computed by HashUtil, not
        // the name itself.
        assertEquals(GlobalContext.get().get<HashUtil>().getSHA256("user@example.com"), userId)
    }

    @Test
    fun welcomeRefusesADeviceUnderParentalControl() {
        // Sets the owner's profile owner to a parental-control receiver component through the
        // policy manager's shadow.
        shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager::class.java)).setProfileOwner(
            ComponentName("com.google.android.gms", "com.google.android.gms.kids.account.receiver.ProfileOwnerReceiver")
        )
        val screen = welcome()
        screen.tapContinue()
        // Continuing is refused before any sign-in request is made.
        assertNull(shadowOf(screen).nextStartedActivityForResult)
        assertEquals(app.getString(R.string.sf_creation_failed_by_family_link_message), dialogMessage())
    }

    @Test
    fun theTermsLinkOnWelcomeOpensTheTerms() {
        val screen = welcome()
        val terms = screen.findViewById<TextView>(R.id.welcome_terms_and_conditions)
        val text = terms.text as Spanned
        // single() requires exactly one clickable span in the terms text; calling its onClick acts
        // as the user's tap on the link.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(terms)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(TermAndConditionActivity::class.java.name, intent.component!!.className)

        // Reuses the started intent to build the terms screen, so its text is checked with the
        // extras the welcome screen sent.
        val termsScreen = Robolectric.buildActivity(TermAndConditionActivity::class.java, intent).setup().get()
        assertTrue(termsScreen.findViewById<TextView>(R.id.eula_text).text.isNotEmpty())
    }

    @Test
    fun permissionsContinueEndsTheWelcomePermissionStep() {
        val preference = GlobalContext.get().get<Preference>(named("PREF_SECURE_FOLDER"))
        // Setting the flag to true first means the later read can only pass if continuing stored
        // false.
        preference.setBooleanImmediately("needWelcomePermission", true)
        val screen = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<Button>(R.id.primary_bottom_button).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The default is true, so false here means a stored false, not a missing key.
        assertFalse(preference.getBoolean("needWelcomePermission", true))
    }

    @Test
    fun permissionsFromSettingsListTheGeneralPermissions() {
        val screen = Robolectric.buildActivity(FloatingPermissionsActivity::class.java).setup().get()
        // Draining the looper runs any posted work before the list is counted.
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(R.id.permission_recycler_view)
        // The header, then calendar, contacts, photos and videos, music and audio, notifications.
        assertEquals(6, list.adapter!!.itemCount)
    }
}
