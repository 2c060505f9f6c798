/*
 * Registers the remote content provider components in Koin and offers a self-check that resolves
 * them. module holds the preference, the Room history log database and its repository and helper;
 * lazyModule holds the file operation, add-files, media provider and utility bindings. Most
 * bindings are factories, giving a fresh object per lookup, while a few are singles shared across
 * the container; several take constructor arguments that callers must pass with parametersOf.
 * injectionTest looks up bindings from both modules, so it can only succeed after both have been
 * loaded.
 */
package com.samsung.knox.securefolder.rcpcomponents.di.module

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.ViewModelStore
import androidx.room.Room

import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.FileTransferType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategory
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesCategoryList
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesSALogging
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesSALoggingImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AudioCategoryImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.DialogWidthHelper
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.DialogWidthHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.DocumentsCategoryImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.DummyFileTransfer
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransfer
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferFactory
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferFactoryImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferHelper
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferHelperCallback
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.FileTransferHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.GalleryFileTransfer
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ImagesCategoryImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.MyFilesCategoryImpl
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.MyFilesFileTransfer
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.VideosCategoryImpl
import com.samsung.knox.securefolder.rcpcomponents.helper.GsonUriHelper
import com.samsung.knox.securefolder.rcpcomponents.helper.GsonUriHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtil
import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.helper.ProgressTitle
import com.samsung.knox.securefolder.rcpcomponents.helper.ProgressTitleImpl
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationServiceStatus
import com.samsung.knox.securefolder.rcpcomponents.model.ProgressTitleData
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileInfoFactory
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileInfoFactoryImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileOperationSALogging
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileOperationSALoggingImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileShareHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileShareHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileWorkManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.move.helper.FileWorkManagerUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFile
import com.samsung.knox.securefolder.rcpcomponents.move.helper.ScanFileImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.GoogleMediaProviderHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.GoogleMediaProviderUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderType
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderUtil
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderCallback
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderContentObserver
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.SecMediaProviderUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationHelperCallback
import com.samsung.knox.securefolder.rcpcomponents.move.model.DummyFileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.move.processing.DirectoryOperation
import com.samsung.knox.securefolder.rcpcomponents.move.processing.DirectoryOperationImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperation
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationHelper
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationProgressNotification
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationProgressNotificationImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationResultUpdate
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationResultUpdateImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationWorkerRequestImpl
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationWorkerValidator
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationWorkerValidatorImpl
import com.samsung.knox.securefolder.rcpcomponents.move.receiver.FileOperationCancelReceiver
import com.samsung.knox.securefolder.rcpcomponents.move.viewmodel.FileOperationWorkerViewModel
import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileMoveHelper
import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileMoveHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.preference.RemoteContentProviderPreferenceImpl
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogCallback
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogDB
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogHelper
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogHelperImpl
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogRepository
import com.samsung.knox.securefolder.rcpcomponents.room.HistoryLogRepositoryImpl
import com.samsung.knox.securefolder.rcpcomponents.util.FileNameUtil
import com.samsung.knox.securefolder.rcpcomponents.util.FileNameUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtil
import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.util.MediaProviderVersionChecker
import com.samsung.knox.securefolder.rcpcomponents.util.MediaProviderVersionCheckerImpl
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslatorImpl
import com.samsung.knox.securefolder.rcpcomponents.util.RCPInterfaceWrapperUtil
import com.samsung.knox.securefolder.rcpcomponents.util.RCPInterfaceWrapperUtilImpl
import com.samsung.knox.securefolder.rcpcomponents.util.UniqueFileName
import com.samsung.knox.securefolder.rcpcomponents.util.UniqueFileNameImpl

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class RemoteContentProviderModule : KoinModule {

    /**
     * Both properties use custom getters with no backing field, so every read runs the builder
     * again and returns a new Module or LazyModule object rather than a cached one.
     */
    override val module: Module
        get() = module {
            // The string qualifier must match the one used in injectionTest and by any caller; a
            // Preference lookup without it does not reach this binding. As a single, one
            // RemoteContentProviderPreferenceImpl serves the whole container.
            single<Preference>(named("RemoteContentProviderPreference")) { RemoteContentProviderPreferenceImpl() }
            // One database object per container, built on first lookup and then reused; Room keeps
            // it under the file name history_log_database in the app's database directory and
            // reports create and open events to HistoryLogCallback.
            single<HistoryLogDB> {
                Room.databaseBuilder(
                    androidContext(),
                    HistoryLogDB::class.java,
                    "history_log_database"
                ).addCallback(HistoryLogCallback()).build()
            }
            // Repository and helper are factories, so each lookup builds a new object; only the
            // database above is shared.
            factory<HistoryLogRepository> { HistoryLogRepositoryImpl() }
            factory<HistoryLogHelper> { HistoryLogHelperImpl() }
        }

    /**
     * Uses the same rebuild-on-read getter as module; these bindings are only found once Koin has
     * loaded this LazyModule.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            factory<ScanFile> { ScanFileImpl() }
            factory<NameUtil> { NameUtilImpl() }
            factory<RCPInterfaceWrapperUtil> { RCPInterfaceWrapperUtilImpl() }
            factory<DirectoryOperation> { DirectoryOperationImpl() }
            factory<FileOperation> { FileOperationImpl() }
            // The FileOperationInfo comes from parametersOf at lookup time, and a lookup without
            // one cannot build this request; injectionTest, for example, passes
            // FileOperationInfo(Bundle()).
            factory<FileOperationRequest> { (info: FileOperationInfo) -> FileOperationWorkerRequestImpl(info) }
            // Registered under its own class rather than FileOperationRequest, so an unqualified
            // FileOperationRequest lookup still reaches the parameterized binding above and never
            // this one.
            factory { DummyFileOperationRequest() }
            factory<FileInfoFactory> { FileInfoFactoryImpl() }
            // Like the request above, this needs a ProgressTitleData supplied through
            // parametersOf.
            factory<ProgressTitle> { (data: ProgressTitleData) -> ProgressTitleImpl(data) }
            // Single: every component asking for FileOperationServiceStatus gets the same object,
            // so any state it holds is shared across them.
            single { FileOperationServiceStatus() }
            factory<PathTranslator> { PathTranslatorImpl() }
            // Five bindings share the AddFilesCategory type and differ only by
            // AddFilesCategoryType qualifier; a lookup must name the qualifier, since no
            // unqualified AddFilesCategory is declared.
            factory<AddFilesCategory>(named(AddFilesCategoryType.Images)) { ImagesCategoryImpl() }
            factory<AddFilesCategory>(named(AddFilesCategoryType.Videos)) { VideosCategoryImpl() }
            factory<AddFilesCategory>(named(AddFilesCategoryType.Audio)) { AudioCategoryImpl() }
            factory<AddFilesCategory>(named(AddFilesCategoryType.Documents)) { DocumentsCategoryImpl() }
            factory<AddFilesCategory>(named(AddFilesCategoryType.MyFiles)) { MyFilesCategoryImpl() }
            // FileTransfer likewise exists only under the Gallery and MyFiles qualifiers;
            // DummyFileTransfer below is bound under its own class, not as FileTransfer.
            factory<FileTransfer>(named(FileTransferType.Gallery)) { GalleryFileTransfer() }
            factory<FileTransfer>(named(FileTransferType.MyFiles)) { MyFilesFileTransfer() }
            factory { DummyFileTransfer() }
            factory<FileOperationResultUpdate> { FileOperationResultUpdateImpl() }
            factory<FileOperationProgressNotification> { FileOperationProgressNotificationImpl() }
            factory { AddFilesCategoryList() }
            factory<FileTransferFactory> { FileTransferFactoryImpl() }
            factory<DialogWidthHelper> { DialogWidthHelperImpl() }
            factory<AddFilesSALogging> { AddFilesSALoggingImpl() }
            // Each helper receives its callback from parametersOf, so the caller decides where
            // toasts, notification progress and results are delivered.
            factory<FileOperationHelper> { (callback: FileOperationHelperCallback) -> FileOperationHelperImpl(callback) }
            factory<FileTransferHelper> { (callback: FileTransferHelperCallback) -> FileTransferHelperImpl(callback) }
            factory<FileShareHelper> { FileShareHelperImpl() }
            factory<FileMoveHelper> { FileMoveHelperImpl() }
            factory<MediaProviderVersionChecker> { MediaProviderVersionCheckerImpl() }
            factory<UniqueFileName> { UniqueFileNameImpl() }
            factory<FileOperationWorkerValidator> { FileOperationWorkerValidatorImpl() }
            // The receiver needs the ViewModelStore passed in at resolution time.
            factory { (viewModelStore: ViewModelStore) -> FileOperationCancelReceiver(viewModelStore) }
            factory<FileWorkManagerUtil> { FileWorkManagerUtilImpl() }
            factory<GsonUriHelper> { GsonUriHelperImpl() }
            factory<FileOperationSALogging> { FileOperationSALoggingImpl() }
            // For each MediaProviderType the util is a factory and the helper a single, so Sec and
            // Google each keep one shared helper while utils are rebuilt on every lookup.
            factory<MediaProviderUtil>(named(MediaProviderType.Sec)) { SecMediaProviderUtilImpl() }
            single<MediaProviderHelper>(named(MediaProviderType.Sec)) { SecMediaProviderHelperImpl() }
            factory<MediaProviderUtil>(named(MediaProviderType.Google)) { GoogleMediaProviderUtilImpl() }
            single<MediaProviderHelper>(named(MediaProviderType.Google)) { GoogleMediaProviderHelperImpl() }
            factory<FileShareUtil> { FileShareUtilImpl() }
            factory<FileNameUtil> { FileNameUtilImpl() }
            // Each lookup builds a new observer around the SecMediaProviderCallback passed in; no
            // observer is shared.
            factory { (callback: SecMediaProviderCallback) -> SecMediaProviderContentObserver(callback) }
            // Koin's viewModel binding acts like a factory; only a lookup through a
            // ViewModelStoreOwner keeps the instance in that store, while a plain get, as in
            // injectionTest, returns a new object held by no store.
            viewModel { FileOperationWorkerViewModel() }
        }

    // Resolves every definition once so that a broken graph fails here
    override fun injectionTest(activity: Activity): Boolean {
        // Each get throws if its binding is missing or its construction fails; results are
        // discarded, so only the lookup itself matters.
        getKoin().get<ScanFile>()
        getKoin().get<NameUtil>()
        getKoin().get<RCPInterfaceWrapperUtil>()
        getKoin().get<DirectoryOperation>()
        getKoin().get<FileOperation>()
        // An empty Bundle is enough to build the FileOperationInfo that the request binding
        // requires.
        getKoin().get<FileOperationRequest> { parametersOf(FileOperationInfo(Bundle())) }
        getKoin().get<DummyFileOperationRequest>()
        getKoin().get<FileInfoFactory>()
        // ProgressTitleImpl needs a ProgressTitleData at lookup, so one is built here from literal
        // arguments.
        getKoin().get<ProgressTitle> { parametersOf(ProgressTitleData(false, 0, 0, false, false)) }
        // A single like this one is created by the lookup if it does not exist yet and then stays
        // in the container, so the check leaves such instances built.
        getKoin().get<FileOperationServiceStatus>()
        getKoin().get<PathTranslator>()
        getKoin().get<AddFilesCategory>(named(AddFilesCategoryType.Images))
        getKoin().get<AddFilesCategory>(named(AddFilesCategoryType.Videos))
        getKoin().get<AddFilesCategory>(named(AddFilesCategoryType.Audio))
        getKoin().get<AddFilesCategory>(named(AddFilesCategoryType.Documents))
        getKoin().get<AddFilesCategory>(named(AddFilesCategoryType.MyFiles))
        getKoin().get<FileTransfer>(named(FileTransferType.Gallery))
        getKoin().get<FileTransfer>(named(FileTransferType.MyFiles))
        getKoin().get<DummyFileTransfer>()
        getKoin().get<FileOperationResultUpdate>()
        getKoin().get<FileOperationProgressNotification>()
        getKoin().get<AddFilesCategoryList>()
        getKoin().get<FileTransferFactory>()
        getKoin().get<DialogWidthHelper>()
        getKoin().get<AddFilesSALogging>()
        // Both helpers get callbacks with empty method bodies, since only their construction is
        // being checked.
        getKoin().get<FileOperationHelper> { parametersOf(ToastOnlyFileOperationHelperCallback()) }
        getKoin().get<FileTransferHelper> { parametersOf(NoOpFileTransferHelperCallback()) }
        getKoin().get<FileShareHelper>()
        getKoin().get<FileMoveHelper>()
        getKoin().get<MediaProviderVersionChecker>()
        getKoin().get<UniqueFileName>()
        getKoin().get<FileOperationWorkerValidator>()
        // The store comes from a binding under the ViewModelStoreType.RCP qualifier. This lookup
        // fails if no such store is in the container.
        getKoin().get<FileOperationCancelReceiver> {
            parametersOf(getKoin().get<ViewModelStore>(named(ViewModelStoreType.RCP)))
        }
        getKoin().get<FileWorkManagerUtil>()
        getKoin().get<GsonUriHelper>()
        // Lookups from here through HistoryLogHelper come from module, not lazyModule, so both
        // must be loaded; the string qualifier has to equal the one at its binding.
        getKoin().get<Preference>(named("RemoteContentProviderPreference"))
        // Builds and keeps the Room database object; Room does not open the file until the
        // database is first used.
        getKoin().get<HistoryLogDB>()
        getKoin().get<HistoryLogRepository>()
        getKoin().get<HistoryLogHelper>()
        getKoin().get<FileOperationSALogging>()
        getKoin().get<MediaProviderUtil>(named(MediaProviderType.Sec))
        // The Sec and Google helpers are singles, so these two lookups create the shared
        // instances.
        getKoin().get<MediaProviderHelper>(named(MediaProviderType.Sec))
        getKoin().get<MediaProviderUtil>(named(MediaProviderType.Google))
        getKoin().get<MediaProviderHelper>(named(MediaProviderType.Google))
        getKoin().get<FileOperationWorkerViewModel>()
        getKoin().get<FileShareUtil>()
        getKoin().get<FileNameUtil>()
        // The observer is built around a callback that ignores changes.
        getKoin().get<SecMediaProviderContentObserver> { parametersOf(NoOpSecMediaProviderCallback()) }
        // Any failed lookup above throws instead of returning, so the method either returns true
        // or ends with an exception; false is never returned.
        return true
    }
}
