/*
 * Contract for the password setup flow: restore, save, text changes and advancing.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

import android.os.Bundle

interface PasswordStateContext {
    fun start(savedInstanceState: Bundle?)
    fun saveBundle(outState: Bundle)

    fun changeText(passwordText: String)
    fun next()
}
