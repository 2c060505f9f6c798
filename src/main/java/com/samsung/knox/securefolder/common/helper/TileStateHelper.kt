/*
 * Stores and reads the hide state. setHideState also takes an uninstallation flag that defaults to
 * false.
 */
package com.samsung.knox.securefolder.common.helper

interface TileStateHelper {
    fun setHideState(state: Int, isUninstallationCase: Boolean = false)
    fun getHideState(): Int
}
