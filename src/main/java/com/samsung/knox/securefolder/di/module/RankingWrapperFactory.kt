/*
 * Supplies a Koin definition function that produces the RankingWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* RankingWrapper creation.
*/

internal object RankingWrapperFactory : Function2<Scope, DefinitionParameters, RankingWrapper> {
/**
 * Unlike the RankingMap factory, this needs no definition parameter: both arguments are ignored
 * and a new RankingWrapperImpl is created.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = RankingWrapperImpl()
}
