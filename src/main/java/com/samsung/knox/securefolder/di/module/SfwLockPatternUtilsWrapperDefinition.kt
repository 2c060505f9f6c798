/*
 * Koin definition that creates the lock pattern utils wrapper, and as a factory each resolution
 * produces an independent SfwLockPatternUtilsWrapperImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwLockPatternUtilsWrapperDefinition : Function2<Scope, DefinitionParameters, SfwLockPatternUtilsWrapper> {
    /**
     * Both inputs are unused, so resolving with extra parameters has no effect on the created
     * instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwLockPatternUtilsWrapper =
        SfwLockPatternUtilsWrapperImpl()
}
