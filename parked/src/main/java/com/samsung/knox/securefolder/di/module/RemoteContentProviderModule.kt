/*
 * Binds the interfaces used for file scanning, directory and file operations, keyguard checks,
 * external storage and service status to their implementations in Koin, so callers resolve them
 * from Koin rather than constructing them. Factory bindings give each caller a new object, while
 * single bindings share one.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorageImpl
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationServiceStatus
import com.samsung.knox.securefolder.rcpcomponents.move.activity.KeyGuard
import com.samsung.knox.securefolder.rcpcomponents.move.activity.KeyGuardImpl
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.DirectoryOperation
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.DirectoryOperationImpl
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileInfoFactory
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperation
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationImpl
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationRequest
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.ScanFile
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.ScanFileImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class RemoteContentProviderModule : SecureFolderKoinModule {
    override fun getModule(): Module =
        module {
            // factory creates a fresh instance on every injection, so no instance is shared
            // between callers.
            factory<ScanFile> { ScanFileImpl() }
            factory<DirectoryOperation> { DirectoryOperationImpl() }
            // single creates one ExternalStorageImpl when first requested and hands that same
            // object to every later request in this Koin context.
            single<ExternalStorage> { ExternalStorageImpl() }
            factory<FileOperation> { FileOperationImpl() }
            factory<KeyGuard> { KeyGuardImpl() }
            // Callers must pass a FileOperationRequest, for example with parametersOf(request),
            // when resolving; without it, resolution fails. Each resolution builds a new
            // FileInfoFactory for that request.
            factory<FileInfoFactory> {(request: FileOperationRequest) -> FileInfoFactory(request) }
            // One shared FileOperationServiceStatus, so any state it holds is visible to every
            // component that injects it.
            single<FileOperationServiceStatus> { FileOperationServiceStatus() }
    }
}
