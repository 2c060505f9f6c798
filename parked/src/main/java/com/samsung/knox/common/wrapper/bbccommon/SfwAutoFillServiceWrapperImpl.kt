package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import android.content.pm.ServiceInfo
import com.samsung.android.securefolder.fwwrapper.AutoFillServiceWrapper
import sb.a_2
import sb.b_2

class SfwAutoFillServiceWrapperImpl : SfwAutoFillServiceWrapper, a_2 {
    override fun getSettingsActivity(serviceInfo: ServiceInfo): String {
        // Resolve the Context from the component's own scope, or from the root scope
        val scope = if ((this as Any) is b_2) (this as b_2).scope else getKoin().i().f()
        // The Context is looked up again on every call, not cached.
        return AutoFillServiceWrapper.getSettingsActivity(scope.f<Context>(Context::class, null, null), serviceInfo)
    }
}
