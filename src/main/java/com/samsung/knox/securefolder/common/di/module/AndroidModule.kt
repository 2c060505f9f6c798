/*
 * Registers Koin definitions that build Android framework objects, Java I/O and concurrency
 * objects, and the project's wrapper implementations, so callers can get them from the container
 * instead of constructing them directly. Most entries are factories, which return a new object on
 * every resolution; two ViewModelStore entries are singletons. Many factories take runtime values
 * through parametersOf, and the qualifiers keep same-typed definitions apart. injectionTest
 * resolves these definitions from the root scope against a scratch file in the cache directory,
 * then deletes that file and reports success.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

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
import android.view.View
import androidx.lifecycle.ViewModelStore
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkManager
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapperImpl
import com.samsung.knox.securefolder.common.view.DummyPreferenceCategory
import com.samsung.knox.securefolder.common.wrapper.android.BitmapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.BitmapWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.CanvasWrapper
import com.samsung.knox.securefolder.common.wrapper.android.CanvasWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.FileAttributeWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.MatrixCursorWrapper
import com.samsung.knox.securefolder.common.wrapper.android.MatrixCursorWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.RandomWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RandomWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.UriMatcherWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UriMatcherWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WorkManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SystemWrapperImpl
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Writer
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

/**
 * Supplies an eager module and an empty lazy module through the KoinModule contract, plus a
 * self-check that exercises the eager definitions.
 */
class AndroidModule : KoinModule {

    /**
     * This is a getter, so each read builds a new Module with fresh definition objects rather than
     * returning a stored one.
     */
    override val module: Module get() =
        module {
            factory { androidContext().resources }
            factory { androidContext().contentResolver }
            // The Context argument comes from the container, so androidContext must be registered
            // before this View can be resolved.
            factory { View(get()) }
            factory { Bundle() as Bundle }
            factory { PersistableBundle() as PersistableBundle }
            factory { Intent() }
            // Parameterized factories destructure the parametersOf values by position, so callers
            // must pass matching types in this order, or resolution fails.
            factory { (path: String) -> File(path) }
            factory { (file: File) -> FileReader(file) }
            // The qualifier separates this copy-constructor definition from the plain Intent
            // factory above, because both produce Intent.
            factory(named ("fromIntent")) { (intent: Intent) -> Intent(intent) }
            factory { IntentFilter() }
            // The Int given at resolution is passed unchanged as the session mode.
            factory { (mode: Int) -> PackageInstaller.SessionParams(mode) }
            factory { JSONObject() }
            factory { LocaleWrapperImpl() as LocaleWrapper }
            factory { AccountManagerWrapperImpl() as AccountManagerWrapper }
            // Definitions are keyed by type plus qualifier, so the same qualifier names can be
            // reused for FileInputStream and FileOutputStream without clashing.
            factory(named ("fromFile")) { (file: File) -> FileInputStream(file) as FileInputStream }
            factory(named ("fromFileDescriptor")) { (descriptor: FileDescriptor) -> FileInputStream(descriptor) as FileInputStream }
            factory(named ("fromFilePath")) { (path: String) -> FileInputStream(path) as FileInputStream }
            factory(named ("fromFile")) { (file: File) -> FileOutputStream(file) as FileOutputStream }
            factory(named ("fromFilePath")) { (path: String) -> FileOutputStream(path) as FileOutputStream }
            factory { (stream: InputStream) -> BufferedInputStream(stream) as BufferedInputStream }
            factory { (stream: InputStream) -> InputStreamReader(stream) as InputStreamReader }
            factory { (writer: Writer) -> BufferedWriter(writer) as BufferedWriter }
            // CountDownLatch rejects a negative count with IllegalArgumentException, so callers
            // must pass zero or more.
            factory { (count: Int) -> CountDownLatch(count) as CountDownLatch }
            // Two qualifiers are needed because both Messenger constructors produce the same type;
            // callers choose between the Handler and IBinder variants by name.
            factory(named ("handler")) { (handler: Handler) -> Messenger(handler) as Messenger }
            factory(named ("binder")) { (binder: IBinder) -> Messenger(binder) as Messenger }
            factory { (file: File, append: Boolean) -> FileWriter(file, append) as FileWriter }
            factory { DisplayMetrics() }
            factory { FileAttributeWrapperImpl() as FileAttributeWrapper }
            factory { BuildWrapperImpl() as BuildWrapper }
            factory { SystemWrapperImpl() as SystemWrapper }
            factory { (columns: Array<String>) -> MatrixCursor(columns) as MatrixCursor }
            factory { UriMatcherWrapperImpl() as UriMatcherWrapper }
            factory { MatrixCursorWrapperImpl() as MatrixCursorWrapper }
            factory { (path: String) -> StatFs(path) as StatFs }
            // Parses the string and returns a Builder seeded from it, so callers can add path
            // segments or query parameters without changing a shared Uri.
            factory(named ("uriString")) { (uriString: String) -> (Uri.parse(uriString)).buildUpon() as Uri.Builder }
            factory(named ("spec")) { (spec: String) -> URL(spec) as URL }
            factory { (packageName: String, className: String) -> ComponentName(packageName, className) }
            factory { (reader: InputStreamReader) -> BufferedReader(reader) }
            factory { (permits: Int) -> Semaphore(permits) as Semaphore }
            factory { (name: String) -> HandlerThread(name) as HandlerThread }
            factory { BitmapWrapperImpl() as BitmapWrapper }
            factory { CanvasWrapperImpl() as CanvasWrapper }
            // The attribute set is passed as null, so the preference starts without XML
            // attributes.
            factory { (context: Context) -> Preference(context, null) as Preference }
            factory { (context: Context) -> PreferenceCategory(context) as PreferenceCategory }
            factory { (context: Context) -> DummyPreferenceCategory(context) as DummyPreferenceCategory }
            factory { (context: Context) -> SwitchPreferenceCompat(context) as SwitchPreferenceCompat }
            factory { (context: Context) -> (AlertDialog.Builder(context)) as AlertDialog.Builder }
            // Uses the application context from androidContext, not a caller-supplied context, and
            // opens the named file in private mode.
            factory(named ("private")) { (name: String) -> androidContext().getSharedPreferences(name, Context.MODE_PRIVATE) as SharedPreferences }
            factory { Rect() }
            // Resolves Context from the container to obtain the process-wide WorkManager.
            factory { WorkManager.getInstance(get()) }
            factory { WorkManagerWrapperImpl() as WorkManagerWrapper }
            // Single and Provisioning are singletons, so every lookup with one of those qualifiers
            // returns the same store for the lifetime of the Koin instance. Factory and RCP create
            // a new, empty store on each lookup.
            single(named(ViewModelStoreType.Single)) { ViewModelStore() }
            factory(qualifier = named(ViewModelStoreType.Factory)) { ViewModelStore() }
            single (named(ViewModelStoreType.Provisioning)) { ViewModelStore() }
            factory(qualifier = named(ViewModelStoreType.RCP)) { ViewModelStore() }
            factory { ContentValues() }
            factory { RandomWrapperImpl() as RandomWrapper }
        }

    /**
     * Contributes no lazy definitions; all of this class's bindings live in the eager module.
     */
    override val lazyModule: LazyModule get() =
        lazyModule { }

    @Throws(IOException::class)
    override fun injectionTest(activity: Activity): Boolean {
        // The scratch file is placed in the cache directory of the Context held by the root scope,
        // under a fixed name.
        val fileDataSource = File(getKoin().scopeRegistry.rootScope.get<Context>().cacheDir.absolutePath + "/TestFile")
        // The file must exist before the FileReader, FileInputStream and StatFs resolutions below,
        // because those open or inspect it.
        if (!fileDataSource.exists()) fileDataSource.createNewFile()
        getKoin().scopeRegistry.rootScope.get<Resources>()
        getKoin().scopeRegistry.rootScope.get<ContentResolver>()
        getKoin().scopeRegistry.rootScope.get<Bundle>()
        getKoin().scopeRegistry.rootScope.get<PersistableBundle>()
        getKoin().scopeRegistry.rootScope.get<Intent>()
        getKoin().scopeRegistry.rootScope.get<File> { parametersOf (fileDataSource.absolutePath) }
        // Each closeable is closed immediately with use so that this check leaves no file handles
        // open.
        getKoin().scopeRegistry.rootScope.get<FileReader> { parametersOf (File(fileDataSource.absolutePath)) }.use { }
        getKoin().scopeRegistry.rootScope.get<Intent>(named("fromIntent")) { parametersOf (Intent()) }
        getKoin().scopeRegistry.rootScope.get<IntentFilter>()
        getKoin().scopeRegistry.rootScope.get<PackageInstaller.SessionParams> { parametersOf (0) }
        getKoin().scopeRegistry.rootScope.get<JSONObject>()
        getKoin().scopeRegistry.rootScope.get<LocaleWrapper>()
        getKoin().scopeRegistry.rootScope.get<AccountManagerWrapper>()
        getKoin().scopeRegistry.rootScope.get<FileInputStream> (named("fromFile")) { parametersOf (fileDataSource) }.use { }
        // A real open descriptor is needed for the descriptor-based FileInputStream, so the output
        // stream is opened first. The input stream is closed inside this block, while the
        // descriptor is still valid.
        FileOutputStream(fileDataSource).use { output ->
            getKoin().scopeRegistry.rootScope.get<FileInputStream> (named("fromFileDescriptor")) { parametersOf (output.fd) }.use { }
        }
        getKoin().scopeRegistry.rootScope.get<FileInputStream> (named("fromFilePath")) { parametersOf (fileDataSource.absolutePath) }.use { }
        getKoin().scopeRegistry.rootScope.get<FileOutputStream> (named("fromFile")) { parametersOf (fileDataSource) }.use { }
        getKoin().scopeRegistry.rootScope.get<FileOutputStream> (named("fromFilePath")) { parametersOf (fileDataSource.absolutePath) }.use { }
        // Closing the reader also closes the FileInputStream it wraps, so the raw stream does not
        // need its own use block.
        getKoin().scopeRegistry.rootScope.get<InputStreamReader> () { parametersOf (FileInputStream(fileDataSource.absolutePath)) }.use { }
        // FileWriter opened by path truncates the scratch file; nothing later in this method
        // depends on its contents.
        getKoin().scopeRegistry.rootScope.get<BufferedWriter> () { parametersOf (FileWriter(fileDataSource.absolutePath)) }.use { }
        getKoin().scopeRegistry.rootScope.get<CountDownLatch> () { parametersOf (1) }
        // Looper.myLooper() is non-null only on a thread with a prepared Looper, so this method
        // must run on such a thread; otherwise the non-null assertion throws.
        getKoin().scopeRegistry.rootScope.get<Messenger> (named("handler")) { parametersOf (Handler(Looper.myLooper()!!)) }
        // The binder is an inert stub: every query returns null or false and every other call does
        // nothing, so the Messenger can be built without a live remote process.
        getKoin().scopeRegistry.rootScope.get<Messenger> (named("binder")) { parametersOf (object: IBinder {
            override fun getInterfaceDescriptor(): String? = null
            override fun pingBinder() = false
            override fun isBinderAlive() = false
            override fun queryLocalInterface(descriptor: String): IInterface? = null
            override fun dump(fd: FileDescriptor, args: Array<String>?) {}
            override fun dumpAsync(fd: FileDescriptor, args: Array<String>?) {}
            override fun transact(code: Int, data: Parcel, reply: Parcel?, flags: Int) = false
            override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {}
            override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int) = false
            override fun shellCommand(input: FileDescriptor, output: FileDescriptor, err: FileDescriptor, args: Array<String>, shellCallback: android.os.ShellCallback?, resultReceiver: android.os.ResultReceiver) {}
        }) }
        // With append set to false, the writer truncates the file again; the file still exists
        // afterwards, which the StatFs lookup below needs.
        getKoin().scopeRegistry.rootScope.get<FileWriter> () { parametersOf (File(fileDataSource.absolutePath), false) }.use { }
        getKoin().scopeRegistry.rootScope.get<DisplayMetrics>()
        getKoin().scopeRegistry.rootScope.get<FileAttributeWrapper>()
        getKoin().scopeRegistry.rootScope.get<BuildWrapper>()
        getKoin().scopeRegistry.rootScope.get<SystemWrapper>()
        // A MatrixCursor with an empty column array is enough to prove that the array parameter is
        // passed through.
        getKoin().scopeRegistry.rootScope.get<MatrixCursor>() { parametersOf (emptyArray<String>()) }
        getKoin().scopeRegistry.rootScope.get<UriMatcherWrapper>()
        getKoin().scopeRegistry.rootScope.get<MatrixCursorWrapper>()
        getKoin().scopeRegistry.rootScope.get<StatFs> { parametersOf (fileDataSource.absolutePath) }
        getKoin().scopeRegistry.rootScope.get<Uri.Builder> (named("uriString")) { parametersOf ("") }
        getKoin().scopeRegistry.rootScope.get<URL> (named("spec")) { parametersOf ("https://cdn.example") }
        // Builds the ComponentName from the application package and the runtime class name of the
        // given activity.
        getKoin().scopeRegistry.rootScope.get<ComponentName> { parametersOf (
            getKoin().scopeRegistry.rootScope.get<Context>().packageName,
            activity::class.java.name
        ) }
        // Closing the BufferedReader closes the InputStreamReader and FileInputStream it wraps.
        getKoin().scopeRegistry.rootScope.get<BufferedReader> () { parametersOf (InputStreamReader(FileInputStream(fileDataSource.absolutePath))) }.use { }
        getKoin().scopeRegistry.rootScope.get<Semaphore> () { parametersOf (1) }
        getKoin().scopeRegistry.rootScope.get<HandlerThread> { parametersOf ("name") }
        getKoin().scopeRegistry.rootScope.get<BitmapWrapper>()
        getKoin().scopeRegistry.rootScope.get<CanvasWrapper>()
        // The activity serves as the Context for the preference and dialog factories, which take
        // it as a parameter instead of using androidContext.
        getKoin().scopeRegistry.rootScope.get<Preference> { parametersOf (activity) }
        getKoin().scopeRegistry.rootScope.get<PreferenceCategory> { parametersOf (activity) }
        getKoin().scopeRegistry.rootScope.get<SwitchPreferenceCompat> { parametersOf (activity) }
        getKoin().scopeRegistry.rootScope.get<AlertDialog.Builder> { parametersOf (activity) }
        // This creates or opens a private preferences file with the literal name shown, through
        // the application context.
        getKoin().scopeRegistry.rootScope.get<SharedPreferences> (named("private")) { parametersOf ("name")}
        getKoin().scopeRegistry.rootScope.get<Rect>()
        getKoin().scopeRegistry.rootScope.get<WorkManager>()
        getKoin().scopeRegistry.rootScope.get<WorkManagerWrapper>()
        getKoin().scopeRegistry.rootScope.get<ContentValues>()
        // Each of the four ViewModelStore qualifiers is requested separately, because each is a
        // distinct definition.
        getKoin().scopeRegistry.rootScope.get<ViewModelStore>(named(ViewModelStoreType.Single))
        getKoin().scopeRegistry.rootScope.get<ViewModelStore>(named(ViewModelStoreType.Factory))
        getKoin().scopeRegistry.rootScope.get<ViewModelStore>(named(ViewModelStoreType.Provisioning))
        getKoin().scopeRegistry.rootScope.get<ViewModelStore>(named(ViewModelStoreType.RCP))
        getKoin().scopeRegistry.rootScope.get<RandomWrapper>()
        // Cleanup runs only after every resolution above has succeeded.
        if (fileDataSource.exists()) fileDataSource.delete()
        return true
    }
}
