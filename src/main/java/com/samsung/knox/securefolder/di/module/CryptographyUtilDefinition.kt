/*
 * Koin definition that produces a fresh CryptographyUtilImpl behind the CryptographyUtil
 * interface. It reads nothing from the scope or parameters, so every call yields an independent
 * object.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CryptographyUtilDefinition : (Scope, DefinitionParameters) -> CryptographyUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CryptographyUtil = CryptographyUtilImpl()
}
