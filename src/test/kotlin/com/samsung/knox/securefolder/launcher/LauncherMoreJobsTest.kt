/*
 * Covers launcher work that crosses between the profile and the owner: adding an owner's app to
 * the profile, renaming the app's entry, notification badges and pinned shortcuts, plus folders
 * and search. setUp installs Notes and Camera in the profile and Maps only for the owner, then
 * waits for Koin's start jobs. It then switches the running user to the profile and empties
 * InstallingAppGlobals.installed, so each test starts as the profile with no recorded installs.
 * Results are often written after the triggering call returns, so tests poll with waitUntil before
 * asserting. The class-level Config adds shadows that record installs and give every active
 * notification a badge ranking.
 */
package com.samsung.knox.securefolder.launcher

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.os.UserHandle
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.descendants
import androidx.core.view.isVisible
import androidx.picker.model.AppInfoData
import androidx.picker.model.GroupAppData
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.knox.securefolder.common.customize.CustomizeValues
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity
import com.samsung.knox.securefolder.launcher.badgecount.service.NotificationListenerService
import com.samsung.knox.securefolder.launcher.customize.view.CustomizeActivity
import com.samsung.knox.securefolder.launcher.home.view.FolderActivity
import com.samsung.knox.securefolder.launcher.home.view.HomeAppItemViewHolder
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
import org.koin.core.waitAllStartJobs
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The launcher's jobs that reach the owner's side: add apps, customize, badges, shortcuts; and folders and search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstallingAppGlobals::class, BadgeRankingListenerService::class])
class LauncherMoreJobsTest {

    /**
     * Fetched once per test instance; Robolectric gives each test its own application.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reaches the container of the current run.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        DeviceStandIns.install(app)
        DeviceStandIns.createProfile(app)
        LauncherTestApps.install(app, "com.example.notes", "com.example.notes.Main", "Notes", DeviceStandIns.PROFILE)
        LauncherTestApps.install(app, "com.example.camera", "com.example.camera.Main", "Camera", DeviceStandIns.PROFILE)
        // An app of the owner only, not yet in the profile.
        LauncherTestApps.install(app, "com.example.maps", "com.example.maps.Main", "Maps", DeviceStandIns.OWNER, inPackageManager = false)
        // Waits for startup work to finish before the user is switched, so that work runs as the
        // owner.
        koin.waitAllStartJobs()
        // The launcher runs in the profile's copy of the app.
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        // The map lives on InstallingAppGlobals rather than on the test, so records from an
        // earlier test are cleared here.
        InstallingAppGlobals.installed.clear()
    }

    @After
    fun tearDown() {
        // Clears the owner's credential that some tests set, so the next test starts without one.
        LockPatternUtilsWrapper.setLockCredential(app, null, LockPatternUtilsWrapper.Credential(3, "1234"), DeviceStandIns.OWNER)
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /** Runs the main looper until [done] holds (work on other threads included), for at most [millis]. */
    private fun waitUntil(millis: Long = 5000, done: () -> Boolean) {
        // Checks done every 50 ms for up to millis. The idle() after it runs any main-looper work
        // posted during the last round.
        DeviceStandIns.runUntil(millis, Duration.ofMillis(50), done)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addAppsListsTheOwnersAppsAndInstallsTheChosenOneInTheProfile() {
        // The profile's apps must be stored so the picker can leave them out.
        runBlocking { koin.get<PackageLoader>().execute() }
        val picker = Robolectric.buildActivity(AddAppsActivity::class.java).setup().get()
        // totalCount of 1: only Maps is offered, since Notes and Camera are already in the
        // profile.
        waitUntil { picker.appPickerViewModel.totalCount.value == 1 }

        // Rows can be groups or single entries; both are flattened into one list of app entries.
        val rows = picker.appPickerSelectLayout.appDataList.flatMap { (it as? GroupAppData)?.dataList ?: listOf(it as AppInfoData) }
        assertEquals(listOf("com.example.maps"), rows.map { it.packageName })

        picker.appPickerSelectLayout.setChecked(rows[0].appInfo, true)
        shadowOf(picker).clickMenuItem(R.id.action_add)
        // Waits until an install is recorded for the profile user.
        waitUntil { InstallingAppGlobals.installed[DeviceStandIns.PROFILE] != null }

        // Exactly Maps was installed into the profile.
        assertEquals(setOf("com.example.maps"), InstallingAppGlobals.installed[DeviceStandIns.PROFILE])
        // The picker closes after adding.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun customizeRenamesTheAppOnTheOwnersHomeScreen() {
        // The icon stays as stored, so only the name changes.
        koin.get<CustomizeValues>().setIcon("0_0")
        // Opens the customize screen as the profile user.
        val customize = Robolectric.buildActivity(CustomizeActivity::class.java).setup().get()
        // Types the new name into the name field.
        customize.findViewById<EditText>(R.id.edit_app_name).setText("Vault")

        shadowOf(customize).clickMenuItem(R.id.action_apply)
        // In seconds: the device's policy call renames the owner's launcher entry, which the screen waits for.
        waitUntil { customize.isFinishing }

        // The screen returns OK with the new label in its result.
        assertEquals(Activity.RESULT_OK, shadowOf(customize).resultCode)
        assertEquals("Vault", shadowOf(customize).resultIntent.getStringExtra("label"))
        // The app's name now reads back as Vault.
        assertEquals("Vault", koin.get<ApplicationInfoUtil>().getAppName())
    }

    /** A notification posted in the profile, as the notification service hands it to the listener. */
    private fun notification(packageName: String, number: Int, userId: Int = DeviceStandIns.PROFILE, flags: Int = 0) =
        StatusBarNotification(
            packageName, packageName, number, null, userId * 100000, 0,
            Notification().also { it.number = number; it.flags = flags }, UserHandle.of(userId), null, 0L,
        )

    /**
     * Reads the stored badge count of one profile app. first throws if the app is missing.
     */
    private fun badgeOf(packageName: String) = runBlocking {
        koin.get<RepositoryUtil>().getAppListAsUser(UserType.PRIVATE_PROFILE).first { it.packageName == packageName }.badgeCount
    }

    @Test
    fun aNotificationOfAnAppInsideShowsItsCountOnTheAppsIcon() {
        runBlocking { koin.get<PackageLoader>().execute() }
        // Created and bound the way the system would bind a listener.
        val controller = Robolectric.buildService(NotificationListenerService::class.java).create().bind()
        // The notification's number, 3, is the count expected on the icon.
        shadowOf(controller.get()).addActiveNotification(notification("com.example.notes", 3))

        // Called by hand, so the listener reads the active notifications now.
        controller.get().onListenerConnected()
        waitUntil { badgeOf("com.example.notes") == 3 }

        assertEquals(3, badgeOf("com.example.notes"))
        // Camera has no notification, so its count stays 0.
        assertEquals(0, badgeOf("com.example.camera"))
    }

    /** The owner turns app icon badges on, off and on again in Settings: the home screen's icons follow each change. */
    @Test
    fun theHomeScreenFollowsEachChangeOfTheBadgeSetting() {
        runBlocking { koin.get<PackageLoader>().execute() }
        val controller = Robolectric.buildService(NotificationListenerService::class.java).create().bind()
        shadowOf(controller.get()).addActiveNotification(notification("com.example.notes", 3))
        controller.get().onListenerConnected()
        // The count must be stored before the home screen opens, so the icon has a number to show.
        waitUntil { badgeOf("com.example.notes") == 3 }
        val home = LauncherTestApps.homeScreen(app)
        // Each call stores the owner's setting, then announces the change on the owner's
        // secure-settings URI and runs the looper. It then looks for a visible 3 among the Notes
        // icon's views.
        fun badges(on: Int): Boolean {
            Settings.Secure.putInt(app.contentResolver, "notification_badging", on)
            // The user id before @ addresses the owner's settings rather than those of the current
            // user, which is the profile.
            app.contentResolver.notifyChange(Uri.parse("content://${DeviceStandIns.OWNER}@settings/secure/notification_badging"), null)
            shadowOf(Looper.getMainLooper()).idle()
            val icon = LauncherTestApps.homeIcon(home, "com.example.notes").itemView as ViewGroup
            return icon.descendants.any { it is TextView && it.text == "3" && it.isVisible }
        }

        assertTrue(badges(1))
        assertFalse(badges(0))
        // On, off, then on again: the third call shows the screen still follows a change back.
        assertTrue(badges(1))
    }

    @Test
    fun addToHomeInAnAppsQuickMenuPinsAShortcutOnTheOwnersHomeScreenThatOpensIt() {
        // Sets the owner's screen lock, which the home screen requires.
        DeviceStandIns.ownerScreenLock(app, true)
        runBlocking { koin.get<PackageLoader>().execute() }
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        val home = LauncherTestApps.homeScreen(app)
        shadowOf(Looper.getMainLooper()).idle()

        LauncherTestApps.quickMenuAction(app, home, "com.example.notes", R.string.add_to_home).performClick()
        // Pinning finishes after the click returns, so wait for a pinned shortcut.
        waitUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        val pinned = shortcuts.pinnedShortcuts.single()
        // The pinned shortcut opens ShortcutActivity rather than the app directly.
        assertEquals("com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity", pinned.intent!!.component!!.className)

        // The shortcut is used on the owner's side, so switch users before opening it.
        DeviceStandIns.runAsUser(DeviceStandIns.OWNER)
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java, pinned.intent).setup().get()

        // ShortcutActivity starts Notes and then finishes.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.example.notes", started.component!!.packageName)
        assertTrue(shortcut.isFinishing)
    }

    @Test
    fun theShortcutUpdateRequestPointsTheOwnersShortcutsAtTheProfile() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // The shortcut starts with UserId 95; the check below expects it replaced by the profile's
        // id.
        val intent = Intent(Intent.ACTION_MAIN).setClassName(app, "com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity")
            .putExtra("FromShortcut", true).putExtra("UserId", 95)
        shortcuts.requestPinShortcut(ShortcutInfo.Builder(app, "7").setShortLabel("Notes").setIntent(intent).build(), null)
        DeviceStandIns.runAsUser(DeviceStandIns.OWNER)

        // Sent as the owner and limited to this app's package.
        app.sendBroadcast(Intent("com.samsung.android.intent.action.REQUEST_UPDATE_SFOLDER_SHORTCUTS").setPackage(app.packageName))
        // Waits until the single pinned shortcut carries the profile's id.
        waitUntil { shortcuts.pinnedShortcuts.single().intent!!.getIntExtra("UserId", 0) == DeviceStandIns.PROFILE }

        assertEquals(DeviceStandIns.PROFILE, shortcuts.pinnedShortcuts.single().intent!!.getIntExtra("UserId", 0))
    }

    @Test
    fun anAppDroppedOnAnotherMakesAFolderThatOpensWithBoth() {
        // Sets the owner's screen lock, which the home screen requires.
        LockPatternUtilsWrapper.setLockCredential(app, LockPatternUtilsWrapper.Credential(3, "1234"), null, DeviceStandIns.OWNER)
        runBlocking { koin.get<PackageLoader>().execute() }
        val repository = koin.get<RepositoryUtil>()
        val home = LauncherTestApps.homeScreen(app)
        val apps = home.findViewById<RecyclerView>(R.id.home_item_recycler_view)
        // Waits until both apps are in the adapter.
        waitUntil { apps.adapter?.itemCount == 2 }
        apps.measure(0, 0)
        // Measured and laid out so that view holders exist for positions 0 and 1.
        apps.layout(0, 0, 1080, 1920)
        // The first app becomes the dragged one and the second the drop target.
        val (dragged, target) = (0..1).map { apps.findViewHolderForAdapterPosition(it) as HomeAppItemViewHolder }
        // Waits until both holders have bound their app layout.
        waitUntil { listOf(dragged, target).all { it.itemView.findViewById<View>(R.id.app_layout) != null } }

        // The long click starts the drag.
        dragged.itemView.findViewById<View>(R.id.app_layout).performLongClick()
        // DragEvent has no public constructor, so one is obtained through reflection and its
        // action is set to ACTION_DROP.
        val drop = ReflectionHelpers.callStaticMethod<DragEvent>(DragEvent::class.java, "obtain")
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP)
        // Delivers the drop to the target's icon view.
        target.onDrag(target.itemViewBinding.appIcon, drop)
        // The folder is written to the repository after the drop; wait for it.
        waitUntil { runBlocking { repository.getAppListAsUser(UserType.PRIVATE_PROFILE) }.any { it.isFolder() } }
        // single: the drop made exactly one folder.
        val folder = runBlocking { repository.getAppListAsUser(UserType.PRIVATE_PROFILE) }.single { it.isFolder() }

        // Opens the folder screen with the intent CommonIntentUtil builds for the folder's id.
        val activity = Robolectric.buildActivity(FolderActivity::class.java, koin.get<CommonIntentUtil>().getFolderIntent(folder.id)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.home_item_recycler_view)
        waitUntil { list.adapter?.itemCount == 2 }

        // Both apps are inside the folder.
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun searchListsTheAppsWhoseNameHasTheQuery() {
        runBlocking { koin.get<PackageLoader>().execute() }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

        // Passing false sets the text without submitting it, as typing would.
        search.searchView.setQuery("cam", false)
        // Waits until a count is first published.
        waitUntil { search.searchViewModel.searchedCount.value != null }

        // Only Camera's name contains cam.
        assertEquals(1, search.searchViewModel.searchedCount.value)
    }
}
