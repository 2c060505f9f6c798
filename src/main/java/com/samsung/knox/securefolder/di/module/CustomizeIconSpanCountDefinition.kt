/*
 * Koin definition that returns a new CustomizeIconSpanCount typed as SpanCount. Because the return
 * type is the shared interface, UtilModule registers it under a name qualifier.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.spancount.CustomizeIconSpanCount
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CustomizeIconSpanCountDefinition : (Scope, DefinitionParameters) -> SpanCount {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpanCount = CustomizeIconSpanCount()
}
