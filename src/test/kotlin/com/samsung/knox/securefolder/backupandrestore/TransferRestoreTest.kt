/*
 * Runs the first-generation transfer restore from start to finish. oldPhoneTransfer makes the
 * encrypted settings file and its All.sf listing with the app's own settings backup and crypto
 * helper, and returns the code used to check the password. The receiver is then called as the
 * owner-side copy. Each service start it asks for is taken from Robolectric's started-service
 * queue and run as BackupRestoreService on the profile side. The steps must go in order: move the
 * data, confirm the password through the gate and the confirm screen, then start the restore. The
 * restore-data flag is set after the move and cleared after the restore.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.backupandrestore.smartswitch.service.BackupRestoreService
import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchGateActivity
import com.samsung.knox.securefolder.backupandrestore.smartswitch.view.SmartSwitchPasswordConfirmActivity
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtil
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Transfer restore, first generation: the transfer app hands over the old phone's encrypted files (All.sf
 * lists them) and asks the owner's copy of the app to restore them; the user confirms the
 * transfer password when opening the private folder. The test is the transfer app and the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceContextImpl::class])
class TransferRestoreTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Used both to encrypt in oldPhoneTransfer and as the text typed on the confirm screen; the
     * wrong-password test types a different string.
     */
    private val password = "transfer1"
    /**
     * Sent as SESSION_KEY and used as the salt for the key and the password code, so the code
     * matches the typed password only when the salt is the same.
     */
    private val salt = "session-salt"
    /**
     * Resolved on first use, which comes after setUp has run rather than when the test object is
     * built.
     */
    private val settings by lazy { BnrDevice.get<SettingsWrapper>() }
    private val smartSwitchUtil by lazy { BnrDevice.get<SmartSwitchUtil>() }

    @Before
    fun setUp() {
        BnrDevice.setUp()
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        BnrDevice.tearDown()
        DeviceStandIns.stopApp()
    }

    /**
     * The old phone's transfer: the folder's settings backed up by the app's first-generation
     * settings backup, encrypted by the transfer app with the transfer password, and listed in
     * All.sf. Returns the folder and the code the transfer app keeps to check the password.
     */
    private fun oldPhoneTransfer(): Pair<File, String> {
        // Creates the profile and switches to the profile side before the settings backup runs.
        DeviceStandIns.createProfile()
        BnrDevice.playProfileSide(true)
        val staging = tmp.newFolder("old-phone")
        // startBackup runs inside runBlocking, so its output file is complete before it is read
        // below.
        runBlocking {
            GlobalContext.get().get<BackupWork>(named("settings")) { parametersOf(object : BackupWorkCallback {}, "") }
                .startBackup(staging.absolutePath)
        }
        val crypto = BnrDevice.get<CryptographyUtil>()
        // One call gives both the code kept for checking the password and the key that encrypts
        // the file; both come from the password and the salt.
        val (encodedCode, key) = crypto.getEncryptSmartSwitchPassword(password, salt)
        val saved = tmp.newFolder("transfer")
        // The encrypted copy sits under BACKUP/ in the transfer folder, and that folder is created
        // first.
        val file = File(saved, "BACKUP/securefoldersettings.az").apply { parentFile!!.mkdirs() }
        // Closing the stream through use writes out all its bytes before file.length() is taken
        // for All.sf.
        crypto.encryptStream(file.outputStream(), key).use { it.write(File(staging, "securefoldersettings.az").readBytes()) }
        // filepath is relative to the transfer folder and starts with a slash; size is written as
        // a string holding the encrypted file's length.
        File(saved, "All.sf").writeText("""{"All_contents":[{"filepath":"/BACKUP/securefoldersettings.az","size":"${file.length()}"}]}""")
        return saved to encodedCode
    }

    /** Runs the next service start the app asked for (in the profile's user) until [done]. */
    private fun runStartedService(action: String, done: () -> Boolean) {
        var intent: Intent? = null
        // Takes the oldest started-service intent, waiting until there is one, and requires it to
        // carry the expected action.
        assertTrue(BnrDevice.runUntil { intent = shadowOf(app).nextStartedService; intent != null })
        assertEquals(action, intent!!.action)
        BnrDevice.playProfileSide(true)
        // The intent is run on the profile side; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(BackupRestoreService::class.java, intent).create().startCommand(0, 1)
        // The action doubles as the assert message, naming the step whose wait ran out.
        assertTrue(action, BnrDevice.runUntil(done = done))
    }

    private fun responses(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    private fun enterPassword(activity: SmartSwitchPasswordConfirmActivity, text: String) {
        val entry = activity.requireViewById<EditText>(R.id.entry_text)
        entry.setText(text)
        // Fires the DONE editor action as a keyboard would, which is when the screen checks the
        // typed text.
        entry.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun restoresTheTransferredDataAfterTheTransferPasswordIsConfirmed() {
        // Set before the old phone's backup and set to 0 after it, so 600000 after the restore can
        // only come from the transferred file.
        settings.putIntForUser("knox_screen_off_timeout", 600000, DeviceStandIns.PROFILE, "system")
        val (saved, encodedCode) = oldPhoneTransfer()
        settings.putIntForUser("knox_screen_off_timeout", 0, DeviceStandIns.PROFILE, "system")

        // The transfer app's request to the owner's copy of the app.
        BnrDevice.playProfileSide(false)
        // The owner-side receiver is called directly with the transfer folder, the salt and the
        // password code from the old phone.
        SmartSwitchReceiver().onReceive(app, Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER")
            .putExtra("SAVE_PATH", saved.absolutePath)
            .putExtra("SESSION_KEY", salt)
            .putExtra("ENCODED_CODE", encodedCode)
            .putExtra("SOURCE", "transfer"))
        // The first service start moves the data; it counts as done once the response broadcast
        // appears.
        runStartedService("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA") {
            responses("com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER").isNotEmpty()
        }
        assertEquals(0, responses("com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER").single().getIntExtra("RESULT", -1))
        // Moving the data only marks it present; the settings are not restored yet.
        assertTrue(smartSwitchUtil.isRestoreDataPresent())

        // Opening the folder: the setup step starts the gate, which asks for the transfer password.
        Robolectric.buildActivity(SmartSwitchGateActivity::class.java, Intent()
            .setClassName(app, SmartSwitchGateActivity::class.java.name)
            .setAction("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD")).create()
        // The gate's service start must open an activity; peek leaves its intent in the queue for
        // the next step.
        runStartedService("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD") {
            shadowOf(app).peekNextStartedActivity() != null
        }
        // nextStartedActivity takes the intent the service started off the queue, so the confirm
        // screen gets that intent's extras.
        val confirm = Robolectric.buildActivity(SmartSwitchPasswordConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup()
        enterPassword(confirm.get(), password)
        // A correct password finishes the screen.
        assertTrue(confirm.get().isFinishing)
        // The rest of the screen's lifecycle runs before the next service start is taken from the
        // queue.
        confirm.pause().stop().destroy()

        // The restore starts only after the confirmation, and its end shows as the restore-data
        // flag being cleared.
        runStartedService("securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START") {
            !smartSwitchUtil.isRestoreDataPresent()
        }
        assertEquals(600000, settings.getIntForUser("knox_screen_off_timeout", DeviceStandIns.PROFILE, "system"))
    }

    @Test
    fun refusesAWrongTransferPassword() {
        // Only the password code is needed; the screen is built directly with the salt and the
        // code as extras.
        val (_, encodedCode) = oldPhoneTransfer()
        val confirm = Robolectric.buildActivity(SmartSwitchPasswordConfirmActivity::class.java, Intent()
            .putExtra("SESSION_KEY", salt)
            .putExtra("ENCODED_CODE", encodedCode)).setup()

        enterPassword(confirm.get(), "transfer2")

        // A wrong password keeps the screen open, shows the incorrect-password header and empties
        // the entry.
        assertFalse(confirm.get().isFinishing)
        assertEquals(app.getString(R.string.incorrect_password_text),
            confirm.get().requireViewById<TextView>(R.id.header_text).text.toString())
        assertEquals("", confirm.get().requireViewById<EditText>(R.id.entry_text).text.toString())
    }

    @Test
    fun thePasswordScreenOpensInTheExtendedAppBarTheme() {
        // The screen needs a real password code, so the old phone's transfer runs first even
        // though only the window is checked.
        val confirm = Robolectric.buildActivity(SmartSwitchPasswordConfirmActivity::class.java, Intent()
            .putExtra("SESSION_KEY", salt)
            .putExtra("ENCODED_CODE", oldPhoneTransfer().second)).setup()

        assertEquals(app.getColor(R.color.home_activity_background_color), confirm.get().window.statusBarColor)
    }

    @Test
    fun createsThePrivateFolderFirstWhenThereIsNone() {
        // Owner side, and this test creates no profile, so there is no private folder yet.
        BnrDevice.playProfileSide(false)

        // Only SAVE_PATH is sent, with no session key or password code.
        SmartSwitchReceiver().onReceive(app, Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER")
            .putExtra("SAVE_PATH", tmp.root.absolutePath))

        var intent: Intent? = null
        assertTrue(BnrDevice.runUntil { intent = shadowOf(app).nextStartedService; intent != null })
        // The receiver starts folder creation and passes the save path on with it.
        assertEquals("com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH", intent!!.action)
        assertEquals(tmp.root.absolutePath, intent!!.getStringExtra("SAVE_PATH"))
    }
}
