/*
 * Builds a Koin module with four view models that take no dependencies and two separate
 * ViewModelStore singletons; each viewModel entry creates one instance per requesting owner.
 */
package com.samsung.knox.securefolder.di.module

import androidx.lifecycle.ViewModelStore
import com.samsung.knox.securefolder.backuprestore.cloud.CloudViewModel
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationViewModel
import com.samsung.knox.securefolder.settings.viewmodel.BackupViewModel
import com.samsung.knox.securefolder.setup.viewmodel.ProvisioningViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class ViewModelModule : SecureFolderKoinModule {
    override fun getModule(): Module {
        return module {
            viewModel { FileOperationViewModel() }
            viewModel { CloudViewModel() }
            viewModel { BackupViewModel() }
            viewModel { ProvisioningViewModel() }
            // The "provisioning" name keeps this store apart, so an unnamed get<ViewModelStore>()
            // resolves the unqualified single below instead.
            single(named("provisioning")) { ViewModelStore() }
            single<ViewModelStore> {
                ViewModelStore()
            }
        }
    }
}
