/*
 * Picks one of three update paths, tested in order: a changed FOTA version, then a changed Secure
 * Folder APK version, otherwise nothing. Both update paths run appUpdateUtil.appChanged and then
 * store the APK version through apkVersionHelper. The FOTA path also calls
 * fotaHelper.fotaVersionChanged afterwards. Koin supplies all collaborators, with history bound to
 * the "provisioningHistory" qualifier.
 */
package com.samsung.knox.securefolder.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.provisioning.util.AppUpdateUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AppUpdateHelperImpl : KoinComponent, AppUpdateHelper {
    private val tag = "AppUpdateHelperImpl"

    private val history by inject<History>(qualifier = named("provisioningHistory"))
    private val fotaHelper by inject<FotaHelper>()
    private val apkVersionHelper by inject<ApkVersionHelper>()
    private val appUpdateUtil by inject<AppUpdateUtil>()

    /**
     * The FOTA check wins. When both versions changed, only fotaUpdate runs, and it already does
     * the APK work, so appChanged runs once.
     */
    override suspend fun processAppUpdate() {
        if (isFotaVersionChanged()) {
            fotaUpdate()
        } else if (isSecureFolderVersionChanged()) {
            appChanged()
        } else {
            noUpdate()
        }
    }

    private fun fotaVersionChanged() {
        fotaHelper.fotaVersionChanged()
    }

    private fun isFotaVersionChanged(): Boolean {
        return fotaHelper.isFotaVersionChanged()
    }

    private fun isSecureFolderVersionChanged(): Boolean {
        return apkVersionHelper.isSecureFolderVersionChanged()
    }

    private suspend fun appChanged() {
        history.i(tag, "appChanged()")

        appUpdateUtil.appChanged()
        updateApkVersionInPreference()
    }

    private fun noUpdate() {
        history.d(tag, "processAppUpdate() - don't update apk and device")
    }

    private suspend fun fotaUpdate() {
        history.i(tag, "fotaUpdate()")

        // fotaHelper.fotaVersionChanged runs only after appChanged returns, so an exception in
        // appChanged means it is never reached.
        appChanged()
        fotaVersionChanged()
    }

    private fun updateApkVersionInPreference() {
        apkVersionHelper.updateApkVersionInPreference()
    }
}
