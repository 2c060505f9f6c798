/*
 * Defines touch, long-click, drag and cancel callbacks with empty default bodies, so implementers
 * override only what they handle.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.view.View

interface TouchState {
    fun touch(view: View, scale: Float) { }

    fun longClick(view: View, position: Int) { }

    fun drag() { }

    fun cancel() { }
}
