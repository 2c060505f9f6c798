/*
 * Koin definition that produces a fresh PackagePolicyUtilImpl behind the PackagePolicyUtil
 * interface. Because the scope and parameters go unused, every call builds an equivalent,
 * independent instance.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object PackagePolicyUtilDefinition : (Scope, DefinitionParameters) -> PackagePolicyUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PackagePolicyUtil = PackagePolicyUtilImpl()
}
