/*
 * Koin definition for SalesCodeUtil: invoke receives a Scope and ParametersHolder and returns a
 * SalesCodeUtilImpl typed as the SalesCodeUtil interface.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SalesCodeUtil
import com.samsung.knox.securefolder.common.util.SalesCodeUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SalesCodeUtilDefinition : Function2<Scope, DefinitionParameters, SalesCodeUtil> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SalesCodeUtil {
        // Builds a new SalesCodeUtilImpl each time; both arguments are ignored.
        return SalesCodeUtilImpl()
    }
}
