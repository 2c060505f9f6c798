/*
 * Gives Koin a definition object that produces UiUtil.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.util.UiUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object UiUtilDefinition :
        Function2<Scope, DefinitionParameters, UiUtil> {
    /**
     * Each call ignores its arguments and constructs a new UiUtilImpl.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UiUtil {
        return UiUtilImpl()
    }
}
