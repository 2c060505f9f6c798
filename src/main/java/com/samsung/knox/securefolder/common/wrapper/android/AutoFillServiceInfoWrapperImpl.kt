/*
 * Fetches the Context from Koin on each call and wraps the service info in the platform
 * AutofillServiceInfo. It returns that object's settings activity, which may be null.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import android.content.pm.ServiceInfo
import android.service.autofill.AutofillServiceInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AutoFillServiceInfoWrapperImpl: AutoFillServiceInfoWrapper, KoinComponent {
    override fun getSettingsActivity(serviceInfo: ServiceInfo): String? {
        return AutofillServiceInfo(get<Context>(), serviceInfo).settingsActivity
    }
}
