/*
 * Implements PackageInfoUtil by holding collaborators that Koin injects: the platform package
 * manager and its wrapper, two History loggers, and a contact-name helper. Each one is resolved
 * from Koin on first access, under synchronized lazy mode, so construction looks nothing up. The
 * named qualifiers pick the application and backup-restore History bindings, which share one type.
 */
package com.samsung.knox.securefolder.common.util.device

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class PackageInfoUtilImpl : KoinComponent, PackageInfoUtil {
    private val tag = "PackageInfoUtilImpl"

    private val packageManager: PackageManager by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val packageManagerWrapper: PackageManagerWrapper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val appHistory: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("applicationHistory")
    )

    private val smartSwitchHistory: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("backupRestoreHistory")
    )

    private val contactNameUtil: ContactNameUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

}
