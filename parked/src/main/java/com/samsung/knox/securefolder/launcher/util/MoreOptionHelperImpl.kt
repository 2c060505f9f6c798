/*
 * Carries out those actions by filling in Intents from Koin and starting them as a given user
 * through sfwAmWrapper, while locking goes through sfwTrustManager. Each dependency is injected
 * lazily on first use, and userId is read once and then reused. The add-files, debug and settings
 * launches target userId, while the voc launch and the enablement check target user 0. Lock and
 * launch failures are caught and logged to the application history, so they never reach the
 * caller.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.common.wrapper.bbccommon.SfwTrustManagerWrapper
import com.samsung.knox.securefolder.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class MoreOptionHelperImpl : KoinComponent, MoreOptionHelper {

    private val tag = MoreOptionHelperImpl::class.java.simpleName

    private val history by inject<History>(qualifier = named("applicationHistory"))

    private val context by inject<Context>()

    private val sfwAmWrapper by inject<SfwAmWrapper>()

    private val sfwTrustManager by inject<SfwTrustManagerWrapper>()

    private val packageManagerHelper by inject<PackageManagerHelper>()

    /**
     * Resolved on first access and cached, so every later lock and launch uses that same id.
     */
    private val userId by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    override fun isSamsungMembersEnabled(): Boolean {
        // Checks user 0, not userId, to match the user that startSamsungMembers launches into.
        return packageManagerHelper.isPackageEnableAsUser("com.samsung.android.voc", 0)
    }

    override fun lockContainer() {
        try {
            sfwTrustManager.lockContainer(userId)
            // The toast appears only if lockContainer returns normally; if it throws, the catch
            // logs the error and no toast is shown.
            Toast.makeText(context, R.string.secure_fold_locked, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            history.e(tag, "lockContainer() - occur exception[${e.message}]")
        }
    }

    override fun startAddFiles() {
        startActivityAsUser(
            addFilesIntent(),
            userId
        )
    }

    override fun startDebugScreen() {
        startActivityAsUser(
            debugScreenIntent(),
            userId
        )
    }

    override fun startSamsungMembers() {
        // User 0 here, unlike the other launches, so the activity opens in the same user whose
        // package state was checked.
        startActivityAsUser(
            samsungMembersIntent(),
            0
        )
    }

    override fun startSettingsActivity() {
        startActivityAsUser(
            settingsActivityIntent(),
            userId
        )
    }

    private fun addFilesIntent(): Intent {
        // Explicit target: the package plus a fully qualified activity class, so no intent
        // resolution is involved.
        return get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesActivity"
            )
        }
    }

    private fun debugScreenIntent(): Intent {
        return get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.launcher.debugscreen.view.DebugScreenActivity"
            )
        }
    }

    private fun samsungMembersIntent(): Intent {
        return get<Intent>().also {
            it.action = Intent.ACTION_VIEW
            it.data = Uri.parse("voc://view/contactUs")
            it.putExtra("packageName", "com.samsung.knox.securefolder")
            it.putExtra("appId", "YOUR_SAMSUNG_MEMBERS_APP_ID")
            it.putExtra("feedbackType", "ask")
        }
    }

    private fun settingsActivityIntent(): Intent {
        return get<Intent>().also {
            it.action = Intent.ACTION_MAIN
            it.component = ComponentName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.SecureFolderMainSettingActivity"
            )
            // The MAIN action and LAUNCHER category make this look like a launcher start; the
            // extra flags that it came from the secure folder.
            it.addCategory(Intent.CATEGORY_LAUNCHER)
            it.putExtra("launch_from_secure_folder", true)
        }
    }

    /**
     * Shared by all four start methods. It passes null options, and on any exception it logs the
     * intent and the target user instead of rethrowing.
     */
    private fun startActivityAsUser(intent: Intent, userId: Int) {
        try {
            sfwAmWrapper.startActivityAsUser(context, intent, null, userId)
        } catch (e: Exception) {
            history.e(
                tag,
                "startActivityAsUser() - occur exception[${e.message}], " +
                        "intent[$intent], " +
                        "userId[$userId]"
            )
        }
    }
}
