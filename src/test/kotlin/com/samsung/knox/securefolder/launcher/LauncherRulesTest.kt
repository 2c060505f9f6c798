/*
 * Checks the launcher's rules on a Robolectric device where DeviceStandIns has created the profile
 * and LauncherTestApps has put Notes and Camera into it. The rules covered are which owner apps
 * add apps offers, and that a chosen app is unhidden, enabled or installed as its state needs.
 * Badge counts, folder sums, the search filter, forwarding of an owner's folder shortcut and the
 * tip's OK are also checked. Each test takes the launcher's parts from the Koin context the app
 * starts, after setUp has waited for its start jobs and switched to the profile's user. Installs
 * are read from InstallingAppGlobals, which setUp empties; tearDown removes the profile and stops
 * the app so no state carries into the next test.
 */
package com.samsung.knox.securefolder.launcher

import android.app.Notification
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.launcher.addapps.util.AddAppsInstallHelper
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsTask
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeCountHelper
import com.samsung.knox.securefolder.launcher.badgecount.helper.BadgeUpdateHelper
import com.samsung.knox.securefolder.launcher.badgecount.model.NotificationData
import com.samsung.knox.securefolder.launcher.home.view.FolderShortcutActivity
import com.samsung.knox.securefolder.launcher.home.viewmodel.TipViewModel
import com.samsung.knox.securefolder.launcher.home.viewmodel.helper.HideAppsHelper
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoader
import com.samsung.knox.securefolder.launcher.search.view.SearchActivity
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity
import com.samsung.knox.securefolder.provisioning.InstallingAppGlobals
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import java.time.Duration

/** The rules the launcher's jobs rest on: which apps add apps offers and how it adds them, badge counts, search, shortcuts, tips. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstallingAppGlobals::class])
class LauncherRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use asks GlobalContext for the context running
     * now instead of one captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()
    private val repository get() = koin.get<RepositoryUtil>()

    @Before
    fun setUp() {
        DeviceStandIns.install(app)
        DeviceStandIns.createProfile(app)
        LauncherTestApps.install(app, "com.example.notes", "com.example.notes.Main", "Notes", DeviceStandIns.PROFILE)
        LauncherTestApps.install(app, "com.example.camera", "com.example.camera.Main", "Camera", DeviceStandIns.PROFILE)
        // Waits for the app's Koin start jobs so the launcher's parts are ready before a test asks
        // for them.
        koin.waitAllStartJobs()
        // Tests run as the profile's user, as the launcher does; the shortcut test switches back
        // to the owner itself.
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        // Empties the record of installs so each test's assertions see only the installs it
        // caused.
        InstallingAppGlobals.installed.clear()
    }

    @After
    fun tearDown() {
        // Undoes the device state a test can leave behind: the owner's lock credential, then the
        // profile, then the running app.
        LockPatternUtilsWrapper.setLockCredential(app, null, LockPatternUtilsWrapper.Credential(3, "1234"), DeviceStandIns.OWNER)
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    private fun profileApp(packageName: String) = runBlocking {
        // first throws if the package is not in the profile's list, so a missing app fails the
        // test at once instead of yielding null.
        repository.getAppListAsUser(UserType.PRIVATE_PROFILE).first { it.packageName == packageName }
    }

    private fun ownersInstallable(): List<String> = runBlocking {
        // The loader must run first, because it fills the repository that the owner's list is read
        // from; sorting makes the comparison independent of load order.
        koin.get<PackageLoader>().execute()
        repository.getAppListAsUser(UserType.MAIN_USER).map { it.packageName }.sorted()
    }

    @Test
    fun addAppsOffersOnlyTheOwnersAppsThatAreNeitherInsideNorPlainSystemApps() {
        // Gives the owner three apps, kept out of the package manager because that plays the
        // profile's: Notes, which the profile already has, Maps, and a system app.
        listOf("com.example.notes" to 0, "com.example.maps" to 0, "com.example.system" to ApplicationInfo.FLAG_SYSTEM).forEach { (name, flags) ->
            LauncherTestApps.install(app, name, "$name.Main", name, DeviceStandIns.OWNER, inPackageManager = false, flags = flags)
        }

        // Of the three only Maps is left: Notes is already inside and the plain system app is
        // dropped.
        assertEquals(listOf("com.example.maps"), ownersInstallable())
    }

    @Test
    fun choosingAHiddenAppShowsItAgainInsteadOfInstallingIt() {
        LauncherTestApps.install(app, "com.example.maps", "com.example.maps.Main", "Maps", DeviceStandIns.OWNER, inPackageManager = false)
        // Called only so the repository is loaded; its list is not used here.
        ownersInstallable()
        val notes = profileApp("com.example.notes")
        // Hides the profile's Notes, so choosing it later must bring it back rather than install
        // it.
        runBlocking { koin.get<HideAppsHelper>().performHide(listOf(notes)) }
        // single holds because Notes is already inside, which leaves Maps as the owner's only
        // offered app.
        val maps = runBlocking { repository.getAppListAsUser(UserType.MAIN_USER) }.single()

        koin.get<AddAppsTask>().run(listOf(maps, notes), runBlocking { repository.getHiddenAppList() }, true)
        // The task works in the background; the loop checks every 50 ms until Maps is installed
        // and the hidden list is empty.
        DeviceStandIns.runUntil(step = Duration.ofMillis(50)) { InstallingAppGlobals.installed.isNotEmpty() && runBlocking { repository.getHiddenAppList() }.isEmpty() }

        // Only Maps is installed, and into the profile's user; Notes, already present, is unhidden
        // rather than installed.
        assertEquals(mapOf(DeviceStandIns.PROFILE to setOf("com.example.maps")), InstallingAppGlobals.installed)
        assertTrue(runBlocking { repository.getHiddenAppList() }.isEmpty())
    }

    @Test
    fun aDisabledAppIsEnabledAgainInsteadOfInstalled() = runBlocking {
        // Notes is already in the package manager from setUp; disabling it by the user gives
        // installPackages a package that is present but off.
        app.packageManager.setApplicationEnabledSetting("com.example.notes", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0)

        koin.get<AddAppsInstallHelper>().installPackages(mutableListOf("com.example.notes"))

        assertTrue(InstallingAppGlobals.installed.isEmpty())
        // Nothing was installed, and Notes has left the user-disabled state.
        assertFalse(app.packageManager.getApplicationEnabledSetting("com.example.notes") == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
    }

    /** The vendor badge provider (content://<userId>@com.sec.badge/apps) with the counts apps set themselves. */
    private class BadgeProvider(private val counts: Map<String, Int>) : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with the same rows, whatever the URI, projection or selection: one
         * row per entry of counts, its class set to the package plus .Main, the class name the
         * tests pass to getBadgeCount.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("package", "class", "badgecount")).apply {
                counts.forEach { (packageName, count) -> addRow(arrayOf(packageName, "$packageName.Main", count)) }
            }
        /**
         * The writing calls change nothing; the tests only read.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Each notification gets its own id, so two notifications of one package keep distinct keys.
     */
    private var nextId = 1

    /**
     * The uid is userId times 100000, the platform's per-user uid range, with app id 0, so owner
     * and profile notifications differ in both user and uid.
     */
    private fun notification(packageName: String, number: Int, userId: Int = DeviceStandIns.PROFILE, flags: Int = 0) =
        StatusBarNotification(
            packageName, packageName, nextId++, null, userId * 100000, 0,
            Notification().also { it.number = number; it.flags = flags }, UserHandle.of(userId), null, 0L,
        )

    private fun badgeCount(notifications: List<StatusBarNotification>, packageName: String): Int {
        // The helper is built anew for each call with these notifications and their ranking, so a
        // count sees only the list passed in.
        val helper = koin.get<BadgeCountHelper> { parametersOf(notifications, BadgeRankingListenerService.rankingOf(notifications)) }
        return helper.getBadgeCount(packageName, "$packageName.Main")
    }

    @Test
    fun anAppsBadgeCountsEachNotificationAsAtLeastOneUnlessTheAppSetsItsOwnCount() {
        // Registers the badge provider for user 150, where Camera sets its own count of 9 and Mail
        // 5, while Notes sets none.
        ShadowContentResolver.registerProviderInternal("150@com.sec.badge", BadgeProvider(mapOf("com.example.camera" to 9, "com.example.mail" to 5)))
        val notifications = listOf(
            notification("com.example.notes", 0), notification("com.example.notes", 3), notification("com.example.camera", 1),
        )

        // Notes has no own count, so each notification counts as at least one: max(1, 0) + 3 = 4.
        assertEquals(4, badgeCount(notifications, "com.example.notes"))
        // Camera sets its own count, so the provider's 9 replaces the 1 from its single
        // notification.
        assertEquals(9, badgeCount(notifications, "com.example.camera"))
        // An app's own count shows only while it has a notification.
        assertEquals(0, badgeCount(notifications, "com.example.mail"))
    }

    @Test
    fun groupSummariesAndTheOwnersNotificationsAreNotCounted() {
        // Only the first notification should count: the second is a group summary and the third
        // belongs to the owner.
        val notifications = listOf(
            notification("com.example.notes", 1),
            notification("com.example.notes", 5, flags = Notification.FLAG_GROUP_SUMMARY),
            notification("com.example.notes", 7, userId = DeviceStandIns.OWNER),
        )

        // Hence 1, not 1 + 5 + 7 = 13.
        assertEquals(1, badgeCount(notifications, "com.example.notes"))
    }

    @Test
    fun aFolderShowsTheSumOfItsAppsBadges() = runBlocking {
        // Loads the profile's apps so the folder can be built from Notes and Camera.
        koin.get<PackageLoader>().execute()
        koin.get<FolderHandler>().createFolder(repository.getAppListAsUser(UserType.PRIVATE_PROFILE))
        val notifications = listOf(notification("com.example.notes", 2), notification("com.example.camera", 3))

        // The update is given the apps' notifications only; the folder's badge must come from its
        // members.
        koin.get<BadgeUpdateHelper>().update(NotificationData(notifications, BadgeRankingListenerService.rankingOf(notifications)))

        // 2 from Notes plus 3 from Camera gives the folder 5.
        assertEquals(5, repository.getAppListAsUser(UserType.PRIVATE_PROFILE).single { it.isFolder() }.badgeCount)
    }

    @Test
    fun searchLeavesOutHiddenApps() {
        runBlocking {
            koin.get<PackageLoader>().execute()
            koin.get<HideAppsHelper>().performHide(listOf(profileApp("com.example.camera")))
        }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

        // "e" matches both Notes and Camera, so a count of 1 shows the hidden Camera was left out.
        search.searchView.setQuery("e", false)
        // The result arrives asynchronously; the count stays null until the search has run.
        DeviceStandIns.runUntil(step = Duration.ofMillis(50)) { search.searchViewModel.searchedCount.value != null }

        assertEquals(1, search.searchViewModel.searchedCount.value)
    }

    @Test
    fun aFoldersShortcutOnTheOwnersHomeScreenOpensTheFolderThroughTheProfile() {
        // The shortcut is tapped on the owner's home screen, so the activity runs as the owner.
        DeviceStandIns.runAsUser(DeviceStandIns.OWNER)
        // The extras a folder shortcut carries: app id 99, this app's package, an empty activity
        // name, the profile's user and the folder flag.
        val intent = Intent().putExtra("FromShortcut", true).putExtra("AppId", "99").putExtra("PackageName", app.packageName)
            .putExtra("ActivityName", "").putExtra("UserId", DeviceStandIns.PROFILE).putExtra("isFolder", true)

        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java, intent).setup().get()

        // The activity forwards to FolderShortcutActivity with the same app id and then finishes
        // itself.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FolderShortcutActivity::class.java.name, started.component!!.className)
        assertEquals("99", started.getStringExtra("AppId"))
        assertTrue(shortcut.isFinishing)
    }

    @Test
    fun theTipsOkOpensTheLockSettingsAndTheTipStaysOff() {
        // Built directly, without Koin.
        val tip = TipViewModel()

        tip.onClickOk()

        // OK must emit an intent with the change-password action, and afterwards the home tip
        // reports itself off.
        assertEquals("com.samsung.android.knox.intent.action.CHANGE_PASSWORD", tip.intentEvent.value!!.peekContent().first.action)
        assertFalse(tip.isEnabledHomeTip())
    }
}
