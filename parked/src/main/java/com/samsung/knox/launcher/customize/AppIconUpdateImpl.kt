/*
 * Changes an application's icon by logging the icon size to the launcher history, then passing the
 * bytes and the fixed package name to SfwEnterpriseDeviceManager.changeApplicationIcon. Both steps
 * run on the io dispatcher.
 */
package com.samsung.knox.launcher.customize

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.knox.SfwEnterpriseDeviceManager
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * [packageName] 은 아이콘을 변경할 어플리케이션의 패키지명.
 */
class AppIconUpdateImpl(val packageName: String) : AppIconUpdate, KoinComponent {

    private val tag = this::class.java.simpleName

    private val history: History by inject(named("launcherHistory"))

    private val sfwEnterpriseDeviceManager: SfwEnterpriseDeviceManager by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    override suspend fun updateIcon(icon: ByteArray?) {
        // Because this is wrapped in withContext, updateIcon suspends until changeApplicationIcon
        // returns.
        withContext(dispatcherProvider.io) {
            // A null icon is logged as size[null] and still passed on unchanged.
            history.i(tag, "updateIcon() - call to changeApplicationIcon(), icon size[${icon?.size}]")
            sfwEnterpriseDeviceManager.changeApplicationIcon(packageName, icon)
        }
    }
}
