/*
 * Declares the single check for whether the Galaxy brand is needed.
 */
package com.samsung.knox.common.util.device

interface BrandNameUtil {
    fun isGalaxyBrandNeeded(): Boolean
}
