/*
 * Supplies the detail text shown when there are no apps: a string resource if the running package
 * name matches the fixed secure-folder name, and an empty string otherwise.
 */
package com.samsung.knox.launcher.home.viewmodel.helper

import android.content.Context
import com.samsung.knox.launcher.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

internal class NoAppsHelperImpl : NoAppsHelper, KoinComponent {

    private val context: Context by inject()
    /**
     * Computed once, on first use, so the injected Context is resolved only at that point.
     */
    private val isSecureFolder: Boolean by lazy {
        return@lazy context.packageName == "com.samsung.knox.securefolder"
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun getNoAppsDetailText(): String {
        return if (isSecureFolder) {
            context.getString(R.string.protect_your_files)
        } else {
            ""
        }
    }
}
