/*
 * Supplies three-value alpha lists for a popup layout, picking one of four fixed sets by night and
 * blur flags.
 */
package com.samsung.knox.securefolder.launcher.constant

internal object PopupLayoutAlphaConstant {
    fun getAlphaSet(isNight: Boolean, isBlur: Boolean): List<Float> {
        // Night with blur is tested first, so both flags true return the combined set rather than
        // the night set.
        return if (isNight && isBlur) {
            blurAndNightAlphaSet
        } else if (isNight) {
            nightAlphaSet
        } else if (isBlur) {
            blurAlphaSet
        } else {
            defaultAlphaSet
        }
    }

    private val blurAndNightAlphaSet = listOf(1.0f, 0.85f, 0.05f)
    private val blurAlphaSet = listOf(1.0f, 0.7f, 0.4f)
    private val nightAlphaSet = listOf(1.0f, 0.95f, 0.05f)
    private val defaultAlphaSet = listOf(1.0f, 0.85f, 0.75f)
}
