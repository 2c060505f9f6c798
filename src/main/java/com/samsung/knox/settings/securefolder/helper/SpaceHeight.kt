/*
 * Immutable value holding three heights: upper, lower top, and lower bottom.
 */
package com.samsung.knox.settings.securefolder.helper

data class SpaceHeight(val upperSpaceHeight: Int, val lowerTopSpaceHeight: Int, val lowerBottomSpaceHeight: Int)
