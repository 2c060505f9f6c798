/*
 * Compares the installed version of the com.samsung.knox.securefolder package with the value saved
 * under APK_VERSION_FOR_APPUPDATE in the PREF_SECURE_FOLDER preference.
 * isSecureFolderVersionChanged only reads, and updateApkVersionInPreference writes the current
 * version. A caller should therefore check first and update afterwards, or the check will see its
 * own write.
 */
package com.samsung.knox.securefolder.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.PackageVersion
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class ApkVersionHelperImpl: KoinComponent, ApkVersionHelper {

    private val tag = "ApkVersionHelperImpl"

    private val history by lazy { getKoin().get<History>(named("provisioningHistory")) }
    private val versionPreference by lazy {
        getKoin().get<Preference>(named("PREF_SECURE_FOLDER"))
    }
    private val currentApkVersion: String by lazy { currentApkVersionOf(this) } // package version

    companion object {
        private fun currentApkVersionOf(apkVersionHelperImpl: ApkVersionHelperImpl) =
            apkVersionHelperImpl.getKoin().get<PackageVersion>().run {
                // A null version becomes an empty string, cached for this object's lifetime.
                getVersion("com.samsung.knox.securefolder") ?: ""
            }
    }

    override fun isSecureFolderVersionChanged() = versionPreference.run {
        var isVersionChanged = false
        val prevVersion = getString("APK_VERSION_FOR_APPUPDATE", "")
        history.i(
            tag,
            "isVersionChanged() : CurrentVersion($currentApkVersion), PrevVersion($prevVersion)"
        )

        // An empty saved value counts as changed. For example, saved 1.2 with current 1.3 gives
        // true, and saved 1.3 gives false.
        if (prevVersion.isEmpty()) {
            isVersionChanged = true

        } else if (prevVersion != currentApkVersion) {
            isVersionChanged = true
        }

        isVersionChanged
    }

    override fun updateApkVersionInPreference() {
        versionPreference.setString("APK_VERSION_FOR_APPUPDATE", currentApkVersion)
    }
}
