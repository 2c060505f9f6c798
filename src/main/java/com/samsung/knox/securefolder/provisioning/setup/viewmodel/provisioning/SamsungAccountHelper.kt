/*
 * Declares the reset-with-Samsung-account state and checks: a mutable reset value, the account
 * name, and a handler tied to activity creation.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.os.Bundle

interface SamsungAccountHelper {

    var resetSamsungAccount: Int

    fun updateResetWithSamsungAccount()

    val samsungAccountName: String

    fun isResetSamsungAccountOn(): Boolean

    fun handleResetWithSA(): Boolean

    fun onActivityCreated(savedInstanceState: Bundle?)
}
