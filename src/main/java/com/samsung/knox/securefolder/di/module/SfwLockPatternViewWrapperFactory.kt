/*
 * Supplies a Koin definition function that creates the SfwLockPatternViewWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwLockPatternViewWrapper creation.
*/

internal object SfwLockPatternViewWrapperFactory : Function2<Scope, DefinitionParameters, SfwLockPatternViewWrapper> {
/**
 * Uses neither the scope nor the definition parameters, and returns a newly built
 * SfwLockPatternViewWrapperImpl, so callers need not pass any parameters.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwLockPatternViewWrapperImpl()
}
