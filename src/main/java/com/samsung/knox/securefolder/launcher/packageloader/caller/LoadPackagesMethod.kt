/*
 * Answers a content-provider call by starting the package loader and returning an empty Bundle at
 * once.
 */
package com.samsung.knox.securefolder.launcher.packageloader.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.launcher.packageloader.PackageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadPackagesMethod : ContentProviderCallMethod, KoinComponent {
    private val packageLoader: PackageLoader by inject()
    private val coroutineScope: CoroutineScope by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        // The loader is launched, not awaited, so the call returns before execute() finishes and
        // any failure in it never reaches the caller.
        coroutineScope.launch {
            packageLoader.execute()
        }

        return Bundle()
    }
}
