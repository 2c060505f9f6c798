/*
 * Koin definition that builds a new ReceiverUtilImpl under the ReceiverUtil interface. Nothing is
 * read from the scope or the passed parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.ReceiverUtil
import com.samsung.knox.securefolder.common.util.ReceiverUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object ReceiverUtilDefinition : (Scope, DefinitionParameters) -> ReceiverUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReceiverUtil = ReceiverUtilImpl()
}
