/*
 * Binds eight History implementations in Koin, each under its own string qualifier, and checks
 * that all of them resolve. Each factory pairs a fixed HistoryFileType with the loggingThreadName
 * read from ObneNo at lookup time. The histories therefore differ in file type but share whatever
 * thread name ObneNo reports. injectionTest looks up every qualifier from the root scope. A
 * missing binding or a failing constructor throws out of it. Because the qualifiers are plain
 * strings, callers must spell them exactly as they appear here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.debug.dump.ApplicationHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.BackupRestoreHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.CoroutinesHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.dump.HistoryFileType
import com.samsung.knox.securefolder.common.debug.dump.LauncherHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.ManagedConfigHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.ProvisioningHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.RemoteContentHistoryImpl
import com.samsung.knox.securefolder.common.debug.dump.ShortcutHistoryImpl
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

internal class HistoryModule : KoinModule {
    /**
     * Returns true only once all eight lookups succeed; any failure propagates as an exception, so
     * false is never returned.
     */
    override fun injectionTest(activity: Activity): Boolean {
        with(getKoin().scopeRegistry.rootScope) {
            // Each qualifier here must match a named binding below character for character, or the
            // lookup fails.
            get<History>(named("provisioningHistory"))
            get<History>(named("backupRestoreHistory"))
            get<History>(named("remoteContentHistory"))
            get<History>(named("launcherHistory"))
            get<History>(named("applicationHistory"))
            get<History>(named("coroutinesHistory"))
            get<History>(named("managedConfigHistory"))
            get<History>(named("shortcutHistory"))
        }
        return true
    }

    /**
     * Returns an empty lazy module, the same as the interface default.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {}

    /**
     * The custom getter builds a fresh Module on each access, so the same definitions come back as
     * a new object every time.
     */
    override val module: Module
        get() =
            module {

                // Every History is a factory, so each lookup builds a new object and queries
                // ObneNo again. ObneNo must be bound in a loaded module or this lookup
                // throws.
                factory<History>(named("provisioningHistory")) {
                    // The file type is fixed for each binding, while the thread name comes from
                    // the current ObneNo instance.
                    ProvisioningHistoryImpl(
                        HistoryFileType.Provisioning,
                        get<ObneNo>().loggingThreadName
                    )
                }

                factory<History>(named("backupRestoreHistory")) {
                    BackupRestoreHistoryImpl(
                        HistoryFileType.BackupRestore,
                        get<ObneNo>().loggingThreadName
                    )
                }

                factory<History>(named("remoteContentHistory")) {
                    RemoteContentHistoryImpl(
                        HistoryFileType.RemoteContent,
                        get<ObneNo>().loggingThreadName
                    )
                }

                factory<History>(named("launcherHistory")) {
                    LauncherHistoryImpl(
                        HistoryFileType.Launcher,
                        get<ObneNo>().loggingThreadName
                    )
                }

                factory<History>(named("applicationHistory")) {
                    ApplicationHistoryImpl(
                        HistoryFileType.Application,
                        get<ObneNo>().loggingThreadName
                    )
                }

                // Coroutines history is built in the same way as the others and depends on ObneNo
                // just as they do.
                factory<History>(named("coroutinesHistory")) {
                    CoroutinesHistoryImpl(
                        HistoryFileType.Coroutines,
                        get<ObneNo>().loggingThreadName
                    )
                }

                factory<History>(named("managedConfigHistory")) {
                    ManagedConfigHistoryImpl(
                        HistoryFileType.ManagedConfig,
                        get<ObneNo>().loggingThreadName
                    )
                }

                // The last of the eight bindings; injectionTest's list must be extended whenever a
                // binding is added here.
                factory<History>(named("shortcutHistory")) {
                    ShortcutHistoryImpl(
                        HistoryFileType.Shortcut,
                        get<ObneNo>().loggingThreadName,
                    )
                }
            }
}
