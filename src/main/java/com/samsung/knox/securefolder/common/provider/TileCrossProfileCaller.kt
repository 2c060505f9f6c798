/*
 * Interface with a single no-argument request for tile listening state, returning nothing.
 */
package com.samsung.knox.securefolder.common.provider

interface TileCrossProfileCaller {
    fun requestTileListeningState()
}
