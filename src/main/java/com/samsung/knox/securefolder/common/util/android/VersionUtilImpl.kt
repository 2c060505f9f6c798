/*
 * Answers isOverBOS from the build code name or the initial SDK version, both read through an
 * injected BuildWrapper.
 */
package com.samsung.knox.securefolder.common.util.android

import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VersionUtilImpl : KoinComponent, VersionUtil {

    private val buildWrapper: BuildWrapper by inject()

    override fun isOverBOS(): Boolean {
        if (buildWrapper.codeName == "B") return true
        if (buildWrapper.codeName == "Baklava") return true
        // Either code-name match wins first; otherwise, for example, initSdkVersion 36 gives true
        // and 35 gives false.
        return buildWrapper.initSdkVersion > 35
    }
}
