/*
 * Looks up the settings activity declared by an autofill service. It builds AutofillServiceInfo
 * from the Koin-provided Context and the given ServiceInfo and returns a nullable name, so callers
 * must handle a missing activity.
 */
package com.samsung.knox.common.wrapper.android

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ServiceInfo
import android.service.autofill.AutofillServiceInfo

class AutoFillServiceInfoWrapperImpl : AutoFillServiceInfoWrapper, KoinComponent {

    @SuppressLint("NewApi")
    override fun getSettingsActivity(serviceInfo: ServiceInfo): String? {
        return AutofillServiceInfo(get<Context>(), serviceInfo).settingsActivity
    }
}
