/*
 * Derives AI model support as the negation of the floating-feature native-AI disable flag, and
 * logs both the raw flag and the result.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AISupportUtilImpl : KoinComponent, AISupportUtil {
    private val tag = "AISupportUtilImpl"
    private val history: History by inject(named("applicationHistory"))
    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject()

    private fun isDisableNativeAi(): Boolean {
        return floatingFeatureWrapper.isDisableNativeAi().also { value -> history.i(tag, "isDisableNativeAi() - value : $value") }
    }

    /**
     * Example: if isDisableNativeAi returns true, this returns false; the flag is read on every
     * call, not cached.
     */
    override fun isSupportAIModel(): Boolean =
        isDisableNativeAi().not().also { value -> history.i(tag, "isSupportAIModel() - return [${value}]") }
}
