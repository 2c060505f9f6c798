/*
 * Robolectric tests follow the remaining settings flows from their start screens: notification
 * content, share sheet and caller info, quick switch, advanced features, accounts and apps, more,
 * licences, update download and privacy policy. Most of them tap a preference and then check the
 * started intent or a value in Settings.System or Settings.Secure. Some instead check data
 * policies read back from the persona manager. setUp and tearDown create and remove PROFILE around
 * each test as in SettingsJobsTest. Helpers find preferences by key or by title, and
 * startedFromHome builds a fresh home for each tap. browserOn sets the active network's
 * capabilities and registers an https browser, which the privacy policy tests need to choose
 * between opening the page and showing the airplane mode dialog.
 */
package com.samsung.knox.securefolder.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.containeragent.ui.settings.update.DownloadInfo
import com.samsung.knox.securefolder.containeragent.ui.settings.update.SFUpdateUtils
import com.samsung.knox.securefolder.containeragent.ui.settings.update.UpdateDownloader
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import com.samsung.knox.securefolder.settings.view.activity.AboutActivity
import com.samsung.knox.securefolder.settings.view.activity.AdvancedIntelligenceActivity
import com.samsung.knox.securefolder.settings.view.activity.ListNotificationsActivity
import com.samsung.knox.securefolder.settings.view.activity.MoreActivity
import com.samsung.knox.securefolder.settings.view.activity.NotificationsActivity
import com.samsung.knox.securefolder.settings.view.activity.OpenSourceLicensesActivity
import com.samsung.knox.securefolder.settings.view.activity.OtherSecurityActivity
import com.samsung.knox.securefolder.settings.view.activity.QuickSwitchActivity
import com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity
import com.samsung.knox.securefolder.settings.view.activity.UninstallDialogsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemProperties

/**
 * The settings jobs not in SettingsJobsTest: content visibility and data sharing, quick switch, advanced
 * features, accounts, apps and "more", open-source licences and privacy policy, each from its start
 * screen, then the rules they rest on. The privacy policy page is handed to a browser; nothing here reaches a network.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLockSettings::class])
class SettingsMoreJobsTest {

    /**
     * The Robolectric application, used for its content resolver, system services, package manager
     * and strings.
     */
    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Activities built below resolve from GlobalContext, so its start jobs are awaited before
        // the device set-up.
        GlobalContext.get().waitAllStartJobs()
        DeviceStandIns.install()
        DeviceStandIns.createProfile()
    }

    @After
    fun tearDown() {
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /**
     * Builds the activity through resume and drains the main looper, so preference rows exist
     * before lookups; a null intent lets Robolectric use its default.
     */
    private fun <T : FloatingAppBarFragmentActivity> screenOf(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    private val FloatingAppBarFragmentActivity.preferences: PreferenceFragmentCompat get() = fragment

    /**
     * Depth-first flattening, each child followed by its descendants, so nested categories are
     * searched too.
     */
    private fun PreferenceGroup.all(): List<Preference> =
        (0 until preferenceCount).flatMap { i -> getPreference(i).let { listOf(it) + ((it as? PreferenceGroup)?.all() ?: emptyList()) } }

    private fun PreferenceFragmentCompat.titled(resId: Int): Preference =
        preferenceScreen.all().single { it.title == application.getString(resId) }

    /** Taps [key] on the settings home and returns the intent it started. */
    private fun startedFromHome(key: String): Intent {
        // Each call builds its own home, so the accounts test gets two separate homes and two
        // captured intents.
        val home = screenOf(SecureFolderMainSettingActivity::class.java)
        home.preferences.findPreference<Preference>(key)!!.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(home).nextStartedActivity!!
    }

    /**
     * The default of -1 tells an unset key apart from a written 0.
     */
    private fun systemInt(name: String, default: Int = -1) = Settings.System.getInt(application.contentResolver, name, default)

    private fun secureInt(name: String, default: Int = -1) = Settings.Secure.getInt(application.contentResolver, name, default)

    // Content visibility and data sharing

    @Test
    fun hideContentWhileLockedKeepsNotificationContentOffTheLockScreen() {
        // Content shown on the lock screen: the setting allows it, the profile's notification data is not sanitized.
        Settings.Secure.putInt(application.contentResolver, "lock_screen_allow_private_notifications", 1)
        // The persona manager is fetched by its service name and holds the profile's notification
        // data policies.
        val personaManager = application.getSystemService("persona") as SemPersonaManager
        // Both sanitize policies start as "false", so the "true" values checked after the tap can
        // only come from the tap.
        listOf("knox-sanitize-data", "knox-sanitize-data-lockscreen").forEach { personaManager.setRCPDataPolicy("Notifications", it, "false") }
        // Hiding all content is off (1), so the switch for the locked state is open to taps.
        Settings.Secure.putInt(application.contentResolver, "notifications_master_activation", 1)
        val fragment = screenOf(NotificationsActivity::class.java).preferences
        val locked = fragment.titled(R.string.hide_content_when_secure_folder_is_locked) as TwoStatePreference
        // Content is allowed on the lock screen, so the switch to hide it starts off.
        assertFalse(locked.isChecked)
        assertTrue(locked.isEnabled)
        locked.performClick()
        ShadowLooper.idleMainLooper()
        // One tap both disallows lock-screen content and sets both sanitize policies to "true".
        assertEquals(0, secureInt("lock_screen_allow_private_notifications"))
        assertEquals("true", personaManager.getRCPDataPolicy("Notifications", "knox-sanitize-data"))
        assertEquals("true", personaManager.getRCPDataPolicy("Notifications", "knox-sanitize-data-lockscreen"))
    }

    @Test
    fun notificationListChoosingShowContentTurnsHidingOffAndAllowsLockScreenContent() {
        // The 2025 release's notification screen (the settings home opens it there), started from its own screen.
        // Hiding all content is on (0), lock-screen content not allowed.
        Settings.Secure.putInt(application.contentResolver, "notifications_master_activation", 0)
        Settings.Secure.putInt(application.contentResolver, "lock_screen_allow_private_notifications", 0)
        val fragment = screenOf(ListNotificationsActivity::class.java).preferences
        // The rows show their titles in their own views.
        val rows = (0 until fragment.listView.adapter!!.itemCount).mapNotNull { fragment.listView.findViewHolderForAdapterPosition(it)?.itemView }
        // Exactly one row must carry the show_content title, otherwise single() throws.
        rows.single { it.findViewById<android.widget.TextView>(R.id.title)?.text == application.getString(R.string.show_content) }.performClick()
        ShadowLooper.idleMainLooper()
        // Choosing show content writes 1 to both keys, undoing the 0s set above.
        assertEquals(1, secureInt("notifications_master_activation"))
        assertEquals(1, secureInt("lock_screen_allow_private_notifications"))
    }

    @Test
    fun shareSheetSwitchShowsTheProfileTabOnTheOwnersShareSheet() {
        val fragment = screenOf(OtherSecurityActivity::class.java).preferences
        val shareSheet = fragment.titled(R.string.show_secure_folder_apps_in_share_panel) as TwoStatePreference
        // Unset, the tab counts as hidden: the switch ("show") starts off.
        assertFalse(shareSheet.isChecked)
        shareSheet.performClick()
        ShadowLooper.idleMainLooper()
        // The switch is "show", so turning it on stores 0 in the hide key.
        assertEquals(0, secureInt("hide_secure_folder_tab_on_share_sheet"))
    }

    @Test
    fun contactInfoSwitchShowsTheProfilesCallersToTheOwner() {
        val fragment = screenOf(OtherSecurityActivity::class.java).preferences
        val contactInfo = fragment.titled(R.string.show_contact_info) as TwoStatePreference
        assertFalse(contactInfo.isChecked)
        contactInfo.performClick()
        ShadowLooper.idleMainLooper()
        // Turning the switch on writes 1 to this System key, whose name includes a space.
        assertEquals(1, systemInt("caller_id_to_show_Secure Folder"))
    }

    // Quick switch, advanced features, accounts, apps, more

    @Test
    fun quickSwitchOpensTheSideKeySettingsOfTheOwner() {
        // Installing this package makes the quick switch preference reachable, unlike the next
        // test, where it is absent.
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.samsung.android.aliveprivacy" })
        val intent = startedFromHome("PREFERENCE_KEY_QUICK_SWITCH")
        assertEquals(QuickSwitchActivity::class.java.name, intent.component!!.className)
        val quickSwitch = Robolectric.buildActivity(QuickSwitchActivity::class.java, intent).setup().get()
        quickSwitch.findViewById<android.view.View>(R.id.side_key_settings_button).performClick()
        ShadowLooper.idleMainLooper()
        // The side key button on the quick switch screen starts the owner's side key settings
        // action.
        assertEquals("com.samsung.android.intent.action.SIDE_KEY_SETTINGS", shadowOf(quickSwitch).nextStartedActivity!!.action)
    }

    @Test
    fun quickSwitchIsHiddenWithoutThePrivateModePackage() {
        val home = screenOf(SecureFolderMainSettingActivity::class.java)
        // A missing preference counts as hidden through the elvis operator, so the test passes
        // whether the preference is removed or only made invisible.
        assertFalse(home.preferences.findPreference<Preference>("PREFERENCE_KEY_QUICK_SWITCH")?.isVisible ?: false)
    }

    @Test
    fun advancedFeaturesConfirmedAfterSettingsAndSignInOpenTheGlobalSettings() {
        val intent = startedFromHome("PREFERENCE_KEY_ADVANCED_INTELLIGENCE")
        assertEquals(AdvancedIntelligenceActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AdvancedIntelligenceActivity::class.java, intent).setup().get()
        // With no account and no confirmation, the screen first opens the service settings for a
        // result.
        val service = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_SETTINGS", service.intent.action)
        // receiveResult delivers RESULT_OK to the activity's result handling, which moves on to
        // the sign-in request.
        shadowOf(activity).receiveResult(service.intent, Activity.RESULT_OK, null)
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals("ADD_ACCOUNT", signIn.intent.getStringExtra("MODE"))
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        // After both results, the confirmation flag is stored as 1, the global settings are
        // started, and the screen finishes.
        assertEquals(1, systemInt("ai_info_confirmed"))
        assertEquals("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS", shadowOf(activity).nextStartedActivity!!.action)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun advancedFeaturesWithAnAccountAndConfirmationGoStraightToTheGlobalSettings() {
        // An account of this type, together with a confirmation of 1, lets the screen skip both
        // for-result steps.
        shadowOf(AccountManager.get(application)).addAccount(Account("owner@example.org", "com.osp.app.signin"))
        Settings.System.putInt(application.contentResolver, "ai_info_confirmed", 1)
        val activity = Robolectric.buildActivity(AdvancedIntelligenceActivity::class.java).setup().get()
        assertEquals("com.samsung.android.settings.action.INTELLIGENCE_SERVICE_GLOBAL_SETTINGS", shadowOf(activity).nextStartedActivity!!.action)
        // The global settings intent is the only one started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun advancedFeaturesCancelledInTheServiceSettingsCloses() {
        val activity = Robolectric.buildActivity(AdvancedIntelligenceActivity::class.java).setup().get()
        val service = shadowOf(activity).nextStartedActivityForResult
        // Cancelling the first step starts no sign-in and closes the screen.
        shadowOf(activity).receiveResult(service.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun accountsAndAppsOpenTheSystemSettingsPagesForTheProfile() {
        val accounts = startedFromHome("PREFERENCE_MANAGE_ACCOUNTS")
        assertEquals("com.android.settings.Settings\$AccountDashboardActivity", accounts.component!!.className)
        val apps = startedFromHome("PREFERENCE_APPS")
        assertEquals("com.android.settings.Settings\$ManageApplicationsActivity", apps.component!!.className)
        // Below the 2025 release (SDK 35 here) the pages get the work-profile key and no private-profile user.
        for (intent in listOf(accounts, apps)) {
            // Both intents carry fragment args with profile 2 and the action bar search icon
            // turned off; the default of true makes a missing key fail.
            val args = intent.getBundleExtra(":settings:show_fragment_args")!!
            assertEquals(2, args.getInt("profile"))
            assertFalse(args.getBoolean("need_search_icon_in_action_bar", true))
        }
    }

    @Test
    fun moreListsUninstallAndFromTheNotificationOpensTheUninstallDialogs() {
        val intent = startedFromHome("PREFERENCE_MORE_SETTINGS")
        val more = screenOf(MoreActivity::class.java, intent)
        assertTrue(more.preferences.preferenceScreen.all().any { it.title == application.getString(R.string.settings_uninstall) })
        // Opened normally, the more screen starts nothing by itself.
        assertNull(shadowOf(more).nextStartedActivity)
        // Intent(intent) copies the home's intent, keeping its component, and adds the
        // from_notification flag that makes the screen start the uninstall dialogs at once.
        val fromNotification = screenOf(MoreActivity::class.java, Intent(intent).putExtra("from_notification", true))
        assertEquals(UninstallDialogsActivity::class.java.name, shadowOf(fromNotification).nextStartedActivity!!.component!!.className)
    }

    // Open-source licences, privacy policy

    @Test
    fun aboutOpensTheOpenSourceLicences() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<android.view.View>(R.id.open_source).performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(about).nextStartedActivity!!
        assertEquals(OpenSourceLicensesActivity::class.java.name, intent.component!!.className)
        val licences = Robolectric.buildActivity(OpenSourceLicensesActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val text = licences.findViewById<android.widget.TextView>(R.id.text_view_license).text.toString()
        // readLines drops line endings. The expected text puts a line separator before every line:
        // lines ["a", "b"] give "\na\nb" on a system whose separator is "\n".
        val asset = application.assets.open("NOTICE.txt").bufferedReader().readLines()
        assertEquals(asset.joinToString("") { System.lineSeparator() + it }, text)
    }


    @Test
    fun anUpdateDownloadStoppedAfterItsTaskEndedEarlyIsCancelledWithoutACrash() {
        // The shared cancelled flag is set before the run and reset in finally, so later tests do
        // not see it.
        SFUpdateUtils.setSFUpdateCancelled(true)
        try {
            val downloader = UpdateDownloader(null, null, application)
            // The executor runs the task inline on the calling thread, so its work has finished
            // before cancel is called.
            downloader.executeOnExecutor({ it.run() }, DownloadInfo())
            downloader.cancel(true)
            ShadowLooper.idleMainLooper()
            // Cancelling an already finished run must still leave the task marked cancelled
            // without throwing.
            assertTrue(downloader.isCancelled)
        } finally {
            SFUpdateUtils.setSFUpdateCancelled(false)
        }
    }

    /** A browser for https pages, and the active network: Wi-Fi with internet, or one without internet. */
    private fun browserOn(wifi: Boolean) {
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        // With wifi true, the network gets internet and Wi-Fi transport; with false, its
        // capabilities stay empty.
        val capabilities = ShadowNetworkCapabilities.newInstance().also { caps ->
            if (wifi) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Registers an activity with a VIEW filter for https, so the policy link resolves to a
        // handler.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
        }
    }

    @Test
    fun privacyPolicyOpensThePolicyPageInTheBrowser() {
        browserOn(wifi = true)
        val intent = startedFromHome("PREFERENCE_KEY_PRIVACY_POLICY")
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the path is checked, so the default host is not pinned down here.
        assertEquals("/membership/terms/privacypolicy", intent.data!!.path)
    }

    @Test
    fun privacyPolicyOnAChinaModelOpensTheChinaDomainWithTheSamePath() {
        // A CN country code switches the policy page to the China host while keeping the same
        // path.
        ShadowSystemProperties.override("ro.csc.countryiso_code", "CN")
        browserOn(wifi = true)
        val page = startedFromHome("PREFERENCE_KEY_PRIVACY_POLICY").data!!
        assertEquals("account.vendor.cn.example", page.host)
        assertEquals("/membership/terms/privacypolicy", page.path)
    }

    @Test
    fun privacyPolicyOfflineInAirplaneModeOffersTheConnectionSettingsInstead() {
        // Airplane mode is on and the network has no internet, so the tap shows a dialog instead
        // of opening the page.
        Settings.Global.putInt(application.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        browserOn(wifi = false)
        val home = screenOf(SecureFolderMainSettingActivity::class.java)
        home.preferences.findPreference<Preference>("PREFERENCE_KEY_PRIVACY_POLICY")!!.performClick()
        ShadowLooper.idleMainLooper()
        // No browser intent is started while the dialog is up.
        assertNull(shadowOf(home).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(application.getString(R.string.airplane_mode_message), message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The positive button opens the connections page of the system settings.
        val settings = shadowOf(home).nextStartedActivity!!
        assertEquals("com.android.settings.Settings\$ConnectionsSettingsActivity", settings.component!!.className)
    }
}
