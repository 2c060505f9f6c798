/*
 * Builds the restore job for one Smart Switch item: it logs the request, resolves a
 * SmartSwitchRequest from Koin using the bundle, and passes that request's save path to the work
 * class chosen by type.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchV2RestoreWorkFactoryImpl : SmartSwitchV2RestoreWorkFactory, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))

    override fun create(type: String, bundle: Bundle): RestoreWork {
        history.d(tag, "create($type)")
        // Koin builds the request with the bundle as its parameter; "APK" yields app restore work,
        // "KNOX_SETTINGS" yields settings restore work, and any other type throws
        // IllegalArgumentException.
        when (val samsung = get<SmartSwitchRequest> { parametersOf(bundle) }) {

            else -> return when (type) {
                "APK" -> SmartSwitchV2AppRestoreWork(samsung.savePath)
                "KNOX_SETTINGS" -> SettingsRestoreWork(samsung.savePath)
                else -> throw IllegalArgumentException("Unknown Type!! ($type)")
            }
        }
    }
}
