/*
 * Answers two device questions from the One UI version read through the system properties util,
 * and logs each input and result to the application history. isSupportAIModel checks the floating
 * feature first. When native AI is disabled, it returns false without reading the version;
 * otherwise it needs a version of at least 60100.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class AISupportUtilImpl : KoinComponent, AISupportUtil {
    private val tag = "AISupportUtilImpl"

    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("applicationHistory"),
    )

    private val floatingFeatureWrapper: FloatingFeatureWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
    )

    override fun isAppNameChanged(): Boolean {
        val oneUiVersion = semSystemPropertiesUtil.getOneUIVersion()
        history.i(tag, "isAppNameChanged() - one ui version[$oneUiVersion]")
        // This threshold is one above the AI model check's. A version of 60100 supports the model
        // but does not change the app name, while 60101 does both.
        return oneUiVersion >= 60101
    }

    override fun isSupportAIModel(): Boolean {
        val isSupport = if (isDisableNativeAi()) false else isOneUiMoreThan61()

        history.i(tag, "isSupportAIModel() - return [$isSupport]")
        return isSupport
    }

    private fun isDisableNativeAi(): Boolean {
        val value = floatingFeatureWrapper.isDisableNativeAi()
        history.i(tag, "isDisableNativeAi() - value : $value")
        return value
    }

    private fun isOneUiMoreThan61(): Boolean {
        val oneUIVersion = semSystemPropertiesUtil.getOneUIVersion()
        history.i(tag, "getOneUIVersion() - one ui version[$oneUIVersion]")
        return oneUIVersion >= 60100
    }
}
