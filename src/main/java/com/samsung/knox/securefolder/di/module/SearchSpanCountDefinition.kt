/*
 * Koin definition that builds a new SearchSpanCount typed as SpanCount, which is why UtilModule
 * binds it under its own name qualifier.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.spancount.SearchSpanCount
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchSpanCountDefinition : (Scope, DefinitionParameters) -> SpanCount {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpanCount = SearchSpanCount()
}
