/*
 * Robolectric tests drive each settings screen the way the app reaches it and then check the
 * effect: a preference that exists, the intent a screen starts, or a value written to
 * Settings.System, the TileStateHelper or the user list. setUp waits for Koin's start jobs,
 * installs DeviceStandIns, creates PROFILE and resets the auto lock timeout. tearDown removes the
 * profile and stops the app, so each test starts from one known profile. screenOf builds an
 * activity and drains the main looper before any lookup. The about test answers the update check
 * from a local HttpServer whose URL goes in through a system property. The uninstall tests confirm
 * a dialog and then wait for PROFILE to leave the user list.
 */
package com.samsung.knox.securefolder.settings

import android.app.Application
import android.content.Intent
import android.os.UserManager
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.samsung.android.knox.SemRemoteContentManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.DeviceStandIns.PROFILE
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import com.samsung.knox.securefolder.common.helper.TileStateHelper
import com.samsung.knox.securefolder.settings.view.activity.AboutActivity
import com.samsung.knox.securefolder.settings.view.activity.HideSecureFolderActivity
import com.samsung.knox.securefolder.settings.view.activity.UninstallDialogsActivity
import com.samsung.knox.securefolder.settings.view.activity.AutoLockListPreferenceActivity
import com.samsung.knox.securefolder.settings.view.activity.NotificationsActivity
import com.samsung.knox.securefolder.settings.view.activity.OtherSecurityActivity
import com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity
import com.samsung.knox.securefolder.settings.view.activity.SecureFolderSettingsGatewayActivity
import com.samsung.knox.securefolder.settings.view.activity.SettingsGateActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The settings jobs, each run from its start screen the way the program reaches it, on a stand-in device that has
 * the private profile (DeviceStandIns.PROFILE) and its auto lock setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLockSettings::class])
class SettingsJobsTest {

    /**
     * The Robolectric application, shared by every test for its content resolver and its string
     * lookups.
     */
    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Activities built below, and the TileStateHelper lookup, resolve from GlobalContext, so
        // its start jobs are awaited before anything else runs.
        GlobalContext.get().waitAllStartJobs()
        DeviceStandIns.install()
        DeviceStandIns.createProfile()
        // Starting at 0 means the 60000 read back in the auto lock test can only come from the tap
        // in that test.
        Settings.System.putInt(application.contentResolver, "knox_screen_off_timeout", 0)
    }

    @After
    fun tearDown() {
        // The profile is removed while the app is still running, and only then is the app stopped.
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /**
     * setup() runs the activity through create, start and resume; idling the main looper
     * afterwards runs work posted during those steps, so preference rows exist when a test looks
     * for them.
     */
    private fun <T : FloatingAppBarFragmentActivity> screenOf(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * Exposes the activity's fragment as a PreferenceFragmentCompat, so tests can look preferences
     * up by key.
     */
    private val FloatingAppBarFragmentActivity.preferences: PreferenceFragmentCompat get() = fragment

    /**
     * Flattens the group depth-first, each child followed by its own descendants: a screen holding
     * [category[x, y], z] gives [category, x, y, z], and an empty group gives an empty list.
     */
    private fun PreferenceGroup.all(): List<Preference> =
        (0 until preferenceCount).flatMap { i -> getPreference(i).let { listOf(it) + ((it as? PreferenceGroup)?.all() ?: emptyList()) } }

    @Test
    fun settingsHomeListsItsCategoriesAndPreferences() {
        val fragment = screenOf(SecureFolderMainSettingActivity::class.java).preferences
        assertNotNull(fragment.findPreference("PREFERENCE_KEY_LOCK_TYPE"))
        assertNotNull(fragment.findPreference("PREFERENCE_CATEGORY_GENERAL"))
        assertNotNull(fragment.findPreference("PREFERENCE_KEY_AUTO_LOCK"))
        assertNotNull(fragment.findPreference("PREFERENCE_ABOUT_SECURE_FOLDER"))
    }

    @Test
    fun tileGatewayOpensSettingsHomeInTheProfileFromTheTile() {
        val gate = Robolectric.buildActivity(SettingsGateActivity::class.java).setup().get()
        // nextStartedActivity removes the intent from Robolectric's queue, and the !! fails the
        // test if the gate started nothing.
        val intent = shadowOf(gate).nextStartedActivity!!
        assertEquals(SecureFolderMainSettingActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("fromTile", false))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun searchGatewayOpensSettingsHomeAtTheSearchedPreference() {
        // The fragment-args key is the extra the gateway must pass on, so that the home opens at
        // that preference.
        val search = Intent("com.samsung.knox.securefolder.action.SETTINGS_START")
            .putExtra(":settings:fragment_args_key", "PREFERENCE_KEY_AUTO_LOCK")
        val gateway = Robolectric.buildActivity(SecureFolderSettingsGatewayActivity::class.java, search).setup().get()
        val intent = shadowOf(gateway).nextStartedActivity!!
        assertEquals("PREFERENCE_KEY_AUTO_LOCK", intent.getStringExtra(":settings:fragment_args_key"))
    }

    @Test
    fun searchGatewayOpensSettingsHomeInAFreshTask() {
        val search = Intent("com.samsung.knox.securefolder.action.SETTINGS_START")
        val gateway = Robolectric.buildActivity(SecureFolderSettingsGatewayActivity::class.java, search).setup().get()
        val intent = shadowOf(gateway).nextStartedActivity!!
        // CLEAR_TASK takes effect only with NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun lockTypeOpensThePasswordChangeOfTheProfile() {
        val home = screenOf(SecureFolderMainSettingActivity::class.java)
        home.preferences.findPreference<Preference>("PREFERENCE_KEY_LOCK_TYPE")!!.performClick()
        // Only the action is checked, so the target's component and extras are not pinned down
        // here.
        assertEquals("com.samsung.android.knox.intent.action.CHANGE_PASSWORD", shadowOf(home).nextStartedActivity!!.action)
    }

    @Test
    fun autoLockChoiceIsWrittenForTheProfileUser() {
        val fragment = screenOf(AutoLockListPreferenceActivity::class.java).preferences
        // The list: when the screen turns off, after 15 s, 30 s, 1 min, ...; a row takes the tap on its item view.
        val oneMinute = fragment.preferenceScreen.all().filterNot { it is PreferenceGroup }[3]
        val adapter = fragment.listView.adapter as androidx.preference.PreferenceGroupAdapter
        // The adapter position maps the preference to its RecyclerView row; the view holder exists
        // only for a row that has been laid out, and the !! fails otherwise.
        fragment.listView.findViewHolderForAdapterPosition(adapter.getPreferenceAdapterPosition(oneMinute))!!.itemView.performClick()
        // One minute is written in milliseconds: 60 × 1000 = 60000.
        assertEquals(60000, Settings.System.getInt(application.contentResolver, "knox_screen_off_timeout"))
    }

    @Test
    fun notificationsHideContentSwitchTurnsOnHidingContent() {
        val fragment = screenOf(NotificationsActivity::class.java).preferences
        val hideContent = fragment.findPreference<androidx.preference.TwoStatePreference>("PREFERENCE_KEY_HIDE_CONTENT")!!
        // The expected state is taken relative to the starting value, so the test holds whichever
        // default the switch has.
        val before = hideContent.isChecked
        hideContent.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(!before, hideContent.isChecked)
    }

    @Test
    fun hideButtonHidesTheAppIcon() {
        val activity = Robolectric.buildActivity(HideSecureFolderActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.hide_button).performClick()
        ShadowLooper.idleMainLooper()
        // After the tap and a looper drain, a hide state of 1 is expected from the helper resolved
        // through Koin.
        assertEquals(1, GlobalContext.get().get<TileStateHelper>().getHideState())
    }

    @Test
    fun otherSecurityOpensTheUserCertificates() {
        val screen = screenOf(OtherSecurityActivity::class.java)
        screen.preferences.findPreference<Preference>("PREFERENCE_USER_CERTIFICATES")!!.performClick()
        assertEquals("com.android.settings.USER_CREDENTIALS", shadowOf(screen).nextStartedActivity!!.action)
    }

    @Test
    fun aboutShowsTheVersionAndReportsTheNewOneTheStoreOffers() {
        var asked: String? = null
        // Port 0 lets the system pick a free port. The handler records the query string and
        // answers with a result whose versionCode of 2 is above the app's 1.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/stub/stubUpdateCheck.as") { exchange ->
                asked = exchange.requestURI.query
                val body = "<?xml version=\"1.0\"?><result><appId>a</appId><resultCode>2</resultCode>" +
                    "<resultMsg>update</resultMsg><versionCode>2</versionCode><versionName>2.0</versionName></result>"
                // The body is ASCII only, so its character count equals the byte count the header
                // needs.
                exchange.sendResponseHeaders(200, body.length.toLong())
                exchange.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
        // Points the store URL at the local server; the finally block clears it, so later tests do
        // not inherit it.
        System.setProperty("securefolder.store.url", "http://127.0.0.1:${server.address.port}/stub/stubUpdateCheck.as")
        try {
            val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
            // The reply arrives off the main thread, so the summary is polled for up to 10 s,
            // draining the looper and sleeping 50 ms on each pass.
            val deadline = System.currentTimeMillis() + 10000
            var summary: CharSequence? = null
            while (System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                summary = activity.findViewById<android.widget.TextView>(R.id.version_summary).text
                if (summary.toString() == application.getString(R.string.new_version_is_available)) break
                Thread.sleep(50)
            }
            assertEquals(application.getString(R.string.new_version_is_available), summary.toString())
            assertEquals(application.getString(R.string.version_ps, "1.0"), activity.findViewById<android.widget.TextView>(R.id.current_version).text.toString())
            // Splitting on '&' compares whole parameters, so a query holding "versionCode=10"
            // would not pass.
            assertTrue(asked!!, asked!!.split('&').contains("versionCode=1"))
        } finally {
            System.clearProperty("securefolder.store.url")
            server.stop(0)
        }
    }

    @Test
    fun uninstallConfirmedRemovesThePrivateProfile() {
        val userManager = application.getSystemService(UserManager::class.java)
        // Checking that the profile is present first shows that the removal checked below comes
        // from the confirm tap.
        assertTrue(PROFILE in userManager.users.map { it.id })
        Robolectric.buildActivity(UninstallDialogsActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // The confirm dialog is shown while the activity is set up, so it is the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The removal finishes off the main thread; the pause and the second drain let its result
        // reach the looper before the user list is read.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        val users = userManager.users.map { it.id }
        assertTrue("$users", PROFILE !in users)
    }

    @Test
    fun uninstallMovingFilesOutKeepsAnEmptyNoMediaFileToo() {
        // The current storage root is kept and restored in finally, so later tests see the usual
        // root again.
        val device = SemRemoteContentManager.storageRoot
        SemRemoteContentManager.storageRoot = java.nio.file.Files.createTempDirectory("device").toFile()
        try {
            val storage = android.os.Environment.getExternalStorageDirectory()
            for (dir in listOf(storage, android.os.Environment.getDataDirectory()))
                // Registers 1,000,000 blocks, all free and available, for external storage and the
                // data directory.
                org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1_000_000, 1_000_000, 1_000_000)
            // No contacts to save.
            shadowOf(application.contentResolver).setCursor(android.net.Uri.parse("content://com.android.contacts/contacts"),
                object : org.robolectric.fakes.BaseCursor() { override fun getCount() = 0; override fun close() {} })
            // One picture and an empty .nomedia file sit under DCIM; both must end up in the
            // copied-out folder.
            File(storage, "DCIM").mkdirs()
            File(storage, "DCIM/a.jpg").writeText("picture")
            File(storage, "DCIM/.nomedia").writeText("")
            Robolectric.buildActivity(UninstallDialogsActivity::class.java).setup()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            val userManager = application.getSystemService(UserManager::class.java)
            // runUntil polls for up to 10,000 before giving up, and its result is asserted, so a
            // profile that never leaves fails here.
            assertTrue(DeviceStandIns.runUntil(10_000) { PROFILE !in userManager.users.map { it.id } })
            // The device path is resolved through SemRemoteContentManager under the temporary
            // storage root set above.
            val kept = SemRemoteContentManager.hostFile("/mnt/sdcard/Download/Secure Folder/DCIM")
            assertEquals("picture", File(kept, "a.jpg").readText())
            // Only the existence of .nomedia is checked, not its content.
            assertTrue(File(kept, ".nomedia").exists())
        } finally {
            SemRemoteContentManager.storageRoot.deleteRecursively()
            SemRemoteContentManager.storageRoot = device
        }
    }

}
