/*
 * Gives read-only access to three device feature settings: one string and two flags.
 */
package com.samsung.knox.securefolder.common.util

interface CscFeatureUtil {

    val cscImsMdmType: String

    val isSecBrandAsGalaxy: Boolean

    val isSupportPrivateMode: Boolean
}
