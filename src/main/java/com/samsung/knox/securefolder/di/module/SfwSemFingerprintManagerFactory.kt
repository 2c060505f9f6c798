/*
 * Supplies a Koin definition function that creates the SfwSemFingerprintManager implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManagerImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwSemFingerprintManager creation.
*/

internal object SfwSemFingerprintManagerFactory : Function2<Scope, DefinitionParameters, SfwSemFingerprintManager> {
/**
 * Ignores the scope and the definition parameters, and constructs a new
 * SfwSemFingerprintManagerImpl without injecting any dependencies into it.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwSemFingerprintManagerImpl()
}
