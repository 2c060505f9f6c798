/*
 * Looks up an autofill service's settings activity through the framework AutoFillServiceWrapper,
 * using the application Context from Koin. A null result is logged as a warning to the application
 * history and turned into an empty string, so callers never receive null.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.content.pm.ServiceInfo

import com.samsung.android.securefolder.fwwrapper.AutoFillServiceWrapper
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Implementation of AutoFillServiceWrapper.
 */
class SfwAutoFillServiceWrapperImpl : SfwAutoFillServiceWrapper, KoinComponent {

    private val tag = javaClass.simpleName
    /**
     * Injected lazily with the applicationHistory qualifier, so it is resolved only when the null
     * case first logs.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun getSettingsActivity(serviceInfo: ServiceInfo): String {
        val context: Context = get()
        val settingsActivity = AutoFillServiceWrapper.getSettingsActivity(context, serviceInfo)
        if (settingsActivity == null) {
            history.w(tag, "getSettingsActivity - settings activity is nothing")
            return ""
        }

        return settingsActivity
    }
}
