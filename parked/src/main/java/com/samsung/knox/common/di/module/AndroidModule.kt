/*
 * Registers with Koin how to build the Android, java.io, concurrency, preference and wrapper
 * objects that other code gets through `get` instead of constructing them itself, and checks at
 * runtime that these registrations resolve. Most entries are factories, so each lookup builds a
 * new object. Many entries take arguments that the caller passes with `parametersOf`, in the
 * declared order and types. Entries of the same type are told apart by named qualifiers, so a
 * lookup must use the same qualifier and arguments as its definition. `injectionTest` first
 * creates a file in the cache directory, because several stream, reader and `StatFs` entries need
 * an existing path, and it deletes that file once the lookups finish.
 */
package com.samsung.knox.common.di.module

import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.content.res.Resources
import android.database.MatrixCursor
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Messenger
import android.os.Parcel
import android.os.PersistableBundle
import android.os.StatFs
import android.util.DisplayMetrics

import androidx.lifecycle.ViewModelStore
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkManager

import com.samsung.knox.common.constant.ViewModelStoreType
import com.samsung.knox.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.common.reflection.android.AccountManagerWrapperImpl
import com.samsung.knox.common.wrapper.android.BitmapWrapper
import com.samsung.knox.common.wrapper.android.BitmapWrapperImpl
import com.samsung.knox.common.wrapper.android.BuildWrapper
import com.samsung.knox.common.wrapper.android.BuildWrapperImpl
import com.samsung.knox.common.wrapper.android.CanvasWrapper
import com.samsung.knox.common.wrapper.android.CanvasWrapperImpl
import com.samsung.knox.common.wrapper.android.FileAttributeWrapper
import com.samsung.knox.common.wrapper.android.FileAttributeWrapperImpl
import com.samsung.knox.common.wrapper.android.MatrixCursorWrapper
import com.samsung.knox.common.wrapper.android.MatrixCursorWrapperImpl
import com.samsung.knox.common.wrapper.android.RandomWrapper
import com.samsung.knox.common.wrapper.android.RandomWrapperImpl
import com.samsung.knox.common.wrapper.android.UriMatcherWrapper
import com.samsung.knox.common.wrapper.android.UriMatcherWrapperImpl
import com.samsung.knox.common.wrapper.android.WorkManagerWrapper
import com.samsung.knox.common.wrapper.android.WorkManagerWrapperImpl
import com.samsung.knox.common.wrapper.java.LocaleWrapper
import com.samsung.knox.common.wrapper.java.LocaleWrapperImpl
import com.samsung.knox.common.wrapper.java.SystemWrapper
import com.samsung.knox.common.wrapper.java.SystemWrapperImpl

import i.j

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

import org.json.JSONObject

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AndroidModule : KoinModule {
    /**
     * The custom getter calls `org.koin.dsl.module` on every read, so each access to `module`
     * builds a new `Module` with the same definitions.
     */
    override val module: Module
        get() = org.koin.dsl.module {
            // `androidContext()` is only available once Koin has been started with an Android
            // context; otherwise resolving this definition throws.
            factory { androidContext().resources }
            factory { androidContext().contentResolver }
            factory { Bundle() }
            factory { PersistableBundle() }
            factory { Intent() }
            // Destructured lambda parameters are filled by position from `parametersOf`, so
            // `get<File> { parametersOf(path) }` yields `File(path)`.
            factory { (path: String) -> File(path) }
            factory { (file: File) -> FileReader(file) }
            // Without the `fromIntent` qualifier, a request for `Intent` would match the plain
            // no-argument factory above instead of this copy constructor.
            factory(named("fromIntent")) { (intent: Intent) -> Intent(intent) }
            factory { IntentFilter() }
            factory { (mode: Int) -> PackageInstaller.SessionParams(mode) }
            factory { JSONObject() }
            factory<LocaleWrapper> { LocaleWrapperImpl() }
            factory<AccountManagerWrapper> { AccountManagerWrapperImpl() }
            // The qualifiers `fromFile` and `fromFilePath` are reused for `FileOutputStream`
            // below, which works because Koin keys each definition by type plus qualifier.
            factory(named("fromFile")) { (file: File) -> FileInputStream(file) }
            factory(named("fromFileDescriptor")) { (descriptor: FileDescriptor) -> FileInputStream(descriptor) }
            factory(named("fromFilePath")) { (path: String) -> FileInputStream(path) }
            factory(named("fromFile")) { (file: File) -> FileOutputStream(file) }
            factory(named("fromFilePath")) { (path: String) -> FileOutputStream(path) }
            factory { (stream: InputStream) -> BufferedInputStream(stream) }
            factory { (stream: InputStream) -> InputStreamReader(stream) }
            factory { (writer: Writer) -> BufferedWriter(writer) }
            factory { (count: Int) -> CountDownLatch(count) }
            // Both `Messenger` entries take a single argument, so the `handler` and `binder`
            // qualifiers decide which constructor is used.
            factory(named("handler")) { (handler: Handler) -> Messenger(handler) }
            factory(named("binder")) { (binder: IBinder) -> Messenger(binder) }
            // The arguments come in the order file, then append flag; `false` truncates the file,
            // while `true` writes after the existing content.
            factory { (file: File, append: Boolean) -> FileWriter(file, append) }
            factory { DisplayMetrics() }
            factory<FileAttributeWrapper> { FileAttributeWrapperImpl() }
            factory<BuildWrapper> { BuildWrapperImpl() }
            factory<SystemWrapper> { SystemWrapperImpl() }
            factory { (columnNames: Array<String>) -> MatrixCursor(columnNames) }
            factory<UriMatcherWrapper> { UriMatcherWrapperImpl() }
            factory<MatrixCursorWrapper> { MatrixCursorWrapperImpl() }
            factory { (path: String) -> StatFs(path) }
            // The result is a `Uri.Builder`, not a `Uri`, so callers must request `Uri.Builder`
            // with the `uriString` qualifier and call `build` themselves.
            factory(named("uriString")) { (uriString: String) -> Uri.parse(uriString).buildUpon() }
            factory(named("spec")) { (spec: String) -> URL(spec) }
            factory { (packageName: String, className: String) -> ComponentName(packageName, className) }
            factory { (reader: InputStreamReader) -> BufferedReader(reader) }
            factory { (permits: Int) -> Semaphore(permits) }
            factory { (name: String) -> HandlerThread(name) }
            factory<BitmapWrapper> { BitmapWrapperImpl() }
            factory<CanvasWrapper> { CanvasWrapperImpl() }

            factory { (context: Context) -> Preference(context, null) }
            factory { (context: Context) -> PreferenceCategory(context, null) }
            factory { (context: Context) -> SwitchPreferenceCompat(context, null) }
            factory { (context: Context) -> j(context) }
            // The store is always opened from the application context in `MODE_PRIVATE`, and the
            // name selects the preferences file, so two lookups with the same name reach the same
            // stored values.
            factory(named("private")) { (name: String) ->
                androidContext().getSharedPreferences(name, Context.MODE_PRIVATE)
            }

            factory { Rect() }
            // The `Context` is itself resolved from the container, so this entry depends on an
            // Android context having been registered.
            factory { WorkManager.getInstance(get<Context>()) }
            factory<WorkManagerWrapper> { WorkManagerWrapperImpl() }

            factory { ContentValues() }

            // `Single` and `Provisioning` are singletons that share one `ViewModelStore` each for
            // the life of the container. `Factory` and `RCP` hand out a new, empty store on every
            // lookup, so view models kept in those stores are not shared between callers.
            single(named(ViewModelStoreType.Single)) { ViewModelStore() }
            factory(named(ViewModelStoreType.Factory)) { ViewModelStore() }
            single(named(ViewModelStoreType.Provisioning)) {
                ViewModelStore()
            }
            factory(named(ViewModelStoreType.RCP)) { ViewModelStore() }
            factory<RandomWrapper> { RandomWrapperImpl() }
        }

    /**
     * Resolves every definition of the module once, using a temporary file in the cache directory.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // All lookups go through the root scope, which is where definitions of this module live.
        val scope = getKoin().scopeRegistry.rootScope
        val path = "${scope.get<Context>().cacheDir.absolutePath}/TestFile"
        val file = File(path)
        // The file must exist before the lookups, because a `FileInputStream` opened on a missing
        // path throws `FileNotFoundException`.
        if (!file.exists()) {
            file.createNewFile()
        }

        // A `get` throws when a definition is missing or its construction fails, so the lookup
        // itself is the check: reaching the final `return` means every lookup below succeeded.
        scope.get<Resources>() is Resources
        scope.get<ContentResolver>() is ContentResolver
        scope.get<Bundle>() is Bundle
        scope.get<PersistableBundle>() is PersistableBundle
        scope.get<Intent>() is Intent
        scope.get<File> {
            parametersOf(path)
        } is File
        // `use` closes each stream or reader it receives, so no handle on the test file stays open
        // when the file is deleted at the end.
        scope.get<FileReader> {
            parametersOf(File(path))
        }.use { it is FileReader }
        scope.get<Intent>(named("fromIntent")) {
            parametersOf(Intent())
        } is Intent
        scope.get<IntentFilter>() is IntentFilter
        scope.get<PackageInstaller.SessionParams> {
            parametersOf(0)
        } is PackageInstaller.SessionParams
        scope.get<JSONObject>() is JSONObject
        scope.get<LocaleWrapper>() is LocaleWrapperImpl
        scope.get<AccountManagerWrapper>() is AccountManagerWrapperImpl
        scope.get<FileInputStream>(named("fromFile")) {
            parametersOf(file)
        }.use { it is FileInputStream }
        // A real `FileOutputStream` is opened only to obtain a valid `FileDescriptor`. The nested
        // `use` closes the input stream before the output stream that owns the descriptor.
        FileOutputStream(file).use { output ->
            scope.get<FileInputStream>(named("fromFileDescriptor")) {
                parametersOf(output.fd)
            }.use { it is FileInputStream }
        }
        scope.get<FileInputStream>(named("fromFilePath")) {
            parametersOf(path)
        }.use { it is FileInputStream }
        scope.get<FileOutputStream>(named("fromFile")) {
            parametersOf(file)
        }.use { it is FileOutputStream }
        scope.get<FileOutputStream>(named("fromFilePath")) {
            parametersOf(path)
        }.use { it is FileOutputStream }
        scope.get<InputStreamReader> {
            // Closing the `InputStreamReader` also closes the inline `FileInputStream` it wraps.
            parametersOf(FileInputStream(path))
        }.use { it is InputStreamReader }
        scope.get<BufferedWriter> {
            // `FileWriter(path)` opens the test file in overwrite mode, and closing the
            // `BufferedWriter` closes it as well.
            parametersOf(FileWriter(path))
        }.use { it is BufferedWriter }
        scope.get<CountDownLatch> { parametersOf(1) } is CountDownLatch
        scope.get<Messenger>(named("handler")) {
            // `Looper.myLooper()` is non-null only on a thread that has a looper, such as the main
            // thread; elsewhere the `!!` throws before the lookup runs.
            parametersOf(Handler(Looper.myLooper()!!))
        } is Messenger
        scope.get<Messenger>(named("binder")) {
            // A do-nothing `IBinder` lets the `binder` definition be built without binding to any
            // real service.
            parametersOf(object : IBinder {
                override fun getInterfaceDescriptor(): String? = null
                override fun pingBinder(): Boolean = false
                override fun isBinderAlive(): Boolean = false
                override fun queryLocalInterface(descriptor: String): IInterface? = null
                override fun dump(
                    fd: FileDescriptor,
                    args: Array<out String>?
                ) {
                }

                override fun dumpAsync(
                    fd: FileDescriptor,
                    args: Array<out String>?
                ) {
                }

                override fun transact(
                    code: Int,
                    data: Parcel,
                    reply: Parcel?,
                    flags: Int
                ): Boolean {
                    return false
                }

                override fun linkToDeath(
                    recipient: IBinder.DeathRecipient,
                    flags: Int
                ) {
                }

                override fun unlinkToDeath(
                    recipient: IBinder.DeathRecipient,
                    flags: Int
                ): Boolean {
                    return false
                }
            })
        } is Messenger
        scope.get<FileWriter> {
            // The arguments match the definition's order: the file first, then `false` for the
            // append flag.
            parametersOf(File(path), false)
        }.use { it is FileWriter }
        scope.get<DisplayMetrics>() is DisplayMetrics
        scope.get<FileAttributeWrapper>() is FileAttributeWrapperImpl
        scope.get<BuildWrapper>() is BuildWrapperImpl
        scope.get<SystemWrapper>() is SystemWrapperImpl
        scope.get<MatrixCursor> { parametersOf(arrayOf<String>()) } is MatrixCursor
        scope.get<UriMatcherWrapper>() is UriMatcherWrapperImpl
        scope.get<MatrixCursorWrapper>() is MatrixCursorWrapperImpl
        scope.get<StatFs> {
            parametersOf(path)
        } is StatFs
        scope.get<Uri.Builder>(named("uriString")) {
            parametersOf("")
        } is Uri.Builder
        scope.get<URL>(named("spec")) {
            // Building a `URL` only parses the string and opens no connection.
            parametersOf("https://content.example")
        } is URL
        // The component is built from this app's package name and the class name of the passed
        // activity, which gives it a real class to point at.
        scope.get<ComponentName> {
            parametersOf(
                scope.get<Context>().packageName,
                activity.javaClass.name
            )
        } is ComponentName
        scope.get<BufferedReader> {
            parametersOf(
                InputStreamReader(FileInputStream(path))
            )
        }.use { it is BufferedReader }
        scope.get<Semaphore> { parametersOf(1) } is Semaphore
        // The `HandlerThread` is created but never started, so no thread is left running.
        scope.get<HandlerThread> { parametersOf("name") } is HandlerThread
        scope.get<BitmapWrapper>() is BitmapWrapperImpl
        scope.get<CanvasWrapper>() is CanvasWrapperImpl

        // The activity serves as the `Context` argument that each preference constructor needs.
        scope.get<Preference> { parametersOf(activity) } is Preference
        scope.get<PreferenceCategory> { parametersOf(activity) } is PreferenceCategory
        scope.get<SwitchPreferenceCompat> { parametersOf(activity) } is SwitchPreferenceCompat
        scope.get<j> { parametersOf(activity) } is j
        scope.get<SharedPreferences>(named("private")) {
            parametersOf("name")
        } is SharedPreferences

        scope.get<Rect>() is Rect
        scope.get<WorkManager>() is WorkManager
        scope.get<WorkManagerWrapper>() is WorkManagerWrapperImpl

        scope.get<ContentValues>() is ContentValues

        // Resolving the singletons here creates them now, and later callers receive these same
        // instances.
        scope.get<ViewModelStore>(named(ViewModelStoreType.Single)) is ViewModelStore
        scope.get<ViewModelStore>(named(ViewModelStoreType.Factory)) is ViewModelStore
        scope.get<ViewModelStore>(named(ViewModelStoreType.Provisioning)) is ViewModelStore
        scope.get<ViewModelStore>(named(ViewModelStoreType.RCP)) is ViewModelStore
        scope.get<RandomWrapper>() is RandomWrapper

        // The file is deleted only when every lookup succeeded; an exception thrown earlier leaves
        // the function before this step.
        if (file.exists()) {
            file.delete()
        }
        return true
    }

}
