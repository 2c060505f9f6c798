/*
 * Opens screens from a launcher's option menu, and can lock the container for the current user.
 * Each start method builds an explicit Intent and passes it to startActivityAsUser. A fresh Intent
 * comes from Koin through get<Intent>() on every call, so the builders share no Intent state. Most
 * launches go to userId, which is read once on first use. The feedback view goes to user 0, and
 * isSamsungMembersEnabled gates it by an installed package version. Exceptions from launching or
 * locking are logged to the history instead of being thrown.
 */
package com.samsung.knox.launcher.home.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.common.util.device.PackageInfoUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreOptionHelperImpl : KoinComponent, MoreOptionHelper {

    private val tag = "MoreOptionHelperImpl"

    /**
     * This is the History bound under the "launcherHistory" qualifier, not the default binding.
     */
    private val history: History by inject(named("launcherHistory"))

    private val context: Context by inject()

    private val contextWrapper: ContextWrapper by inject()

    private val sfwTrustManager: TrustManagerWrapper by inject()

    private val packageInfoUtil: PackageInfoUtil by inject()

    /**
     * This is resolved on first access and then cached for the object's lifetime.
     */
    private val userId by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    /**
     * This is true only when this app's own package name matches. settingsActivityIntent uses it
     * to pick which settings screen to open.
     */
    private val isSecureFolder by lazy {
        context.packageName == "com.samsung.knox.securefolder"
    }

    companion object {
        private const val VEC_TRIProvider_STRING = "com.samsung.android.voc"
        private const val TRIProvider_MIN_VERSION = 170001000L
    }

    /**
     * There is no backing field, so the version of the VEC_TRIProvider_STRING package for user 0
     * is queried again on every read.
     */
    private val samsungMembersVersion: Long
        get() {
            return (packageInfoUtil.getPackageVersionAsUser(VEC_TRIProvider_STRING, 0))
        }

    /**
     * For example, 170000999 gives false and 170001000 gives true, since the comparison is
     * inclusive.
     */
    override fun isSamsungMembersEnabled(): Boolean {
        return samsungMembersVersion >= TRIProvider_MIN_VERSION
    }

    /**
     * parentId reaches AddAppsActivity as the "ParentId" extra.
     */
    override fun startAddApps(parentId: Int) {
        startActivityAsUser(addAppsIntent(parentId), userId)
    }

    override fun startAddFiles() {
        startActivityAsUser(addFilesIntent(), userId)
    }

    /**
     * Unlike the start methods, this only builds the intent, so the caller must launch it.
     */
    override fun createCustomizeIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.launcher.customize.view.CustomizeActivity"
        )
        return intent
    }

    override fun startDebugScreen() {
        startActivityAsUser(debugScreenIntent(), userId)
    }

    override fun startEncrypt() {
        startActivityAsUser(encryptIntent(), userId)
    }

    override fun startLoginActivity() {
        startActivityAsUser(loginActivityIntent(), userId)
    }

    /**
     * This targets user 0 rather than userId, matching the user that samsungMembersVersion checks.
     */
    override fun startSamsungMembers() {
        startActivityAsUser(samsungMembersIntent(), 0)
    }

    override fun startSearch() {
        startActivityAsUser(searchIntent(), userId)
    }

    override fun startSettingsActivity() {
        startActivityAsUser(settingsActivityIntent(), userId)
    }

    /**
     * The toast shows only if lockContainer returns normally. On failure the exception is logged
     * at info level and no toast appears.
     */
    override fun lockContainer() {
        try {
            sfwTrustManager.lockContainer(userId)
            Toast.makeText(context, R.string.secure_fold_locked, Toast.LENGTH_SHORT).show()
        } catch (ex: Exception) {
            history.i(tag, "lockContainer() - occur exception[${ex.message}]")
        }
    }

    /**
     * setClassName with this app's own package name means the activity must be declared in this
     * app.
     */
    private fun addAppsIntent(parentId: Int): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.securefolder.launcher.addapps.view.AddAppsActivity"
        )
        intent.putExtra("ParentId", parentId)
        return intent
    }

    private fun addFilesIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity"
        )
        return intent
    }

    private fun debugScreenIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.launcher.debugscreen.view.DebugScreenActivity"
        )
        return intent
    }

    private fun encryptIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.settings.securefolder.view.activity.EncryptActivity"
        )
        return intent
    }

    private fun loginActivityIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.launcher.debugscreen.view.LoginActivity"
        )
        return intent
    }

    private fun samsungMembersIntent(): Intent {
        val scheme = "voc"
        val host = "view"
        val path = "contactUs"
        val appId = "YOUR_APP_ID"
        val KEY_PACKAGE_NAME = "packageName"
        val KEY_APPLICATION_ID = "appId"
        val KEY_ASK_QUESTION = "feedbackType"
        val ASK = "ask"

        val intent = get<Intent>()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("$scheme://$host/$path")
        intent.putExtra(KEY_PACKAGE_NAME, context.packageName)
        intent.putExtra(KEY_APPLICATION_ID, appId)
        intent.putExtra(KEY_ASK_QUESTION, ASK)

        return intent
    }

    private fun searchIntent(): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            context.packageName,
            "com.samsung.knox.launcher.search.view.SearchActivity"
        )
        return intent
    }

    /**
     * ACTION_MAIN and CATEGORY_LAUNCHER are set together with an explicit component, which picks
     * the target directly. Only the isSecureFolder branch adds launch_from_secure_folder=true.
     */
    private fun settingsActivityIntent(): Intent {
        val intent = get<Intent>()
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        if (isSecureFolder) {
            intent.component = ComponentName(
                context.packageName,
                "com.samsung.knox.settings.securefolder.view.activity.SecureFolderMainSettingActivity"
            )
            intent.putExtra("launch_from_secure_folder", true)
        } else {
            intent.component = ComponentName(
                context.packageName,
                "com.samsung.knox.settings.appseparation.view.activity.AppSeparationMainSettingActivity"
            )
        }
        return intent
    }

    /**
     * Null goes as the options argument. Any Exception from the launch is logged with the intent
     * and user, and the caller gets no signal that it failed.
     */
    private fun startActivityAsUser(intent: Intent, userId: Int) {
        try {
            contextWrapper.startActivityAsUser(context, intent, null, userId)
        } catch (ex: Exception) {
            history.e(tag, "startActivityAsUser() - occur exception[${ex.message}], intent[${intent}], userId[${userId}]")
        }
    }
}
