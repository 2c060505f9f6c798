/*
 * Koin definition that constructs a new CscParser and binds the concrete class itself, with no
 * separate interface involved.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.CscParser
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CscParserDefinition : (Scope, DefinitionParameters) -> CscParser {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CscParser = CscParser()
}
