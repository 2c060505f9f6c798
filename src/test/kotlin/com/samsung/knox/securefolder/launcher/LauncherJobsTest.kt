package com.samsung.knox.securefolder.launcher

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.DeviceStandIns
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoader
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.runBlocking
import android.os.Looper
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.samsung.knox.securefolder.launcher.home.view.disable.DisableAppActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import androidx.picker.model.AppInfoData
import com.samsung.knox.securefolder.launcher.addapps.view.HiddenAppsActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.text.TextPaint
import com.samsung.knox.securefolder.launcher.search.viewmodel.TextHighlight
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.waitAllStartJobs
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import com.samsung.knox.securefolder.common.preference.Preference
import org.junit.Assert.assertFalse
import org.koin.core.qualifier.named
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowFingerprintManager

/** The launcher's jobs (home screen, folders, add/hide/disable apps, customize, search, badges, shortcuts). */
@RunWith(RobolectricTestRunner::class)
class LauncherJobsTest {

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
        installInProfile("com.example.notes", "com.example.notes.Main", "Notes")
        installInProfile("com.example.camera", "com.example.camera.Main", "Camera")
        // Blocks until Koin's start jobs have finished, so tests do not run alongside work begun
        // at startup.
        koin.waitAllStartJobs()
    }

    @After
    fun tearDown() {
        // The stand-in device's lock and profile are static; leave them as other tests expect.
        LockPatternUtilsWrapper.setLockCredential(app, null, LockPatternUtilsWrapper.Credential(3, "1234"), DeviceStandIns.OWNER)
        // Removes the profile made in setUp before the app is stopped.
        DeviceStandIns.removeProfile()
        DeviceStandIns.stopApp()
    }

    /** An app installed in the private profile, as the launcher service lists it. */
    private fun installInProfile(packageName: String, className: String, label: String) =
        LauncherTestApps.install(app, packageName, className, label, DeviceStandIns.PROFILE)

    @Test
    fun homeScreenListsTheAppsInside() {
        // Fills the repository with the profile's apps before the home screen opens.
        runBlocking { koin.get<PackageLoader>().execute() }
        val home = LauncherTestApps.homeScreen(app)
        // Lets the screen's posted work run, so the adapter holds the loaded items.
        shadowOf(Looper.getMainLooper()).idle()

        val list = home.findViewById<RecyclerView>(R.id.home_item_recycler_view)
        // Two items, one for Notes and one for Camera.
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun packageLoaderStoresTheProfilesAppsForTheHomeScreen() = runBlocking {
        koin.get<PackageLoader>().execute()

        val apps = koin.get<RepositoryUtil>().getAppListAsUser(UserType.PRIVATE_PROFILE)
        // Sorted so the check depends only on which packages are stored, not on their stored
        // order.
        assertEquals(listOf("com.example.camera", "com.example.notes"), apps.map { it.packageName }.sorted())
        // Each app keeps the activity it was installed with.
        assertEquals("com.example.notes.Main", apps.first { it.packageName == "com.example.notes" }.activityName)
    }

    /** The owner's screen lock, which the home screen requires (a PIN). */
    private fun setOwnerScreenLock() {
        // Changes the owner's credential from none to the one tearDown clears again.
        LockPatternUtilsWrapper.setLockCredential(
            app, LockPatternUtilsWrapper.Credential(3, "1234"), null, DeviceStandIns.OWNER,
        )
    }

    @Test
    fun tappingAnAppOnTheHomeScreenLaunchesIt() {
        // Without the owner's lock the home screen would close instead, as the next test shows.
        setOwnerScreenLock()
        runBlocking { koin.get<PackageLoader>().execute() }
        val home = LauncherTestApps.homeScreen(app)

        // Clicks the app layout inside Camera's home icon holder.
        LauncherTestApps.homeIcon(home, "com.example.camera").itemViewBinding.appLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The launch is read from the home activity's shadow, because that activity starts it.
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, started.action)
        assertEquals("com.example.camera", started.component!!.packageName)
    }

    @Test
    fun homeScreenWithoutAnOwnerScreenLockAsksForOneAndCloses() {
        // Clears the owner's credential, so the home screen finds no lock.
        LockPatternUtilsWrapper.setLockCredential(app, null, LockPatternUtilsWrapper.Credential(3, "1234"), DeviceStandIns.OWNER)
        val home = LauncherTestApps.homeScreen(app)

        // The next start recorded on the application is the screen-lock setup screen.
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity", started.component?.className)
        // The home screen finishes itself instead of staying open.
        assertTrue(home.isFinishing)
    }

    /** The owner has fingerprints and the profile none: the home screen offers them for the profile's lock, once. */
    @Test
    @Config(shadows = [OwnerOnlyFingerprints::class])
    fun homeScreenOffersTheOwnersFingerprintsUntilTheTipIsAnswered() {
        // Declares fingerprint hardware, so the fingerprint path is taken at all.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        setOwnerScreenLock()
        val home = LauncherTestApps.homeScreen(app)
        shadowOf(Looper.getMainLooper()).idle()
        val tip = home.findViewById<View>(R.id.finger_print_tip)
        // The tip shows because OwnerOnlyFingerprints reports fingerprints for the owner and none
        // for the profile.
        assertEquals(View.VISIBLE, tip.visibility)
        // Measures the tip to an exact width of 1080 pixels with unspecified height, then lays it
        // out at the measured height before running the looper again.
        tip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        tip.layout(0, 0, 1080, tip.measuredHeight)
        shadowOf(Looper.getMainLooper()).idle()

        // Accepts the tip's offer to register fingerprints.
        home.findViewById<View>(R.id.register_finger_prints_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Registering starts the change-password action.
        assertEquals("com.samsung.android.knox.intent.action.CHANGE_PASSWORD", shadowOf(home).nextStartedActivity.action)
        // HomeTipGuide is read with a default of true. Reading false shows that answering the tip
        // stored it, so the tip is not offered again.
        assertFalse(koin.get<Preference>(named("com.samsung.knox.securefolder_preferences")).getBoolean("HomeTipGuide", true))
    }

    @Test
    fun hidingAnAppTakesItOffTheHomeScreen() {
        runBlocking { koin.get<PackageLoader>().execute() }
        // The picker runs as the profile user.
        DeviceStandIns.runAsUser(DeviceStandIns.PROFILE)
        val picker = Robolectric.buildActivity(HiddenAppsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one row is Notes.
        val notes = picker.appPickerSelectLayout.appDataList.map { it as AppInfoData }.single { it.packageName == "com.example.notes" }

        picker.appPickerSelectLayout.setChecked(notes.appInfo, true)
        // Done applies the checked app as hidden.
        shadowOf(picker).clickMenuItem(R.id.action_done)
        val repository = koin.get<RepositoryUtil>()
        // Polls for up to five seconds, because the hidden list may be saved after the click
        // returns. Each round runs the looper and then sleeps 20 ms.
        val end = System.currentTimeMillis() + 5000
        while (runBlocking { repository.getHiddenAppList() }.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Notes is the only hidden app.
        assertEquals(listOf("com.example.notes"), runBlocking { repository.getHiddenAppList() }.map { it.packageName })
        // Notes no longer appears among the profile's visible apps.
        assertTrue(runBlocking { repository.getVisibleAppListAsUser(UserType.PRIVATE_PROFILE) }.none { it.packageName == "com.example.notes" })
    }

    @Test
    fun searchHighlightsTheTypedText() {
        // Highlights the query cam inside the name Camera.
        val text = koin.get<TextHighlight>().getHighlightString(TextPaint(), "Camera", "cam")

        val spans = text.getSpans(0, text.length, Any::class.java)
        // Exactly one span of any type is expected.
        assertEquals(1, spans.size)
        assertEquals(0, text.getSpanStart(spans[0]))
        // The span covers characters 0 to 3, the matched Cam, even though the case differs from
        // the query.
        assertEquals(3, text.getSpanEnd(spans[0]))
    }

    @Test
    fun disablingAnAppFromItsQuickMenuTurnsItOffForTheUser() {
        // A system app that didn't come with the device: one that can be disabled, not uninstalled.
        LauncherTestApps.install(app, "com.example.clock", "com.example.clock.Main", "Clock", DeviceStandIns.PROFILE, flags = ApplicationInfo.FLAG_SYSTEM)
        // The platform package, whose signers tell the device's own apps; it signs none here.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "android" })
        // The home screen needs the owner's lock to stay open.
        setOwnerScreenLock()
        runBlocking { koin.get<PackageLoader>().execute() }
        val home = LauncherTestApps.homeScreen(app)
        shadowOf(Looper.getMainLooper()).idle()

        // Opens the quick menu on the clock's icon and clicks its Disable entry.
        LauncherTestApps.quickMenuAction(app, home, "com.example.clock", R.string.disable).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The quick menu's popup is closed after the choice.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        val intent = shadowOf(app).nextStartedActivity
        // The disable screen is started with the package name as an extra.
        assertEquals(DisableAppActivity::class.java.name, intent.component!!.className)
        assertEquals("com.example.clock", intent.getStringExtra("app_package_name"))
        // Opens that screen with the same intent.
        Robolectric.buildActivity(DisableAppActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // The confirmation dialog; its positive button confirms.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // DISABLED_USER: the app is turned off by the user rather than uninstalled.
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            app.packageManager.getApplicationEnabledSetting("com.example.clock"),
        )
    }
}

/** The device's fingerprint service with fingerprints enrolled for the owner and none for the profile. */
@Implements(FingerprintManager::class)
class OwnerOnlyFingerprints : ShadowFingerprintManager() {
    /**
     * Reports fingerprints only for the owner's user id. Any other id, the profile's included,
     * gets false.
     */
    @Implementation
    protected fun hasEnrolledFingerprints(userId: Int): Boolean = userId == DeviceStandIns.OWNER
}
