/*
 * Supplies a Koin definition function that builds a RankingMapWrapper around a RankingMap handed
 * in by the caller as a definition parameter.
 */
package com.samsung.knox.securefolder.di.module

import android.service.notification.NotificationListenerService
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapperImpl
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

/**
* Description:
* RankingMapWrapper creation.
*
* The RankingMap has to be passed as a definition parameter.
*/

internal object RankingMapWrapperFactory : Function2<Scope, DefinitionParameters, RankingMapWrapper> {
/**
 * Looks up the parameter by its RankingMap class rather than by position. If the caller supplied
 * none, creation fails with a DefinitionParameterException whose message names the fully qualified
 * RankingMap type, so null is never wrapped.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = RankingMapWrapperImpl(
  definitionParameters.getOrNull<NotificationListenerService.RankingMap>(NotificationListenerService.RankingMap::class)
    ?: throw DefinitionParameterException(
      "No value found for type '${NotificationListenerService.RankingMap::class.getFullName()}'"
    )
)
}
