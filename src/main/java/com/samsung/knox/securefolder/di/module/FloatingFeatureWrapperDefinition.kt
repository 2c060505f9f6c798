/*
 * Koin definition that builds a FloatingFeatureWrapperImpl each time the FloatingFeatureWrapper
 * factory in WrapperModule is resolved.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As a Function2 of Scope and parameters, the object matches Koin's definition type without
 * needing a lambda.
 */
internal object FloatingFeatureWrapperDefinition : Function2<Scope, DefinitionParameters, FloatingFeatureWrapper> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): FloatingFeatureWrapper =
        FloatingFeatureWrapperImpl()
}
