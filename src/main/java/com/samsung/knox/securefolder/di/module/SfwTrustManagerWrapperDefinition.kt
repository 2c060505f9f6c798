/*
 * Supplies the trust manager wrapper to Koin, registered as a factory, so every lookup constructs
 * a new SfwTrustManagerWrapperImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwTrustManagerWrapperDefinition : Function2<Scope, DefinitionParameters, SfwTrustManagerWrapper> {
    /**
     * Dependencies and parameters are not read, so the wrapper is created the same way for every
     * caller.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwTrustManagerWrapper =
        SfwTrustManagerWrapperImpl()
}
