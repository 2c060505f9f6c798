/*
 * Handles a content-provider call by launching the package loader on an injected coroutine scope
 * and returning right away. Its dependencies are resolved lazily from the global Koin context that
 * getKoin returns.
 */
package com.samsung.knox.launcher.packageloader.caller

import android.os.Bundle
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.launcher.packageloader.PackageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class LoadPackagesMethod: ContentProviderCallMethod, KoinComponent {

    private val packageLoader: PackageLoader by inject()
    private val coroutineScope: CoroutineScope by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        coroutineScope.launch {
            packageLoader.execute()
        }
        // The empty Bundle is returned before execute() finishes, so the caller learns nothing
        // about the result. The arg and bundle parameters are ignored.
        return Bundle()
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
