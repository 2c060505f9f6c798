/*
 * Requests a cached GUID through SemsManager and stores the GUID's SHA-256 hash in the account
 * preference under "user_id". run skips the request in shop demo mode, and a debug flag skips the
 * hashing and storing. A failed request or a blank hash ends in onError. The private onSuccess and
 * onError only log.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.provisioning.helper.SemsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Samsung Account task
 */
class SamsungAccountTaskImpl : KoinComponent, SamsungAccountTask, SamsungAccountTaskCallback {
        private val tag = "SamsungAccountTaskImpl"
        private val history: History by inject(named("provisioningHistory"))
        private val demoModeCheckUtil: DemoModeChecker by inject()
        private val obneNo: ObneNo by inject()
        private val hashUtil: HashUtil by inject()
        private val preference: Preference by inject(named("samsungAccount"))
        /**
         * Koin receives this instance as a parameter when it builds the manager.
         */
        private val semsManager: SemsManager by inject{ parametersOf( this@SamsungAccountTaskImpl) }
        private val secureString : SecureString by inject()

        override fun onFailedGuidRequest() {
                onError()
        }

        override fun onResponseGuid(guid: String?) {

                // With the debug flag set, nothing is hashed or written, and the outcome is still
                // logged as success.
                if(obneNo.skipSettingSamsungAccount) {
                        onSuccess()
                        history.d(tag, "onResponseGuid() debug mode")
                        return
                }

                // A null guid is hashed as an empty string instead of failing here. The blank
                // check below then decides whether the result is kept.
                val hashedGuid = hashUtil.getSHA256(guid ?: "")
                // A blank result from getSHA256 means nothing is written to the preference.
                if(hashedGuid.isBlank()) {
                        history.e(tag, "hashedGuid is null")
                        onError()
                        return
                }

                preference.setString("user_id", hashedGuid)
                // The log shows replaceSecureString's output for the hash rather than the hash
                // itself.
                history.d(tag, "onResponseGuid() - set GUID[" + secureString.replaceSecureString(hashedGuid) + "] in pref.")

                onSuccess()
        }

        override suspend fun run() {
                history.d(tag, "run")

                if(demoModeCheckUtil.isShopDemo) {
                        history.w(tag, "run : isShopDemo(true)")
                        onSuccess()
                        return
                }

                // run neither waits for nor reads a result here. Outcomes are handled only in the
                // callback methods above.
                semsManager.requestCachedGuid()
        }

        /**
         * Only logs. This class reports success nowhere else.
         */
        private fun onSuccess() {
                history.d(tag, "onSuccess")
        }

        private fun onError() {
                history.d(tag, "onError")
        }
}
