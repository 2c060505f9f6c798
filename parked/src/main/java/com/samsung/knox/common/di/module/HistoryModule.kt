/*
 * Registers one Koin factory per history kind. Each is bound to History under its own named
 * qualifier and built with a fixed HistoryFileType plus the loggingThreadName of a DebugFeature
 * resolved from the container. Because every definition calls get<DebugFeature>(), DebugFeature
 * must be registered in a loaded module before any of these is requested. injectionTest resolves
 * all eight qualifiers, which builds each implementation and performs its DebugFeature lookup
 * once.
 */
package com.samsung.knox.common.di.module

import android.app.Activity
import com.samsung.knox.common.debug.dump.ApplicationHistoryImpl
import com.samsung.knox.common.debug.dump.BackupRestoreHistoryImpl
import com.samsung.knox.common.debug.dump.CoroutinesHistoryImpl
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.dump.HistoryFileType
import com.samsung.knox.common.debug.dump.LauncherHistoryImpl
import com.samsung.knox.common.debug.dump.ManagedConfigHistoryImpl
import com.samsung.knox.common.debug.dump.ProvisioningHistoryImpl
import com.samsung.knox.common.debug.dump.RemoteContentHistoryImpl
import com.samsung.knox.common.debug.dump.ShortcutHistoryImpl
import com.samsung.knox.common.debug.feature.DebugFeature
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class HistoryModule : KoinModule {

	override fun getModule(): Module {
		return module {
			// The qualifier string is the only key here, so a caller asking for History under a
			// misspelled name fails only when get runs, not at compile time.
			factory<History>(named("provisioningHistory")) {
				ProvisioningHistoryImpl(HistoryFileType.Provisioning,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("backupRestoreHistory")) {
				BackupRestoreHistoryImpl(HistoryFileType.BackupRestore,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("remoteContentHistory")) {
				RemoteContentHistoryImpl(HistoryFileType.RemoteContent,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("launcherHistory")) {
				LauncherHistoryImpl(HistoryFileType.Launcher,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("applicationHistory")) {
				ApplicationHistoryImpl(HistoryFileType.Application,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("coroutinesHistory")) {
				CoroutinesHistoryImpl(HistoryFileType.Coroutines,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("managedConfigHistory")) {
				ManagedConfigHistoryImpl(HistoryFileType.ManagedConfig,
					get<DebugFeature>().loggingThreadName)
			}
			factory<History>(named("shortcutHistory")) {
				ShortcutHistoryImpl(HistoryFileType.Shortcut,
					get<DebugFeature>().loggingThreadName)
			}
		}
	}

	/**
	 * The activity argument is not used; only the container reached through KoinComponent matters.
	 */
	override fun injectionTest(activity: Activity): Boolean {
		// Resolves every definition; the type checks do not change the result
		val provisioning =
			get<History>(named("provisioningHistory")) is ProvisioningHistoryImpl
		val backupRestore =
			get<History>(named("backupRestoreHistory")) is BackupRestoreHistoryImpl
		val remoteContent =
			get<History>(named("remoteContentHistory")) is RemoteContentHistoryImpl
		val launcher =
			get<History>(named("launcherHistory")) is LauncherHistoryImpl
		val application =
			get<History>(named("applicationHistory")) is ApplicationHistoryImpl
		val coroutines =
			get<History>(named("coroutinesHistory")) is CoroutinesHistoryImpl
		val managed_config =
			get<History>(named("managedConfigHistory")) is ManagedConfigHistoryImpl
		val shortcut =
			get<History>(named("shortcutHistory")) is ShortcutHistoryImpl

		// True is returned whatever the is checks give, so a failure is reported only by an
		// exception thrown from get.
		return true
	}
}
