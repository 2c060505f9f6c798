/*
 * Registers a Koin module that supplies platform and java.io objects through dependency injection
 * instead of direct constructor calls. Every entry is a factory, so each lookup builds a new
 * instance and no state is shared between callers. Entries with a lambda parameter list take their
 * arguments from the parametersOf values given at lookup, matched by position, so callers must
 * pass them in the declared order and types. Interface-typed entries bind each wrapper interface
 * to its Impl class, and named qualifiers separate entries that produce the same type.
 */
package com.samsung.knox.securefolder.di.module

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.database.MatrixCursor
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.PersistableBundle
import android.util.DisplayMetrics
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DisplayWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SystemWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SystemWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAccountManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAccountManagerWrapperImpl
import org.json.JSONObject
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import java.util.concurrent.CountDownLatch

class AndroidModule: SecureFolderKoinModule {
    /**
     * The expression body runs module on every call, so each getModule call returns a new Module
     * holding these definitions.
     */
    override fun getModule(): Module = module {

        factory {
            Bundle()
        }

        factory {
            PersistableBundle()
        }

        factory {
            Intent()
        }

        // Takes one String argument, as in get<File> { parametersOf(path) }.
        factory { (path: String) ->
            File(path)
        }

        // Qualified so this copying Intent entry does not share a key with the no-argument Intent
        // entry above; lookups must name fromIntent to reach it.
        factory(named("fromIntent")) { (intent: Intent) ->
            Intent(intent)
        }

        factory {
            IntentFilter()
        }

        factory { (mode: Int) ->
            PackageInstaller.SessionParams(mode)
        }

        factory {
            JSONObject()
        }

        factory<LocaleWrapper> {
            LocaleWrapperImpl()
        }

        factory<SfwAccountManagerWrapper> {
            SfwAccountManagerWrapperImpl()
        }

        factory { (file: File) ->
            FileInputStream(file)
        }

        // Arguments are positional: parametersOf(name, true) opens the file for appending, while
        // false truncates it.
        factory { (name: String, append: Boolean) ->
            FileOutputStream(name, append)
        }

        factory { (stream: InputStream) ->
            InputStreamReader(stream)
        }

        factory { (writer: Writer) ->
            BufferedWriter(writer)
        }

        factory { (count: Int) ->
            CountDownLatch(count)
        }

        // The handler and binder entries both produce Messenger, so each needs its qualifier; the
        // handler form wraps a local Handler, while the binder form wraps the IBinder of another
        // Messenger.
        factory(named("handler")) { (handler: Handler) ->
            Messenger(handler)
        }

        factory(named("binder")) { (binder: IBinder) ->
            Messenger(binder)
        }

        factory { (file: File, append: Boolean) ->
            FileWriter(file, append)
        }

        factory {
            DisplayMetrics()
        }

        factory<DisplayWrapper> {
            DisplayWrapperImpl()
        }

        factory<FileAttributeWrapper> {
            FileAttributeWrapperImpl()
        }

        factory<BuildWrapper> {
            BuildWrapperImpl()
        }

        factory<SystemWrapper> {
            SystemWrapperImpl()
        }

        // The column names fix the cursor's column count, and rows added later must have that many
        // values.
        factory { (columnNames: Array<String>) ->
            MatrixCursor(columnNames)
        }
    }
}
