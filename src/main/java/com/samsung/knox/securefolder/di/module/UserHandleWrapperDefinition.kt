/*
 * Builds UserHandleWrapper for Koin, and WrapperModule registers it with single, so this runs once
 * per container.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object UserHandleWrapperDefinition : Function2<Scope, DefinitionParameters, UserHandleWrapper> {
    /**
     * Every consumer then receives that one cached UserHandleWrapperImpl.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): UserHandleWrapper =
        UserHandleWrapperImpl()
}
