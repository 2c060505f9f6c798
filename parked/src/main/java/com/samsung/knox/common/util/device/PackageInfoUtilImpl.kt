/*
 * Gathers Koin-injected dependencies for package queries, each resolved lazily on first access:
 * the package manager, its wrapper, package-name lookup and two History logs.
 */
package com.samsung.knox.common.util.device

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import android.content.pm.PackageManager

class PackageInfoUtilImpl: KoinComponent, PackageInfoUtil {
    private val tag = "PackageInfoUtilImpl"

    private val packageManager: PackageManager by inject()

    private val packageManagerWrapper: PackageManagerWrapper by inject()

    /**
     * The named qualifiers let Koin pick between the two History bindings, applicationHistory here
     * and backupRestoreHistory below.
     */
    private val appHistory : History by inject(named("applicationHistory"))

    private val smartSwitchHistory : History by inject(named("backupRestoreHistory"))
    private val packageNamesUtil: PackageNamesUtil by inject()
}
