/*
 * Koin definition for CscFeatureUtil: called as a two-argument function with a scope and
 * parameters, it returns a CscFeatureUtilImpl typed as the CscFeatureUtil interface.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CscFeatureUtilDefinition : Function2<Scope, DefinitionParameters, CscFeatureUtil> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CscFeatureUtil {
        // A new CscFeatureUtilImpl per call; scope and parameters go unused.
        return CscFeatureUtilImpl()
    }
}
