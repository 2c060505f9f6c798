/*
 * Declares a singleton object that implements KoinModule but adds no members of its own.
 */
package com.samsung.knox.settings.securefolder.di.module

import com.samsung.knox.common.di.module.KoinModule

object SecureFolderSettingsModule : KoinModule
