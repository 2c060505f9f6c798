/*
 * Builds explicit intents for activities in the com.samsung.knox.securefolder package and launches
 * them as the user this process runs as, and also locks the container. Each start method gets an
 * intent from a private builder and passes it to startActivityAsUser, which logs any failure to
 * history instead of throwing. The create methods only return intents and leave launching to the
 * caller. The user id is looked up once and reused by every launch and by lockContainer.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreOptionHelperImpl : MoreOptionHelper, KoinComponent {

    private val tag = "MoreOptionHelperImpl"

    /**
     * Error log for failed launches and locks, also used to record the background-activity check.
     * It is resolved through the "launcherHistory" qualifier.
     */
    private val history: History by inject(qualifier = named("launcherHistory"))

    private val context: Context by inject()

    private val contextWrapper: ContextWrapper by inject()

    private val sfwTrustManager: TrustManagerWrapper by inject()

    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by inject()

    private val crossProfileCaller: CrossProfileCaller by inject()

    /**
     * Resolved on first access and then cached, so every later call uses the same id.
     */
    private val userId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * The intent comes from Koin and gets an explicit component, so it can resolve only to this
     * activity.
     */
    override fun createSearchIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.search.view.SearchActivity")
    }

    override fun createCustomizeIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.customize.view.CustomizeActivity")
    }

    /**
     * Unlike the other intents, this one also has a MAIN action, a LAUNCHER category and a
     * launch_from_secure_folder extra set to true.
     */
    override fun createSettingsIntent(): Intent = get<Intent>().apply {
        action = Intent.ACTION_MAIN
        addCategory(Intent.CATEGORY_LAUNCHER)
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity")
        putExtra("launch_from_secure_folder", true)
    }

    /**
     * Any exception from either branch is caught and logged, so the caller gets no signal that
     * locking failed.
     */
    override fun lockContainer() {
        try {
            // If the helper reports enabled, the trust manager locks this user's container and a
            // toast confirms it. Otherwise only quiet mode is requested through the cross-profile
            // caller, and no toast is shown.
            if (allowBackgroundActivityWhileLocked()) {
                sfwTrustManager.lockContainer(userId)
                showToastLockedCompleted()
            } else {
                requestQuietModeEnabled()
            }
        } catch (e: Exception) {
            history.e(tag, "lockContainer() - occur exception[${e.message}]")
        }
    }

    override fun startAddApps(parentId: Int) {
        val intent = addAppsIntent(parentId)
        startActivityAsUser(intent, userId)
    }

    override fun startAddFiles(anchorPosition: IntArray) {
        val intent = addFilesIntent(anchorPosition)
        startActivityAsUser(intent, userId)
    }

    override fun startHiddenApps() {
        startActivityAsUser(hiddenAppsIntent(), userId)
    }

    override fun startHideSecureFolder() {
        val intent = hideSecureFolderIntent()
        startActivityAsUser(intent, userId)
    }

    override fun startLoginActivity() {
        val intent = loginActivityIntent()
        startActivityAsUser(intent, userId)
    }

    private fun addAppsIntent(parentId: Int): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity")
        // The receiving activity reads the caller's parentId from the "ParentId" extra.
        putExtra("ParentId", parentId)
    }

    private fun addFilesIntent(anchorPosition: IntArray): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity")
        // The whole anchorPosition array is stored as one int-array extra under "AnchorPosition".
        putExtra("AnchorPosition", anchorPosition)
    }

    private fun allowBackgroundActivityWhileLocked(): Boolean {
        // The result is logged on every call, so each lock attempt records which branch was taken.
        val isAllowed: Boolean = allowBackgroundActivityWhileLockedHelper.isEnabled()
        history.i(tag, "allowBackgroundActivityWhileLocked() - return [$isAllowed]")
        return isAllowed
    }

    private fun hiddenAppsIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.addapps.view.HiddenAppsActivity")
    }

    private fun hideSecureFolderIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.HideSecureFolderActivity")
    }

    private fun loginActivityIntent(): Intent = get<Intent>().apply {
        setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.launcher.debugscreen.view.LoginActivity")
    }

    private fun requestQuietModeEnabled() {
        crossProfileCaller.requestQuietModeEnabled()
    }

    private fun showToastLockedCompleted() {
        Toast.makeText(context, R.string.secure_fold_locked, Toast.LENGTH_SHORT).show()
    }

    private fun startActivityAsUser(intent: Intent, userId: Int) {
        try {
            // Null is passed as the options bundle, so the activity starts with default options.
            contextWrapper.startActivityAsUser(context, intent, null , userId)
        } catch (e: Exception) {
            // The exception is swallowed after logging the intent and user id, so the start
            // methods always return normally.
            history.e(tag,
                    "startActivityAsUser() - occur exception[${e.message}], intent[$intent], userId[$userId]")
        }
    }
}
