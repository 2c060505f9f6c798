/*
 * Contract for looking up an autofill service's settings activity, nullable.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.pm.ServiceInfo

interface AutoFillServiceInfoWrapper {
    fun getSettingsActivity(serviceInfo: ServiceInfo): String?
}
