/*
 * Builds and launches the intents behind the home screen's more-options menu, and locks the
 * container. Each intent starts from a new Intent obtained from Koin and is then filled in. Most
 * target an activity class in this app's own package, and their start methods pass them to
 * startActivityAsUser with the cached userId. The feedback intent is the exception: it is resolved
 * by action and URI and started in user 0. Dependencies are resolved lazily on first use, and
 * launch or lock failures are written to the launcher history instead of being thrown.
 */
package com.samsung.knox.launcher.home.helper.menu

import B1.f_2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class MoreOptionHelperImpl : KoinComponent, MoreOptionHelper {
    private val tag: String = MoreOptionHelperImpl::class.java.simpleName
    /**
     * The named qualifier selects the launcher's History instance, so errors from this helper are
     * logged there.
     */
    private val history: History by lazy {
        getKoin().get<History>(named("launcherHistory"))
    }
    private val context: Context by lazy {
        getKoin().get<Context>()
    }
    private val contextWrapper: ContextWrapper by lazy {
        getKoin().get<ContextWrapper>()
    }
    private val sfwTrustManager: TrustManagerWrapper by lazy {
        getKoin().get<TrustManagerWrapper>()
    }
    private val packageVersion: PackageVersion by lazy {
        getKoin().get<PackageVersion>()
    }
    private val dispatcherProvider: DispatcherProvider by lazy {
        getKoin().get<DispatcherProvider>()
    }
    private val coroutineScope: CoroutineScope by lazy {
        getKoin().get<CoroutineScope>()
    }
    private val allowBackgroundActivityWhileLockedHelper: AllowBackgroundActivityWhileLockedHelper by lazy {
        getKoin().get<AllowBackgroundActivityWhileLockedHelper>()
    }
    private val userManagerWrapper: UserManagerWrapper by lazy {
        getKoin().get<UserManagerWrapper>()
    }
    /**
     * Resolved once and then cached for the life of this helper, so every in-app activity launch
     * targets the same user.
     */
    private val userId: Int by lazy {
        getKoin().get<UserHandleWrapper>().semGetMyUserId()
    }

    /**
     * The parentId value is passed unchanged as the ParentId extra.
     */
    private fun addAppsIntent(parentId: Int) =
        getKoin().get<Intent>().apply {
            setClassName(context.packageName, "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity")
            putExtra("ParentId", parentId)
        }

    private fun addFilesIntent(anchorPosition: IntArray) =
        getKoin().get<Intent>().apply {
            setClassName(
                context.packageName,
                "com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity"
            )
            putExtra("AnchorPosition", anchorPosition)
        }

    /**
     * No backing field, so the version code is looked up again, for user 0, on every read.
     */
    private val samsungMembersVersion: Long
        get() = packageVersion.getLongVersionCodeAsUser("com.samsung.android.voc", 0)

    private fun hiddenAppsIntent() =
        getKoin().get<Intent>().apply {
            setClassName(context.packageName, "com.samsung.knox.securefolder.launcher.addapps.view.HiddenAppsActivity")
        }

    private fun hideSecureFolderIntent() = getKoin().get<Intent>().apply {
        setClassName(
            context.packageName,
            "com.samsung.knox.settings.securefolder.view.activity.HideSecureFolderActivity"
        )
    }

    private fun loginActivityIntent() = getKoin().get<Intent>().apply {
        setClassName(context.packageName, "com.samsung.knox.launcher.debugscreen.view.LoginActivity")
    }

    /**
     * Runs on the default dispatcher, so the user manager call happens off the caller's thread. It
     * asks for quiet mode to be turned on for this process's own user handle and returns that
     * call's result.
     */
    private suspend fun requestQuietModeEnabled() = withContext(dispatcherProvider.getDefault()) {
        userManagerWrapper.requestQuietModeEnabled(
            true, getKoin().get<UserHandleWrapper>().getMyUserHandle()
        )
    }

    private fun samsungMembersIntent(): Intent =
        getKoin().get<Intent>().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("voc://view/contactUs")

            putExtra("packageName", context.packageName)
            putExtra("appId", "YOUR_SAMSUNG_MEMBERS_APP_ID")
            putExtra("feedbackType", "ask")
        }

    /**
     * Catching the exception here keeps a failed launch from propagating to the menu. The log
     * keeps the message, the intent and the user id. The null argument is passed where the launch
     * options would go.
     */
    private fun startActivityAsUser(intent: Intent, userId: Int) {
        try {
            contextWrapper.startActivityAsUser(
                context,
                intent,
                null,
                userId
            )
        } catch (exception: Exception) {
            history.e(tag, "startActivityAsUser() - occur exception[${exception.message}], intent[$intent], userId[$userId]")
        }
    }

    override fun getKoin(): Koin = f_2.B()

    override fun createCustomizeIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(context.packageName, "com.samsung.knox.launcher.customize.view.CustomizeActivity")
        }

    override fun createSearchIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(context.packageName, "com.samsung.knox.launcher.search.view.SearchActivity")
        }

    override fun createSettingsIntent(): Intent =
        getKoin().get<Intent>().apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // The extra tells the settings activity that it was opened from inside this app.
            component = ComponentName(context.packageName, "com.samsung.knox.settings.securefolder.view.activity.SecureFolderMainSettingActivity")
            putExtra("launch_from_secure_folder", true)
        }

    /**
     * The check compares against a fixed threshold. For example, an installed version of 170001000
     * or higher returns true, and any lower version returns false.
     */
    override fun isSamsungMembersEnabled(): Boolean = samsungMembersVersion >= 170001000L

    override fun lockContainer() {
        try {
            // Two lock paths. When the helper is enabled, the trust manager locks the container
            // synchronously and a toast confirms it. Otherwise a coroutine on the injected scope
            // requests quiet mode, and this call returns before that request finishes.
            if(allowBackgroundActivityWhileLockedHelper.isEnabled()){
                sfwTrustManager.lockContainer(userId)
                Toast.makeText(context, com.samsung.knox.launcher.R.string.secure_fold_locked, Toast.LENGTH_SHORT).show()
            } else {
                coroutineScope.launch {
                    requestQuietModeEnabled()
                }
            }
        } catch (exception: Exception) {
            history.e(tag, "lockContainer() - occur exception[${exception.message}]")
        }
    }

    override fun startAddApps(parentId: Int) {
        startActivityAsUser(addAppsIntent(parentId), userId)
    }

    override fun startAddFiles(anchorPosition: IntArray) {
        startActivityAsUser(addFilesIntent(anchorPosition), userId)
    }

    override fun startHiddenApps() {
        startActivityAsUser(hiddenAppsIntent(), userId)
    }

    override fun startHideSecureFolder() {
        startActivityAsUser(hideSecureFolderIntent(), userId)
    }

    override fun startLoginActivity() {
        startActivityAsUser(loginActivityIntent(), userId)
    }

    override fun startSamsungMembers() {
        // User 0 is used here instead of userId, matching the user 0 version lookup that
        // isSamsungMembersEnabled relies on.
        startActivityAsUser(samsungMembersIntent(), 0)
    }

    companion object
}
