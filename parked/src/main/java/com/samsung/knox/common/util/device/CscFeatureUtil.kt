/*
 * Declares two device feature checks: Galaxy brand naming and private-mode support.
 */
package com.samsung.knox.common.util.device

interface CscFeatureUtil {
    fun isSecBrandAsGalaxy(): Boolean
    fun isSupportPrivateMode(): Boolean
}
