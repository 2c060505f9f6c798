/*
 * Answers platform release questions using BuildWrapper. Each check first accepts a matching short
 * or full code name, then falls back to comparing the initial SDK version.
 */
package com.samsung.knox.common.util.android

import com.samsung.knox.common.wrapper.android.BuildWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VersionUtilImpl : KoinComponent, VersionUtil {
    //--------------- dependencies
    private val buildWrapper: BuildWrapper by lazy { get() }
    override fun isBOS(): Boolean {
        if (buildWrapper.getCodeName() == "B") {
            return true
        }
        if (buildWrapper.getCodeName() == "Baklava") {
            return true
        }
        // This is an exact match: SDK 36 gives true, but 37 gives false, unlike isOverBOS.
        return buildWrapper.getInitSdkVersion() == 36
    }

    override fun isOverBOS(): Boolean {
        if (buildWrapper.getCodeName() == "B") {
            return true
        }
        if (buildWrapper.getCodeName() == "Baklava") {
            return true
        }
        // Above 35 means 36 counts, and so does 37 even when the code name matches neither string.
        return buildWrapper.getInitSdkVersion() > 35
    }

    override fun isOverVOS(): Boolean {
        if (buildWrapper.getCodeName() == "V") {
            return true
        }
        if (buildWrapper.getCodeName() == "VanillaIceCream") {
            return true
        }
        // Strictly above 34, so SDK 35 or any later level returns true.
        return buildWrapper.getInitSdkVersion() > 34
    }

}
