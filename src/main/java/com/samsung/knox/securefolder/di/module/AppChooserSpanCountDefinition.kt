/*
 * Koin definition that builds a new AppChooserSpanCount typed as SpanCount and ignores the scope
 * and parameters. Its declared return type decides the bound type.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.spancount.AppChooserSpanCount
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object AppChooserSpanCountDefinition : (Scope, DefinitionParameters) -> SpanCount {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpanCount = AppChooserSpanCount()
}
