/*
 * Callbacks that mark the start and end of a drag and its final update.
 */
package com.samsung.knox.launcher.viewmodel

interface DragStateChangeListener {
    fun start()
    fun end()
    suspend fun updateFinish()
}
