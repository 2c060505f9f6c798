/*
 * Private-mode support depends on whether one package is installed. The brand and IMS MDM type
 * queries delegate to CommonUtils and SemCscFeature.
 */
package com.samsung.knox.securefolder.common.util.device

import android.content.pm.PackageManager
import com.samsung.android.feature.SemCscFeature
import com.samsung.knox.securefolder.common.util.CommonUtils
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CscFeatureUtilImpl : CscFeatureUtil, KoinComponent {

    /**
     * This is recomputed on each call by asking the package manager with flags 0.
     * NameNotFoundException means the package is not installed, and any other exception
     * propagates.
     */
    private val isInstalledAISuggestionPackage: Boolean
        get() = try {
            get<PackageManagerWrapper>().getPackageInfo("com.samsung.android.aliveprivacy", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    override fun isSupportPrivateMode(): Boolean {
        return isInstalledAISuggestionPackage
    }

    override fun isSecBrandAsGalaxy(): Boolean = CommonUtils.isSecBrandAsGalaxy()

    override fun getCscImsMdmType(): String =
        SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType")
}
