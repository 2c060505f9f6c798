/*
 * Registers Koin factories for a dump controller, a dump reader and two dump writers told apart by
 * the qualifiers "file" and "android", and checks that each resolves. The controller, the "file"
 * writer and the reader each receive their HistoryFileType at lookup through parametersOf; the
 * "android" writer takes no parameter. injectionTest resolves one of each from the root scope, so
 * it succeeds only after this module is loaded into Koin.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.debug.dump.AndroidDumpWriter
import com.samsung.knox.securefolder.common.debug.dump.DumpFileController
import com.samsung.knox.securefolder.common.debug.dump.DumpFileControllerImpl
import com.samsung.knox.securefolder.common.debug.dump.DumpFileWriter
import com.samsung.knox.securefolder.common.debug.dump.DumpReader
import com.samsung.knox.securefolder.common.debug.dump.DumpReaderImpl
import com.samsung.knox.securefolder.common.debug.dump.DumpWriter
import com.samsung.knox.securefolder.common.debug.dump.HistoryFileType
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

internal class DumpModule : KoinModule {
    override fun injectionTest(activity: Activity): Boolean {
        with(getKoin().scopeRegistry.rootScope) {
            // The factory destructures its first parameter as a HistoryFileType, so leaving out
            // parametersOf here makes the lookup fail.
            get<DumpFileController> { parametersOf(HistoryFileType.Provisioning) }
            get<DumpWriter>(named("file")) { parametersOf(HistoryFileType.BackupRestore) }
            get<DumpWriter>(named("android"))
            get<DumpReader> { parametersOf(HistoryFileType.Application) }
        }
        return true
    }

    override val lazyModule: LazyModule
        get() = lazyModule {}

    /**
     * The custom getter builds a new Module on each access.
     */
    override val module: Module
        get() =
            module {

                factory<DumpFileController> { (type: HistoryFileType) ->
                    DumpFileControllerImpl(type)
                }

                // Being a factory, each lookup creates a new writer bound to the type passed in
                // that call.
                factory<DumpWriter>(named("file")) { (type: HistoryFileType) ->
                    DumpFileWriter(type)
                }

                factory<DumpWriter>(named("android")) {
                    AndroidDumpWriter()
                }

                factory<DumpReader> { (type: HistoryFileType) ->
                    DumpReaderImpl(type)
                }
            }
}
