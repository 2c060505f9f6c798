/*
 * Registers a Koin module that supplies UninstallBackupViewModel, and offers an injection test
 * that resolves that view model from the global Koin container.
 */
package com.samsung.knox.settings.securefolder.di.module

import android.app.Activity
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.settings.securefolder.viewmodel.UninstallBackupViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class SecureFolderSettingsViewModelModule : KoinModule {

    override fun getModule(): Module = module {
        // The viewModel definition lets Koin build the instance lazily, when an Android view model
        // owner first asks for it.
        viewModel {
            UninstallBackupViewModel()
        }
    }

    override fun injectionTest(activity: Activity) : Boolean {
        // Resolving the view model is the actual test; a failure throws
        getKoin().get<UninstallBackupViewModel>() is UninstallBackupViewModel
        return true
    }
}
