/*
 * Picks the SamsungAccountAuthConst identifiers according to whether PersonaManagerUtil reports
 * the Secure Folder; both getters repeat that check on every call, with nothing cached.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CidUtilImpl : KoinComponent, CidUtil {

    /**
     * Koin resolves this lazily on first access, so a PersonaManagerUtil binding must exist before
     * either getter runs.
     */
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun getCid(): String {
        return if (personaManagerUtil.isSecureFolder()) {
            SamsungAccountAuthConst.SECURE_CID
        } else {
            SamsungAccountAuthConst.KNOX_CID
        }
    }

    override fun getAppCid(): String {
        return if (personaManagerUtil.isSecureFolder()) {
            SamsungAccountAuthConst.SECURE_APP_CID
        } else {
            SamsungAccountAuthConst.KNOX_APP_CID
        }
    }
}
