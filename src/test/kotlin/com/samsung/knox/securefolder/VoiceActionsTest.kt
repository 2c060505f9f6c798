package com.samsung.knox.securefolder

import android.os.Bundle
import com.samsung.android.sdk.bixby2.Sbixby
import com.samsung.android.sdk.bixby2.action.ResponseCallback
import com.samsung.knox.securefolder.DeviceStandIns.OWNER
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Voice actions: the voice assistant asks for SecureFolderOn / SecureFolderOff / GoToCreateSecureFolder;
 * the SDK runs the handler the Application registered for each name, which answers with a JSON result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceUserManager::class])
class VoiceActionsTest {
    private val app by lazy { DeviceStandIns.install() }
    /**
     * A getter, not a stored value, so each read fetches the SettingsWrapper from the Koin started
     * for the current test.
     */
    private val settings get() = GlobalContext.get().get<SettingsWrapper>()

    @Before
    fun setUp() {
        app
        // Handlers use Koin modules loaded in the background; waiting first keeps the answers
        // complete.
        GlobalContext.get().waitAllStartJobs()
    }

    @After
    fun tearDown() {
        // Only some tests create a profile; removing it is done in each case.
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /** The assistant's request; returns the handler's answer. */
    private fun ask(action: String): JSONObject {
        // The !! below needs onComplete to run before executeAction returns; if the answer comes
        // later or never, the test fails there.
        var answer: String? = null
        Sbixby.getInstance().executeAction(action, Bundle(), object : ResponseCallback() {
            override fun onComplete(result: String) {
                answer = result
            }
        })
        return JSONObject(answer!!)
    }

    /**
     * Unset reads as 0, the shown state.
     */
    private fun hideFlag() = settings.getIntForUser("hide_secure_folder_flag", 0, OWNER, "secure")

    @Test
    fun goToCreateWithoutAFolderStartsCreation() {
        // This action answers with an integer result; On and Off answer with strings.
        assertEquals(0, ask("GoToCreateSecureFolder").getInt("result"))

        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.samsung.knox.securefolder.provisioning.switcher.view.SwitchActivity", started.component?.className)
        // The creation screen is started through its action, so both class and action are checked.
        assertEquals("com.sec.knox.securefolder.CREATE_SECURE_FOLDER", started.action)
    }

    @Test
    fun goToCreateWithAFolderStartsNothing() {
        // With a profile already made, the action answers 0 as well but starts no screen.
        DeviceStandIns.createProfile(app)

        assertEquals(0, ask("GoToCreateSecureFolder").getInt("result"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun onOrOffWithoutAFolderAnswersFalse() {
        // With no profile, neither action changes anything and both answer "false".
        assertEquals("false", ask("SecureFolderOn").getString("result"))
        assertEquals("false", ask("SecureFolderOff").getString("result"))
    }

    /** "On" shows a hidden folder; asked again it is already set. */
    @Test
    fun onShowsTheHiddenFolder() {
        DeviceStandIns.createProfile(app)
        // 1 marks the app as hidden for the owner.
        settings.putIntForUser("hide_secure_folder_flag", 1, OWNER, "secure")

        assertEquals("true", ask("SecureFolderOn").getString("result"))
        // The answer comes before the flag is cleared, so the test waits for it.
        assertTrue(DeviceStandIns.runUntil { hideFlag() == 0 })
        // The flag is now 0, so a second "On" answers AlreadySet instead of true.
        assertEquals("AlreadySet", ask("SecureFolderOn").getString("result"))
    }

    /** "Off" on a shown folder first asks the user in the tile's dialog. */
    @Test
    fun offOpensTheTilesDialog() {
        DeviceStandIns.createProfile(app)
        GlobalContext.get().get<ProvisioningPreferenceHelper>().setLockTypeSetupFinished(true) // as setup leaves it

        assertEquals("true", ask("SecureFolderOff").getString("result"))
        val started = shadowOf(app).nextStartedActivity
        // Off does not hide at once; it opens the dialog for the user to confirm.
        assertEquals("com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity", started.component?.className)
    }
}
