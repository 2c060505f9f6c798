package com.samsung.knox.securefolder.settings.di.module

import com.samsung.knox.securefolder.common.di.module.KoinModule

/**
 * Koin module that provides the dependencies of the Secure Folder settings screens.
 */
class SecureFolderSettingsModule : KoinModule
