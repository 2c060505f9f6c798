/*
 * Koin definition that returns a fresh SemSystemPropertiesWrapperImpl typed as the
 * SemSystemPropertiesWrapper interface, so consumers depend only on the interface; the scope and
 * parameters are unused.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

object SemSystemPropertiesWrapperDefinition : (Scope, DefinitionParameters) -> SemSystemPropertiesWrapper {
    override fun invoke(scope: Scope, it: DefinitionParameters): SemSystemPropertiesWrapper = SemSystemPropertiesWrapperImpl()
}
