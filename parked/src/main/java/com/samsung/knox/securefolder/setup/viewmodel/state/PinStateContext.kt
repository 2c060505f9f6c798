/*
 * UI-facing driver of PIN setup; start must come first, and saveBundle output feeds a later start.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

import android.os.Bundle

interface PinStateContext {
    fun start(savedInstanceState: Bundle?)
    fun saveBundle(outState: Bundle)
    fun changeText(pin: String)
    fun next()
    val pinStateName: String
}
