/*
 * Supplies the Repository held by ServiceLocator as a function object, reading that property again
 * on every call instead of caching it.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.launcher.model.Repository

internal object RepositoryInitializer : () -> Repository {
    override fun invoke(): Repository = ServiceLocator.repository
}
