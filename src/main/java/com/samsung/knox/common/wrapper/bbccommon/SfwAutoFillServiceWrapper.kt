package com.samsung.knox.common.wrapper.bbccommon

import android.content.pm.ServiceInfo

/**
 * Returns a non-null String, so an implementation must not pass a null through.
 */
interface SfwAutoFillServiceWrapper {
    fun getSettingsActivity(serviceInfo: ServiceInfo): String
}
