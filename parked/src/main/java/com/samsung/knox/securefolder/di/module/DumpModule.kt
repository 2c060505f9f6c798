/*
 * Registers dump bindings with Koin: one shared AppDump, plus per-lookup controllers, readers and
 * two DumpWriter variants told apart by the qualifiers "file" and "android". The file-based
 * bindings take a HistoryFileType that callers must pass as a parameter at resolution, e.g. via
 * parametersOf; resolving them without it fails.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.AndroidDumpWriter
import com.samsung.knox.securefolder.debug.dump.AppDump
import com.samsung.knox.securefolder.debug.dump.AppDumpImpl
import com.samsung.knox.securefolder.debug.dump.DumpFileController
import com.samsung.knox.securefolder.debug.dump.DumpFileControllerImpl
import com.samsung.knox.securefolder.debug.dump.DumpFileWriter
import com.samsung.knox.securefolder.debug.dump.DumpReader
import com.samsung.knox.securefolder.debug.dump.DumpReaderImpl
import com.samsung.knox.securefolder.debug.dump.DumpWriter
import com.samsung.knox.securefolder.debug.dump.HistoryFileType
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module for dump operations.
 * Provides DumpWriter, DumpReader, DumpFileController, and AppDump implementations.
 */
class DumpModule : SecureFolderKoinModule {

    override fun getModule(): Module = module {
        // Single, so all consumers share one AppDump instance.
        single<AppDump> { AppDumpImpl() }
        factory<DumpFileController> { (type: HistoryFileType) ->
            DumpFileControllerImpl(type)
        }
        // Both writer bindings share the DumpWriter type, so an unqualified get<DumpWriter>()
        // matches neither; callers must name the qualifier.
        factory<DumpWriter>(named("file")) { (type: HistoryFileType) ->
            DumpFileWriter(type)
        }
        // Takes no parameters; needs the ObneNo single, so DebugModule must be loaded too.
        factory<DumpWriter>(named("android")) {
            AndroidDumpWriter(get<ObneNo>())
        }
        factory<DumpReader> { (type: HistoryFileType) ->
            DumpReaderImpl(type)
        }
    }
}
