/*
 * Supplies package names through Koin-injected helpers; each value is computed once, on first
 * read, then cached by lazy.
 */
package com.samsung.knox.common.util.device

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.samsung.knox.common.util.PackageManagerHelper

class PackageNamesUtilImpl: KoinComponent, PackageNamesUtil {
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    /**
     * Fixed after first read, so a later change in isSecureFolder() does not alter it.
     */
    override val containerAgentPackageName by lazy {
        when(personaManagerUtil.isSecureFolder()){
            false -> "com.sec.knox.containeragent2"
            true -> "com.samsung.knox.securefolder"
        }
    }

    override val contactPackageName by lazy {
        packageManagerHelper.contactsPackageName
    }
}
