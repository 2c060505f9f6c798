/*
 * Contract for the PIN setup flow: the password flow calls plus a simple-password query.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import android.os.Bundle

interface PinStateContext {
    fun start(savedInstanceState: Bundle?)
    fun saveBundle(outState: Bundle)

    fun changeText(pin: String)
    fun next()

    fun isSimplePassword(): Boolean
}
