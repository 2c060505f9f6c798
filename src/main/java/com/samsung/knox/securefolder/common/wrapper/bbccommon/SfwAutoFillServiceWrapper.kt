package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.pm.ServiceInfo

/**
 * Wrapper interface for the AutoFillServiceWrapper.
 */
interface SfwAutoFillServiceWrapper {

    /**
     * Declared nullable, though SfwAutoFillServiceWrapperImpl returns an empty string instead of
     * null.
     */
    fun getSettingsActivity(serviceInfo: ServiceInfo): String?
}
