/*
 * Registers four Koin bindings of the History type, each under its own string qualifier and built
 * with a matching HistoryFileType, so callers choose a history by name rather than by type.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.debug.dump.ApplicationHistoryImpl
import com.samsung.knox.securefolder.debug.dump.BackupRestoreHistoryImpl
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.debug.dump.HistoryFileType
import com.samsung.knox.securefolder.debug.dump.ProvisioningHistoryImpl
import com.samsung.knox.securefolder.debug.dump.RemoteContentHistoryImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class HistoryModule : SecureFolderKoinModule {

    override fun getModule(): Module = module {

        // Every binding here is a factory, so each lookup builds a new instance. Because all four
        // share the History type, the qualifier string at the injection site must match one of
        // these names exactly.
        factory<History>(named("provisioningHistory")) {
            ProvisioningHistoryImpl(HistoryFileType.Provisioning)
        }

        factory<History>(named("backupRestoreHistory")) {
            BackupRestoreHistoryImpl(HistoryFileType.BackupRestore)
        }

        factory<History>(named("remoteContentHistory")) {
            RemoteContentHistoryImpl(HistoryFileType.RemoteContent)
        }

        factory<History>(named("applicationHistory")) {
            ApplicationHistoryImpl(HistoryFileType.Application)
        }
    }
}
