/*
 * Registers the backup and restore object graph with Koin and checks that every registration can
 * be built. All definitions sit in the lazy module. Most are factories, so each lookup builds a
 * new object. The Room database, SmartSwitchV2WorkDataHelper and CloudTokenManager are singles
 * that are shared once created. Work objects, cloud item backups and some helpers are told apart
 * by string or ItemType qualifiers. Some take constructor arguments that the caller passes through
 * parametersOf. injectionTest resolves these definitions one after another, supplying sample
 * parameters for each, and reports success only if no resolution throws.
 */
package com.samsung.knox.securefolder.backupandrestore.di.module

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.room.Room
import com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork.AutoBackupWorkRequester
import com.samsung.knox.securefolder.backupandrestore.cloud.autobackupwork.AutoBackupWorkSchedulerImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.AppBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.AudioBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.CalendarBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.CloudItemBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.ContactBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.DocumentBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.ImageBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.MediaQuery
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.MediaQueryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.NoteBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.SettingsBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.VideoBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtilImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsData
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4.CloudStatisticsDataImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.AutoBackupPreferenceHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.AutoBackupPreferenceHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudBackupRestoreDataHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudItemRestoreHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudItemRestoreHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudServiceHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudServiceHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudStorageFactory
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudStorageFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.ItemConverter
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.ItemConverterImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.SamsungCloudHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.helper.SamsungCloudHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudFileDownloader
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.CloudRestore
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.SamsungCloudApiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.FileRequestBody
import com.samsung.knox.securefolder.backupandrestore.cloud.model.UploadBackupData
import com.samsung.knox.securefolder.backupandrestore.cloud.model.UploadBackupDataImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudBackupImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudDirectory
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudDirectoryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRequestImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CloudRestoreImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.CustomHttpLogger
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DeviceId
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DeviceIdImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.NetworkModule
import com.samsung.knox.securefolder.backupandrestore.cloud.network.NetworkModuleImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.RequestTokenTask
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.RequestTokenTaskImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.SamsungCloudUrlHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount.SamsungCloudUrlHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepository
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.api.BackupAndRestoreCloudV4Api
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudApiDataFactory
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudApiDataFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudBackupHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudBackupHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudFileDownloaderImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudRestoreHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.CloudRestoreHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.SamsungCloudApiHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.UploadUrlRequestFactory
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.UploadUrlRequestFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.ValidationKeyCreator
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper.ValidationKeyCreatorImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.AccountInfoSupplierImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.CloudTokenManager
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.CloudTokenManagerImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.DeviceIdSupplierImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.SamsungAccountAuthenticationDataManager
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.SamsungAccountAuthenticationDataManagerImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.ScspTokenManager
import com.samsung.knox.securefolder.backupandrestore.cloud.v4.tokenmanager.ScspTokenManagerImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.CloudViewModel
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupFragmentUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupFragmentUiHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupRestoreFragmentUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupRestoreFragmentUiHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.DeleteBackupDeviceActivityUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.DeleteBackupDeviceActivityUiHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.RestoreFragmentUiHelper
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.RestoreFragmentUiHelperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ISAServiceWrapper
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ISAServiceWrapperImpl
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ScspWrapper
import com.samsung.knox.securefolder.backupandrestore.cloud.wrapper.ScspWrapperImpl
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreStringUtilImpl
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreTimeout
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestoreTimeoutImpl
import com.samsung.knox.securefolder.backupandrestore.model.CloudItemData
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileDatabase
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepositoryImpl
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.SmartSwitchBackupWorkFactory
import com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask.SmartSwitchBackupWorkFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.DecryptHelperFactory
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.DecryptHelperFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.SmartSwitchEncryptPassword
import com.samsung.knox.securefolder.backupandrestore.smartswitch.encrypt.SmartSwitchEncryptPasswordImpl
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchFileShareHelper
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchFileShareHelperImpl
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchV2WorkDataHelper
import com.samsung.knox.securefolder.backupandrestore.smartswitch.helper.SmartSwitchV2WorkDataHelperImpl
import com.samsung.knox.securefolder.backupandrestore.util.AutoBackupScheduler
import com.samsung.knox.securefolder.backupandrestore.util.BackupRestoreIntentUtil
import com.samsung.knox.securefolder.backupandrestore.util.BackupRestoreIntentUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.ImeiChecker
import com.samsung.knox.securefolder.backupandrestore.util.ImeiCheckerImpl
import com.samsung.knox.securefolder.backupandrestore.util.PackageInstallerSessionParamsHelper
import com.samsung.knox.securefolder.backupandrestore.util.PackageInstallerSessionParamsHelperImpl
import com.samsung.knox.securefolder.backupandrestore.util.SignatureTokenChecker
import com.samsung.knox.securefolder.backupandrestore.util.SignatureTokenCheckerImpl
import com.samsung.knox.securefolder.backupandrestore.util.UpdateOwnerChecker
import com.samsung.knox.securefolder.backupandrestore.util.UpdateOwnerCheckerImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppBackupUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppBackupUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AppRestoreFileUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMoverImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.CryptographyUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoFactory
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ItemSizeInfoFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.PackagePolicyUtilImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleanerImpl
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtilImpl
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.AppBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.AppLayoutBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.AppSettingsBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.CalendarBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.ContactBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.MediaBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.NoteBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.SBrowserBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.SettingsBackupWork
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.AdjustPositionHelperImpl
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.EnableOrInstallHelperImpl
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelper
import com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app.UpdateAppRepositoryHelperImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.ApkInstaller
import com.samsung.knox.securefolder.backupandrestore.work.restorework.ApkInstallerImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.ApkInstallerListener
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppLayoutParser
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppLayoutParserImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppLayoutRestoreWork
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppRestoreWorkImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.AppSettingsRestoreWork
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CalendarRestoreWorkImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CloudApkRestoreWorkImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.CloudNoteRestoreWorkImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.ContactRestoreWorkImpl
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWork
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWorkFactory
import com.samsung.knox.securefolder.backupandrestore.work.restorework.RestoreWorkFactoryImpl
import com.samsung.knox.securefolder.backupandrestore.wrapper.JSONObjectWrapper
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSenderImpl
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchV2ResponseSender
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchV2ResponseSenderImpl
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import identity.AuthState
import identity.DeviceIds
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupRestoreState
import kotlinx.coroutines.CoroutineScope
import okhttp3.Interceptor
import fileshare.FileShareHelper
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okio.Source
import okio.source
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Implements KoinModule with an empty eager module and a lazy module that holds every definition.
 * injectionTest uses the same container to build each definition once.
 */
class BackupAndRestoreModule : KoinModule {

    /**
     * The custom getter builds a new, empty Module on every read, so loading it registers nothing.
     */
    override val module: Module get() = module {
    }

    /**
     * The getter builds a new LazyModule on every read. Definitions are registered under the
     * static type the lambda returns, which is why most lines cast to an interface; without the
     * cast, get<Interface>() would find no definition for that interface.
     */
    override val lazyModule: LazyModule get() = lazyModule {
        // A factory definition runs its lambda on every lookup and keeps no reference to the
        // result, so callers never share a BackupRestoreTimeout.
        factory {
            BackupRestoreTimeoutImpl() as BackupRestoreTimeout
        }
        factory {
            BackupRestoreFileMoverImpl() as BackupRestoreFileMover
        }
        factory {
            MediaStoreUtilImpl() as MediaStoreUtil
        }
        factory {
            PackagePolicyUtilImpl() as PackagePolicyUtil
        }
        // There is no cast, so this is registered under the concrete BackupRestoreFileUtil class
        // and must be requested by that class.
        factory {
            BackupRestoreFileUtil()
        }
        factory {
            CryptographyUtilImpl() as CryptographyUtil
        }
        // BackupRestorePath is likewise bound to its own class rather than to an interface.
        factory {
            BackupRestorePath()
        }
        factory {
            ZipUtilImpl() as ZipUtil
        }
        factory {
            BackupRestoreStringUtilImpl() as BackupRestoreStringUtil
        }
        factory {
            AppBackupUtilImpl() as AppBackupUtil
        }
        // Destructured parameters are read by position from the caller's parametersOf. A lookup
        // without a Bundle fails when this lambda runs, not when the module loads.
        factory { (bundle: Bundle) ->
            SmartSwitchRequest(bundle)
        }
        factory {
            SmartSwitchResponseSenderImpl() as SmartSwitchResponseSender
        }
        factory {
            SmartSwitchCleanerImpl() as SmartSwitchCleaner
        }
        factory {
            BackupRestoreFragmentUiHelperImpl() as BackupRestoreFragmentUiHelper
        }
        factory {
            DeleteBackupDeviceActivityUiHelperImpl() as DeleteBackupDeviceActivityUiHelper
        }
        factory {
            BackupFragmentUiHelperImpl() as BackupFragmentUiHelper
        }
        factory {
            RestoreFragmentUiHelperImpl() as RestoreFragmentUiHelper
        }
        // Koin keys a definition by type plus qualifier, so "settings" here (BackupWork) and
        // "settings" below (RestoreWork) are separate entries. Arguments must be given in the
        // order callback, then sessionKey.
        factory(named("settings")) { (callback: BackupWorkCallback, sessionKey: String) ->
            SettingsBackupWork(callback, sessionKey) as BackupWork
        }
        // Unlike the other BackupWork entries, the list comes first and the callback second; a
        // caller that swaps them fails the positional type check.
        factory(named("media")) { (list: List<SmartSwitchContentType>, callback: BackupWorkCallback) ->
            MediaBackupWork(list, callback) as BackupWork
        }
        // The calendar, contact, note, sbrowser and app BackupWork entries each take only a
        // BackupWorkCallback.
        factory(named("calendar")) { (callback: BackupWorkCallback) ->
            CalendarBackupWork(callback) as BackupWork
        }
        factory(named("contact")) { (callback: BackupWorkCallback) ->
            ContactBackupWork(callback) as BackupWork
        }
        factory(named("note")) { (callback: BackupWorkCallback) ->
            NoteBackupWork(callback) as BackupWork
        }
        factory(named("sbrowser")) { (callback: BackupWorkCallback) ->
            SBrowserBackupWork(callback) as BackupWork
        }
        factory(named("app")) { (callback: BackupWorkCallback) ->
            AppBackupWork(callback) as BackupWork
        }
        // This is the only lowercase-qualified BackupWork that takes no parameters; resolving it
        // with parametersOf would leave the values unread.
        factory(named("appLayout")) {
            AppLayoutBackupWork() as BackupWork
        }
        // RestoreWork entries share names with the BackupWork entries above but resolve to restore
        // classes, each fed a path string.
        factory(named("settings")) { (path: String) ->
            AppSettingsRestoreWork(path) as RestoreWork
        }
        factory(named("calendar")) { (path: String) ->
            CalendarRestoreWorkImpl(path) as RestoreWork
        }
        // Both arguments are Strings, so position alone decides which is path and which is
        // filePath; a swapped call still resolves.
        factory(named("contact")) { (path: String, filePath: String) ->
            ContactRestoreWorkImpl(path, filePath) as RestoreWork
        }
        // Takes a directory path followed by the list of CloudItemData to restore.
        factory(named("cloudApkRestore")) { (path: String, list: List<CloudItemData>) ->
            CloudApkRestoreWorkImpl(path, list) as RestoreWork
        }
        factory(named("note")) { (path: String) ->
            CloudNoteRestoreWorkImpl(path) as RestoreWork
        }
        // The Boolean is passed straight through to AppRestoreWorkImpl as its second constructor
        // argument.
        factory(named("app")) { (path: String, installApkInDirectoryPath: Boolean) ->
            AppRestoreWorkImpl(path, installApkInDirectoryPath) as RestoreWork
        }
        factory {
            RestoreFileRepositoryImpl() as RestoreFileRepository
        }
        factory {
            DecryptHelperFactoryImpl() as DecryptHelperFactory
        }
        factory {
            RestoreWorkFactoryImpl() as RestoreWorkFactory
        }
        factory {
            SmartSwitchV2ResponseSenderImpl() as SmartSwitchV2ResponseSender
        }
        factory {
            SmartSwitchEncryptPasswordImpl() as SmartSwitchEncryptPassword
        }
        // Declared as a single, so the first lookup builds the Room database named
        // "restore_file_database" and every later lookup gets that same instance. A factory here
        // would build a new database object on each lookup.
        single {
            Room.databaseBuilder(
                androidContext(),
                RestoreFileDatabase::class.java,
                "restore_file_database"
            ).build()
        }
        // Each lookup needs an ItemType and builds a MediaQueryImpl for that type only.
        factory { (type: ItemType) ->
            MediaQueryImpl(type) as MediaQuery
        }
        factory {
            CloudMessageUtilImpl() as CloudMessageUtil
        }
        // CloudItemBackup implementations are chosen by an ItemType qualifier, so a caller selects
        // the backup strategy by passing named(type) for the item being backed up.
        factory(named(ItemType.CALENDAR)) {
            CalendarBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.CONTACTS)) {
            ContactBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.IMAGE)) {
            ImageBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.AUDIO)) {
            AudioBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.VIDEO)) {
            VideoBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.DOCUMENTS)) {
            DocumentBackupImpl() as CloudItemBackup
        }
        // SAMSUNGNOTE and SNOTE are two separate definitions that both build a new NoteBackupImpl,
        // so the two note types share one implementation.
        factory(named(ItemType.SAMSUNGNOTE)) {
            NoteBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.SNOTE)) {
            NoteBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.KNOX_SETTINGS)) {
            SettingsBackupImpl() as CloudItemBackup
        }
        factory(named(ItemType.APK)) {
            AppBackupImpl() as CloudItemBackup
        }
        factory {
            NetworkModuleImpl() as NetworkModule
        }
        // The CloudRequest is supplied by the caller rather than resolved here, so a caller can
        // hand the same request to both CloudBackup and CloudRestore.
        factory { (request: CloudRequest) ->
            CloudBackupImpl(request) as CloudBackup
        }
        // This definition reads no parameters, so every lookup gets a new CloudRequestImpl with
        // nothing injected through Koin.
        factory {
            CloudRequestImpl() as CloudRequest
        }
        factory { (request: CloudRequest) ->
            CloudRestoreImpl(request) as CloudRestore
        }
        // BackupItems is bound to its own class and wraps the caller's list of CloudItem.
        factory { (list: List<CloudItem>) ->
            BackupItems(list)
        }
        factory {
            DeviceIdImpl() as DeviceId
        }
        factory {
            CloudDirectoryImpl() as CloudDirectory
        }
        // Needs the item to upload and its UploadItemListener, in that order; FileRequestBody is
        // bound to its own class.
        factory { (item: CloudItem, listener: UploadItemListener) ->
            FileRequestBody(item, listener)
        }
        factory {
            CloudRepositoryImpl() as CloudRepository
        }
        // okio's File.source() opens the file for reading, so the lookup throws if the file cannot
        // be opened. The caller owns the returned Source and must close it.
        factory { (file: File) ->
            file.source() as Source
        }
        // OkHttp's toMediaType parses the string and throws IllegalArgumentException when it is
        // not a valid media type, so a bad string fails at lookup.
        factory { (type: String) ->
            type.toMediaType()
        }
        // CustomHttpLogger is the only Interceptor definition in this module, so an unqualified
        // get<Interceptor>() from this module returns it.
        factory {
            CustomHttpLogger() as Interceptor
        }
        factory {
            ISAServiceWrapperImpl() as ISAServiceWrapper
        }
        factory {
            RequestTokenTaskImpl() as RequestTokenTask
        }
        factory {
            AppRestoreFileUtilImpl() as AppRestoreFileUtil
        }
        factory {
            SignatureTokenCheckerImpl() as SignatureTokenChecker
        }
        factory { (listener: ApkInstallerListener) ->
            ApkInstallerImpl(listener) as ApkInstaller
        }
        factory {
            JSONObjectWrapper()
        }
        factory {
            AppLayoutParserImpl() as AppLayoutParser
        }
        factory {
            AdjustPositionHelperImpl() as AdjustPositionHelper
        }
        factory {
            EnableOrInstallHelperImpl() as EnableOrInstallHelper
        }
        factory {
            UpdateAppRepositoryHelperImpl() as UpdateAppRepositoryHelper
        }
        factory {
            PackageInstallerSessionParamsHelperImpl() as PackageInstallerSessionParamsHelper
        }
        factory {
            CloudRepositoryHelperImpl() as CloudRepositoryHelper
        }
        factory {
            CloudServiceHelperImpl() as CloudServiceHelper
        }
        // The implementation from the autobackupwork package is bound to the AutoBackupScheduler
        // interface from the util package.
        factory {
            AutoBackupWorkSchedulerImpl() as AutoBackupScheduler
        }
        factory {
            ItemSizeInfoFactoryImpl() as ItemSizeInfoFactory
        }
        // The cast is to its own class, so AutoBackupWorkRequester is registered under its
        // concrete type.
        factory {
            AutoBackupWorkRequester() as AutoBackupWorkRequester
        }
        factory {
            UpdateOwnerCheckerImpl() as UpdateOwnerChecker
        }
        factory {
            CloudItemRestoreHelperImpl() as CloudItemRestoreHelper
        }
        // The factory receives the callback at lookup time, so each SmartSwitchBackupWorkFactory
        // is tied to the one callback passed in.
        factory { (callback: BackupWorkCallback) ->
            SmartSwitchBackupWorkFactoryImpl(callback) as SmartSwitchBackupWorkFactory
        }

        // These uppercase qualifiers are distinct strings from the lowercase ones above. "APK"
        // builds AppLayoutBackupWork, the same class as "appLayout", while "KNOX_SETTINGS" builds
        // AppSettingsBackupWork.
        factory(named("KNOX_SETTINGS")) {
            AppSettingsBackupWork() as BackupWork
        }
        factory(named("APK")) {
            AppLayoutBackupWork() as BackupWork
        }
        // The uppercase RestoreWork entries take a single path; "KNOX_SETTINGS" builds the same
        // class as the lowercase "settings" entry.
        factory(named("KNOX_SETTINGS")) { (path: String) ->
            AppSettingsRestoreWork(path) as RestoreWork
        }
        factory(named("APK")) { (path: String) ->
            AppLayoutRestoreWork(path) as RestoreWork
        }
        // A single, so every caller shares one SmartSwitchV2WorkDataHelper and any state it holds
        // lasts between lookups for as long as the container lives.
        single {
            SmartSwitchV2WorkDataHelperImpl() as SmartSwitchV2WorkDataHelper
        }
        factory {
            SamsungCloudUrlHelperImpl() as SamsungCloudUrlHelper
        }
        factory {
            ScspWrapperImpl() as ScspWrapper
        }
        factory {
            SamsungAccountAuthenticationDataManagerImpl() as SamsungAccountAuthenticationDataManager
        }
        factory {
            ScspTokenManagerImpl() as ScspTokenManager
        }
        // CloudTokenManager is also a single, so all callers share one instance and whatever it
        // stores.
        single {
            CloudTokenManagerImpl() as CloudTokenManager
        }
        // The AuthState interface from the identity package is built from the caller's AuthData.
        factory { (data: AuthData) ->
            AccountInfoSupplierImpl(data) as AuthState
        }
        factory {
            DeviceIdSupplierImpl() as DeviceIds
        }
        // The key string is fixed at construction, so each distinct key needs its own lookup.
        factory { (key: String) ->
            ValidationKeyCreatorImpl(key) as ValidationKeyCreator
        }
        // Each lookup builds a new Retrofit instance from NetworkModule, using ScspWrapper's
        // default domain, with a null domain turned into an empty string by orEmpty. It then
        // creates the BackupAndRestoreCloudV4Api proxy from it. The domain is read again on every
        // lookup.
        factory {
            get<NetworkModule>().createBackupAndRestoreRetrofit(
                get<ScspWrapper>().getScspDefaultDomain().orEmpty()
            ).create(BackupAndRestoreCloudV4Api::class.java)
        }

        factory {
            SamsungCloudApiHelperImpl() as SamsungCloudApiHelper
        }
        factory {
            CloudStatisticsDataImpl() as CloudStatisticsData
        }
        // The helper receives the caller's CoroutineScope and MutableLiveData instead of creating
        // its own, so it is bound to the caller that resolved it. The restore helper below takes
        // the same two arguments in the same order.
        factory { (viewModelScope: CoroutineScope, backupRestoreState: MutableLiveData<BackupRestoreState>) ->
            CloudBackupHelperImpl(viewModelScope, backupRestoreState) as CloudBackupHelper
        }
        factory { (viewModelScope: CoroutineScope, backupRestoreState: MutableLiveData<BackupRestoreState>) ->
            CloudRestoreHelperImpl(viewModelScope, backupRestoreState) as CloudRestoreHelper
        }
        // UploadBackupData wraps the caller's CloudItem list; the list is passed through, not
        // looked up.
        factory { (list: List<CloudItem>) ->
            UploadBackupDataImpl(list) as UploadBackupData
        }
        factory {
            SamsungCloudHelperImpl() as SamsungCloudHelper
        }
        factory {
            CloudFileDownloaderImpl() as CloudFileDownloader
        }
        // The authorization string is fixed at construction, so each new authorization needs a new
        // lookup.
        factory { (authorization: String) ->
            UploadUrlRequestFactoryImpl(authorization) as UploadUrlRequestFactory
        }
        factory {
            CloudStorageFactoryImpl() as CloudStorageFactory
        }
        factory {
            AutoBackupPreferenceHelperImpl() as AutoBackupPreferenceHelper
        }
        factory {
            CloudApiDataFactoryImpl() as CloudApiDataFactory
        }
        factory {
            ItemConverterImpl() as ItemConverter
        }
        factory {
            CloudBackupRestoreDataHelperImpl() as CloudBackupRestoreDataHelper
        }
        factory {
            ImeiCheckerImpl() as ImeiChecker
        }
        // The Context comes from the container and the name comes from the caller; FileShareHelper
        // is bound to its own class.
        factory { (name: String) ->
            FileShareHelper(get<Context>(), name)
        }
        // The backup version is supplied by the caller on each resolution.
        factory { (backupVersion: Int) ->
            SmartSwitchFileShareHelperImpl(backupVersion) as SmartSwitchFileShareHelper
        }
        factory {
            BackupRestoreIntentUtilImpl() as BackupRestoreIntentUtil
        }

        // Declared with viewModel rather than factory, so Koin's Android integration supplies
        // CloudViewModel through a ViewModelStore instead of building a plain object.
        viewModel {
            CloudViewModel()
        }
    }

    // Resolves each definition once to check that the dependency graph can be built.
    @Throws(IOException::class)
    override fun injectionTest(activity: Activity): Boolean {
        // testFilePath holds the path of a plain file inside the app cache directory. It is
        // passed wherever a path string is needed.
        val cacheDirectory = getKoin().get<Context>().cacheDir.absolutePath
        val testFilePath = "$cacheDirectory/TestFile"
        val testFile = File(testFilePath)
        // createNewFile runs only when the file is absent. It can throw IOException, which the
        // @Throws annotation passes to the caller.
        if (!testFile.exists()) {
            testFile.createNewFile()
        }

        // Each factory lookup below builds an object and drops it. Only a thrown exception
        // matters, since it ends the method before true is returned.
        getKoin().get<BackupRestoreTimeout>()
        getKoin().get<BackupRestoreFileMover>()
        getKoin().get<MediaStoreUtil>()
        getKoin().get<PackagePolicyUtil>()
        getKoin().get<BackupRestoreFileUtil>()
        getKoin().get<CryptographyUtil>()
        getKoin().get<BackupRestorePath>()
        getKoin().get<ZipUtil>()
        getKoin().get<BackupRestoreStringUtil>()
        getKoin().get<AppBackupUtil>()
        // An empty Bundle is enough to satisfy the positional Bundle parameter of the
        // SmartSwitchRequest definition.
        getKoin().get<SmartSwitchRequest> { parametersOf(Bundle()) }
        getKoin().get<SmartSwitchResponseSender>()
        getKoin().get<SmartSwitchCleaner>()
        getKoin().get<BackupRestoreFragmentUiHelper>()
        getKoin().get<DeleteBackupDeviceActivityUiHelper>()
        getKoin().get<BackupFragmentUiHelper>()
        getKoin().get<RestoreFragmentUiHelper>()
        // An anonymous object : BackupWorkCallback {} compiles only if the interface has no
        // abstract members, so these callbacks do nothing.
        getKoin().get<BackupWork>(named("settings")) {
            parametersOf(object : BackupWorkCallback {}, "sessionKey")
        }
        // Generic types are erased at runtime, so emptyList<String>() passes the positional List
        // check of a definition that declares List<SmartSwitchContentType>.
        getKoin().get<BackupWork>(named("media")) { parametersOf(emptyList<String>(), object : BackupWorkCallback {}) }

        getKoin().get<BackupWork>(named("calendar")) { parametersOf(object : BackupWorkCallback {}) }
        getKoin().get<BackupWork>(named("contact")) { parametersOf(object : BackupWorkCallback {}) }
        getKoin().get<BackupWork>(named("note")) { parametersOf(object : BackupWorkCallback {}) }
        getKoin().get<BackupWork>(named("sbrowser")) { parametersOf(object : BackupWorkCallback {}) }
        getKoin().get<BackupWork>(named("app")) { parametersOf(object : BackupWorkCallback {}) }
        // No parametersOf here because the "appLayout" definition takes no parameters.
        getKoin().get<BackupWork>(named("appLayout"))

        // Restore entries that expect a file path get the cache file, while "cloudApkRestore" and
        // "app" receive the cache directory itself.
        getKoin().get<RestoreWork>(named("settings")) { parametersOf(testFilePath) }
        getKoin().get<RestoreWork>(named("calendar")) { parametersOf(testFilePath) }
        // The same file path is passed for both String parameters of the contact restore
        // definition.
        getKoin().get<RestoreWork>(named("contact")) { parametersOf(testFilePath, testFilePath) }
        getKoin().get<RestoreWork>(named("cloudApkRestore")) { parametersOf(cacheDirectory, emptyList<String>()) }
        getKoin().get<RestoreWork>(named("note")) { parametersOf(testFilePath) }
        getKoin().get<RestoreWork>(named("app")) { parametersOf(cacheDirectory, false) }
        getKoin().get<RestoreFileRepository>()
        getKoin().get<SmartSwitchUtil>()
        getKoin().get<DecryptHelperFactory>()
        getKoin().get<RestoreWorkFactory>()
        getKoin().get<SmartSwitchV2ResponseSender>()
        getKoin().get<SmartSwitchEncryptPassword>()
        // RestoreFileDatabase is a single, so this call builds the shared database if nothing else
        // has yet; later calls return the same instance.
        getKoin().get<RestoreFileDatabase>()

        // IMAGE is used as the sample ItemType for the parameterized MediaQuery definition.
        getKoin().get<MediaQuery> { parametersOf(ItemType.IMAGE) }
        getKoin().get<CloudMessageUtil>()
        // Every ItemType qualifier registered for CloudItemBackup is requested, including both
        // note types that map to NoteBackupImpl.
        getKoin().get<CloudItemBackup>(named(ItemType.CALENDAR))
        getKoin().get<CloudItemBackup>(named(ItemType.CONTACTS))
        getKoin().get<CloudItemBackup>(named(ItemType.IMAGE))
        getKoin().get<CloudItemBackup>(named(ItemType.AUDIO))
        getKoin().get<CloudItemBackup>(named(ItemType.VIDEO))
        getKoin().get<CloudItemBackup>(named(ItemType.DOCUMENTS))
        getKoin().get<CloudItemBackup>(named(ItemType.SAMSUNGNOTE))
        getKoin().get<CloudItemBackup>(named(ItemType.SNOTE))
        getKoin().get<CloudItemBackup>(named(ItemType.KNOX_SETTINGS))
        getKoin().get<CloudItemBackup>(named(ItemType.APK))
        getKoin().get<NetworkModule>()
        // A CloudRequestImpl is built directly and passed in, so the CloudRequest definition is
        // not involved in this lookup.
        getKoin().get<CloudBackup> { parametersOf(CloudRequestImpl()) }
        getKoin().get<CloudRequest> { parametersOf(AuthData()) }
        getKoin().get<CloudRestore> { parametersOf(CloudRequestImpl()) }
        getKoin().get<BackupItems> { parametersOf(emptyList<CloudItem>()) }
        getKoin().get<DeviceId>()
        getKoin().get<CloudDirectory>()
        // A default CloudItem and a listener that overrides nothing are enough to construct
        // FileRequestBody.
        getKoin().get<FileRequestBody> { parametersOf(CloudItem(), object : UploadItemListener {}) }
        getKoin().get<CloudRepository>()
        // The Source opens the cache file, so it is closed at once to release the handle before
        // the file is deleted at the end.
        getKoin().get<Source> { parametersOf(File(testFilePath)) }.close()
        // A well-formed media type string is used so that toMediaType does not throw.
        getKoin().get<MediaType> { parametersOf("application/octet-stream") }
        getKoin().get<Interceptor>()
        getKoin().get<ISAServiceWrapper>()
        getKoin().get<RequestTokenTask>()
        getKoin().get<AppRestoreFileUtil>()
        getKoin().get<SignatureTokenChecker>()
        getKoin().get<ApkInstaller> { parametersOf(object : ApkInstallerListener {}) }
        getKoin().get<JSONObjectWrapper>()
        getKoin().get<AppLayoutParser>()
        getKoin().get<AdjustPositionHelper>()
        getKoin().get<EnableOrInstallHelper>()
        getKoin().get<UpdateAppRepositoryHelper>()
        getKoin().get<PackageInstallerSessionParamsHelper>()
        getKoin().get<CloudRepositoryHelper>()
        getKoin().get<CloudServiceHelper>()
        getKoin().get<AutoBackupScheduler>()
        getKoin().get<ItemSizeInfoFactory>()
        getKoin().get<UpdateOwnerChecker>()
        getKoin().get<CloudItemRestoreHelper>()
        getKoin().get<SmartSwitchBackupWorkFactory> { parametersOf(object : BackupWorkCallback {}) }

        // The uppercase-qualified BackupWork entries take no parameters, while their RestoreWork
        // counterparts are given the cache directory as the path.
        getKoin().get<BackupWork>(named("APK"))
        getKoin().get<BackupWork>(named("KNOX_SETTINGS"))
        getKoin().get<RestoreWork>(named("APK")) { parametersOf(cacheDirectory) }
        getKoin().get<RestoreWork>(named("KNOX_SETTINGS")) { parametersOf(cacheDirectory) }

        getKoin().get<SmartSwitchV2WorkDataHelper>()
        getKoin().get<SamsungCloudUrlHelper>()
        getKoin().get<ScspWrapper>()
        getKoin().get<SamsungAccountAuthenticationDataManager>()
        getKoin().get<ScspTokenManager>()
        // CloudTokenManager is a single, so this lookup creates or returns the one shared
        // instance.
        getKoin().get<CloudTokenManager>()
        getKoin().get<AuthState> { parametersOf(AuthData()) }
        getKoin().get<DeviceIds>()
        getKoin().get<ValidationKeyCreator> { parametersOf("test authentication") }

        rd.b_2.a(
            getKoin().get<Context>(),
            "APP_ID_PLACEHOLDER",
            null
        )
        // This runs the Retrofit factory, which in turn resolves NetworkModule and ScspWrapper and
        // reads the default domain.
        getKoin().get<BackupAndRestoreCloudV4Api>()
        // The CoroutineScope is resolved from the container, and a new empty MutableLiveData is
        // made for each helper.
        getKoin().get<CloudBackupHelper> { parametersOf(getKoin().get<CoroutineScope>(), MutableLiveData<BackupRestoreState>()) }
        getKoin().get<CloudRestoreHelper> { parametersOf(getKoin().get<CoroutineScope>(), MutableLiveData<BackupRestoreState>()) }
        getKoin().get<UploadBackupData> { parametersOf(listOf(CloudItem())) }
        getKoin().get<SamsungCloudHelper>()
        getKoin().get<CloudFileDownloader>()
        // Any string satisfies the positional authorization parameter.
        getKoin().get<UploadUrlRequestFactory> { parametersOf("Authorization") }
        getKoin().get<CloudStorageFactory>()
        getKoin().get<AutoBackupPreferenceHelper>()
        getKoin().get<CloudApiDataFactory>()
        getKoin().get<ItemConverter>()
        getKoin().get<SamsungCloudApiHelper>()
        getKoin().get<CloudBackupRestoreDataHelper>()
        getKoin().get<ImeiChecker>()
        // 0 is given as the backupVersion argument.
        getKoin().get<SmartSwitchFileShareHelper> { parametersOf(0) }
        getKoin().get<BackupRestoreIntentUtil>()

        // This cleanup is reached only when every lookup above succeeded; an exception earlier
        // leaves the file in the cache directory.
        if(testFile.exists()){
            testFile.delete()
        }
        // Returning true signals that every listed definition resolved; failures surface as
        // exceptions rather than as false.
        return true
    }

}
