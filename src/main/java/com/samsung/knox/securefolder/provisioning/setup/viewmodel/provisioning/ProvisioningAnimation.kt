/*
 * Declares animations that move a title view in and out with a delay and duration, plus a
 * provisioning state refresh.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.view.View

interface ProvisioningAnimation {
    fun animateTitleFrom(view: View, delay: Long, duration: Long)
    fun animateTitleTo(view: View, delay: Long, duration: Long)
    fun updateProvisioningState()
}
