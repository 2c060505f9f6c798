/*
 * Supplies a Koin definition function that builds SemLockPatternUtils from a Context.
 */
package com.samsung.knox.securefolder.di.module

import android.content.Context
import com.samsung.android.widget.SemLockPatternUtils
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SemLockPatternUtils creation.
*/

internal object SemLockPatternUtilsFactory : Function2<Scope, DefinitionParameters, SemLockPatternUtils> {
/**
 * The Context is resolved from the scope, so a Context definition must be available there or
 * resolution fails; the parameters are unused.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SemLockPatternUtils(
  scope.get<Context>()
)
}
