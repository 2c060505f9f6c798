package com.samsung.knox.securefolder.settings.di.module

import android.app.Activity

import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.settings.viewmodel.UninstallBackupViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * [Module] View model module.
 *
 * The module to provide view models used in Secure Folder Settings.
 *
 * @see KoinModule
 */
class SecureFolderSettingsViewModelModule : KoinModule {

    override val lazyModule: LazyModule
        get() = lazyModule {
            viewModel { UninstallBackupViewModel() }
        }
    /**
     * The eager module is empty, so all definitions here load through the lazy module.
     */
    override val module : Module
        get() = module {
        }

    /**
     * Returns true only when the resolve succeeds; a missing definition throws instead.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // Resolving the view model checks that its definition is available
        getKoin().get<UninstallBackupViewModel>()
        return true
    }
}
