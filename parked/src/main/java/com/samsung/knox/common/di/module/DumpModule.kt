/*
 * Registers Koin factories for dump file control, writing and reading, plus a self-check that
 * resolves them. The controller, reader and file writer take a HistoryFileType that the caller
 * passes through parametersOf, while the android writer takes none. Both writers bind DumpWriter
 * and differ only by their named qualifiers. injectionTest requests each definition once with a
 * sample type, so a broken definition shows up as an exception from get.
 */
package com.samsung.knox.common.di.module

import android.app.Activity
import com.samsung.knox.common.debug.dump.AndroidDumpWriter
import com.samsung.knox.common.debug.dump.DumpFileController
import com.samsung.knox.common.debug.dump.DumpFileControllerImpl
import com.samsung.knox.common.debug.dump.DumpFileWriter
import com.samsung.knox.common.debug.dump.DumpReader
import com.samsung.knox.common.debug.dump.DumpReaderImpl
import com.samsung.knox.common.debug.dump.DumpWriter
import com.samsung.knox.common.debug.dump.HistoryFileType
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

class DumpModule : KoinModule {

	override fun getModule(): Module {
		return module {
			// factory builds a new instance on every get, and the destructured type is the first
			// parameter the caller supplies.
			factory<DumpFileController> { (type: HistoryFileType) -> DumpFileControllerImpl(type) }
			factory<DumpWriter>(named("file")) { (type: HistoryFileType) -> DumpFileWriter(type) }
			factory<DumpWriter>(named("android")) { AndroidDumpWriter() }
			factory<DumpReader> { (type: HistoryFileType) -> DumpReaderImpl(type) }
		}
	}

	override fun injectionTest(activity: Activity): Boolean {
		// Resolves every definition; the type checks do not change the result
		val dumpFileController =
			get<DumpFileController> { parametersOf(HistoryFileType.Provisioning) } is DumpFileControllerImpl
		val dumpFileWriter =
			get<DumpWriter>(named("file")) { parametersOf(HistoryFileType.BackupRestore) } is DumpFileWriter
		val dumpAndroidWriter =
			get<DumpWriter>(named("android")) is AndroidDumpWriter
		val dumpReader =
			get<DumpReader> { parametersOf(HistoryFileType.Application) } is DumpReaderImpl

		return true
	}
}
