/*
 * Decides whether the Galaxy brand is needed. From One UI version 50100 upward the answer is false
 * and the CSC feature is never read; below that, the CSC feature util decides.
 */
package com.samsung.knox.common.util.device

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BrandNameUtilImpl : BrandNameUtil, KoinComponent {
    private val cscFeatureUtil: CscFeatureUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    override fun isGalaxyBrandNeeded(): Boolean {
        val oneUi = semSystemPropertiesUtil.getOneUIVersion()
        // For example, 50000 falls through to the CSC check, while 50100 returns false.
        return if (oneUi >= ONE_UI_FIVE_ONE_RELEASE_CODE) {
            false
        } else {
            cscFeatureUtil.isSecBrandAsGalaxy()
        }
    }

    companion object {
        private const val ONE_UI_FIVE_ONE_RELEASE_CODE = 50100
    }
}
