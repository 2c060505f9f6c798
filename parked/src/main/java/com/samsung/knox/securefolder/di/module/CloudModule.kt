/*
 * Registers the cloud backup and restore object graph with Koin. Every definition uses factory
 * rather than single, so each lookup builds a fresh implementation instance and nothing is cached
 * or shared between resolutions. Most definitions take no arguments. The network-facing ones take
 * runtime parameters: an AuthData yields a CloudRequest, and that CloudRequest is then handed to
 * the restore and upload definitions, so a caller resolves the request first and passes it on. The
 * per-type backup workers all share the CloudItemBackup interface and are told apart by an
 * ItemType qualifier.
 */
package com.samsung.knox.securefolder.di.module

import androidx.lifecycle.LifecycleOwner
import com.samsung.knox.securefolder.backuprestore.cloud.CloudBackup
import com.samsung.knox.securefolder.backuprestore.cloud.CloudBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtil
import com.samsung.knox.securefolder.backuprestore.cloud.CloudMessageUtilImpl
import com.samsung.knox.securefolder.backuprestore.cloud.CloudRepository
import com.samsung.knox.securefolder.backuprestore.cloud.CloudRepositoryImpl
import com.samsung.knox.securefolder.backuprestore.cloud.CloudRestore
import com.samsung.knox.securefolder.backuprestore.cloud.CloudRestoreImpl
import com.samsung.knox.securefolder.backuprestore.cloud.CloudUpload
import com.samsung.knox.securefolder.backuprestore.cloud.CloudUploadImpl
import com.samsung.knox.securefolder.backuprestore.cloud.UploadItemListener
import com.samsung.knox.securefolder.backuprestore.cloud.backup.AppBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.AudioBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.CalendarBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.CloudItemBackup
import com.samsung.knox.securefolder.backuprestore.cloud.backup.ContactBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.DocumentBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.ImageBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.MediaQuery
import com.samsung.knox.securefolder.backuprestore.cloud.backup.MediaQueryImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.NoteBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.SettingsBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.backup.VideoBackupImpl
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudDirectory
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudDirectoryImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudRequest
import com.samsung.knox.securefolder.backuprestore.cloud.network.CloudRequestImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.CustomHttpLogger
import com.samsung.knox.securefolder.backuprestore.cloud.network.DeviceId
import com.samsung.knox.securefolder.backuprestore.cloud.network.DeviceIdImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.FileRequestBody
import com.samsung.knox.securefolder.backuprestore.cloud.network.NetworkModule
import com.samsung.knox.securefolder.backuprestore.cloud.network.NetworkModuleImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.ActivateTask
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.ActivateTaskImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.AuthData
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.CidUtil
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.CidUtilImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.RequestTokenTask
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.RequestTokenTaskImpl
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthenticator
import com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount.SamsungAccountAuthenticatorImpl
import com.samsung.knox.securefolder.backuprestore.remotebackup.FmmBackupServiceDelegator
import com.samsung.knox.securefolder.backuprestore.util.BackupFeatureUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupFeatureUtilImpl
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtil
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreStringUtilImpl
import com.samsung.knox.securefolder.common.util.SecureString
import com.samsung.knox.securefolder.common.util.SecureStringImpl
import com.samsung.knox.securefolder.common.wrapper.cloud.ISAServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.cloud.ISAServiceWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.cloud.SamsungCloudWrapper
import com.samsung.knox.securefolder.common.wrapper.cloud.SamsungCloudWrapperImpl
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Supplies its definitions through getModule. Nothing below can be resolved until the returned
 * Module has been loaded into Koin.
 */
class CloudModule: SecureFolderKoinModule {
    /**
     * Each call builds a new Module object holding the same set of definitions.
     */
    override fun getModule(): Module = module {
        // Bound only as the generic OkHttp Interceptor with no qualifier, so any unqualified
        // Interceptor lookup served by this module receives the logging interceptor.
        factory<Interceptor> {
            CustomHttpLogger() as Interceptor
        }
        factory<SamsungCloudWrapper> {
            SamsungCloudWrapperImpl() as SamsungCloudWrapper
        }
        factory<ISAServiceWrapper> {
            ISAServiceWrapperImpl() as ISAServiceWrapper
        }
        factory<RequestTokenTask> {
            RequestTokenTaskImpl() as RequestTokenTask
        }
        factory<CidUtil> {
            CidUtilImpl() as CidUtil
        }
        factory<ActivateTask> {
            ActivateTaskImpl() as ActivateTask
        }
        factory<SamsungAccountAuthenticator> {
            SamsungAccountAuthenticatorImpl() as SamsungAccountAuthenticator
        }
        factory<NetworkModule> {
            NetworkModuleImpl() as NetworkModule
        }
        factory<CloudRepository> {
            CloudRepositoryImpl() as CloudRepository
        }
        factory<DeviceId> {
            DeviceIdImpl() as DeviceId
        }
        // The AuthData arrives through the lookup's parameters and is destructured by position, so
        // callers must pass it, for example parametersOf(authData). A missing or wrongly typed
        // argument fails only when the definition runs, not at compile time. Each lookup yields a
        // separate CloudRequest tied to the AuthData it was given.
        factory<CloudRequest> { (authData: AuthData) ->
            CloudRequestImpl(authData) as CloudRequest
        }
        factory<CloudDirectory> {
            CloudDirectoryImpl() as CloudDirectory
        }
        // Takes a CloudRequest rather than building one, so a restore reuses whatever request,
        // with its credentials, the caller already resolved.
        factory<CloudRestore> { (request: CloudRequest) ->
            CloudRestoreImpl(request) as CloudRestore
        }
        factory<CloudBackup> {
            CloudBackupImpl() as CloudBackup
        }
        // Builds one MediaQuery per ItemType argument. Passing IMAGE and then VIDEO, for example,
        // yields two independent queries, each built around its own type.
        factory<MediaQuery> { (type: ItemType) ->
                MediaQueryImpl(type) as MediaQuery
        }
        // The backup workers all bind to CloudItemBackup and differ only by their ItemType
        // qualifier, so a caller must resolve with the matching named qualifier. An unqualified
        // CloudItemBackup lookup finds none of these in this module, and an ItemType with no entry
        // here has no worker to resolve.
        factory<CloudItemBackup>(named(ItemType.CALENDAR)) {
            CalendarBackupImpl() as CloudItemBackup
        }
        factory<CloudItemBackup>(named(ItemType.CONTACTS)) {
            ContactBackupImpl() as CloudItemBackup
        }
        factory<CloudItemBackup>(named(ItemType.IMAGE)) {
            ImageBackupImpl() as CloudItemBackup
        }

        factory<CloudItemBackup>(named(ItemType.AUDIO)) {
            AudioBackupImpl() as CloudItemBackup
        }

        factory<CloudItemBackup>(named(ItemType.VIDEO)) {
            VideoBackupImpl() as CloudItemBackup
        }
        factory<CloudItemBackup>(named(ItemType.DOCUMENTS)) {
            DocumentBackupImpl() as CloudItemBackup
        }

        factory<CloudItemBackup>(named(ItemType.SAMSUNGNOTE)) {
            NoteBackupImpl() as CloudItemBackup
        }

        factory<CloudItemBackup>(named(ItemType.KNOX_SETTINGS)) {
            SettingsBackupImpl() as CloudItemBackup
        }

        factory<CloudItemBackup>(named(ItemType.APK)) {
            AppBackupImpl() as CloudItemBackup
        }

        factory<SecureString> {
            SecureStringImpl() as SecureString
        }

        factory<CloudMessageUtil> {
            CloudMessageUtilImpl() as CloudMessageUtil
        }

        factory<BackupFeatureUtil> {
            BackupFeatureUtilImpl() as BackupFeatureUtil
        }

        factory<BackupRestoreStringUtil> {
            BackupRestoreStringUtilImpl() as BackupRestoreStringUtil
        }

        // Opens an Okio Source over the given File on every lookup. The caller owns the returned
        // stream and must close it, and a missing file makes Okio throw while the definition runs.
        factory<okio.Source> {(file: File) ->
            okio.Okio.source(file)
        }

        // Declared nullable because OkHttp's MediaType.parse returns null for a string it cannot
        // parse as a media type. Consumers must therefore handle a null result instead of assuming
        // a usable content type.
        factory<MediaType?>{ (type: String) ->
            MediaType.parse(type)
        }

        // Takes two positional parameters: the item to send and an optional UploadItemListener, in
        // that order. A caller with no listener still has to supply null in the second position,
        // because destructuring reads both slots.
        factory<FileRequestBody> { (uploadItem: CloudItem, uploadListener: UploadItemListener?) ->
            FileRequestBody(
                    uploadItem,
                    uploadListener
            )
        }

        // Like restore, upload is built around a caller-supplied CloudRequest, so a single request
        // object can serve a restore and an upload alike.
        factory<CloudUpload> { (cloudRequest: CloudRequest) ->
            CloudUploadImpl(cloudRequest) as CloudUpload
        }

        // The LifecycleOwner parameter is optional and is passed through unchanged, so a caller
        // without one supplies null as the single parameter.
        factory<FmmBackupServiceDelegator> { (lifecycleOwner: LifecycleOwner?) ->
            FmmBackupServiceDelegator(lifecycleOwner)
        }
    }
}
