package com.samsung.knox.securefolder.di.module

import org.koin.core.module.Module

/**
 * SecureFolder custom koin module
 */
interface SecureFolderKoinModule {
    /**
     * Returns the Koin Module holding the definitions this class contributes.
     */
    fun getModule(): Module
}
