/*
 * Contract for CSC-based feature checks and the IMS MDM type string.
 */
package com.samsung.knox.securefolder.common.util.device

interface CscFeatureUtil {
    fun isSupportPrivateMode(): Boolean

    fun isSecBrandAsGalaxy(): Boolean

    fun getCscImsMdmType(): String
}
