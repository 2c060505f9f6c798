/*
 * Each property queries SemCscFeature again on every access, with no caching. Both boolean lookups
 * pass false as their default value.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.android.feature.SemCscFeature

class CscFeatureUtilImpl : CscFeatureUtil {

    override val cscImsMdmType: String
        get() = SemCscFeature.getInstance().getString("CscFeature_IMS_ConfigMdmnType")

    override val isSecBrandAsGalaxy: Boolean
        get() = SemCscFeature.getInstance().getBoolean("CscFeature_Common_ReplaceSecBrandAsGalaxy", false)

    override val isSupportPrivateMode: Boolean
        get() = SemCscFeature.getInstance().getBoolean("CscFeature_Common_SupportPrivateMode", false)

}
