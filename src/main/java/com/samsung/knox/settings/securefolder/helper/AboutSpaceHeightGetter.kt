/*
 * Declares computation of the about screen's spacing heights, given lower-top visibility.
 */
package com.samsung.knox.settings.securefolder.helper

interface AboutSpaceHeightGetter {

    fun getSpaceHeight(isLowerTopVisible: Boolean): SpaceHeight
}
