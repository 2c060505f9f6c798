/*
 * Implements the feature checks. Brand naming comes from a CSC feature flag that defaults to false
 * when it is unset. Private-mode support depends on whether one specific package is installed on
 * the device.
 */
package com.samsung.knox.common.util.device

import android.content.pm.PackageManager
import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class CscFeatureUtilImpl : CscFeatureUtil, KoinComponent {

    private val semCscFeature by inject<SemCscFeature>()

    /**
     * The package counts as installed when getPackageInfo returns without NameNotFoundException.
     * The wrapper is fetched from Koin on each call.
     */
    private fun isInstalledAISuggestionPackage(): Boolean =
        try {
            get<PackageManagerWrapper>().getPackageInfo("com.samsung.android.aliveprivacy", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    override fun isSecBrandAsGalaxy() =
        semCscFeature.getBoolean("CscFeature_Common_ReplaceSecBrandAsGalaxy", false)

    override fun isSupportPrivateMode() = isInstalledAISuggestionPackage()
}
