/*
 * Obtains a cached GUID through SemsManager, hashes it with SHA-256 and saves the hash as
 * "user_id" in the samsungAccount preference. run() starts the request, and SemsManager calls back
 * into this class, whose paths end in onSuccess or onError, both of which only log to the
 * provisioning history.
 */
package com.samsung.knox.securefolder.setup.viewmodel.provisioning.task

import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.preference.Preference
import com.samsung.knox.securefolder.setup.viewmodel.provisioning.SemsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SamsungAccountTask : KoinComponent, SemsManager.Callback {
    private val tag = javaClass.simpleName

    private val history: History by inject(named("provisioningHistory"))
    private val demoModeCheckUtil: DemoModeCheckUtil by inject()
    private val obneNo: ObneNo by inject()
    private val hashUtil: HashUtil by inject()
    private val preference: Preference by inject(named("samsungAccount"))
    /**
     * Passing this task as the parameter lets SemsManager report back through the callback methods
     * below.
     */
    private val semsManager: SemsManager by inject { parametersOf(this) }

    fun run() {
        history.d(tag, "run")

        // In retail mode no GUID is requested and the step reports success at once.
        if (demoModeCheckUtil.isRetailMode()) {
            history.w(tag, "run : isRetailMode(true)")
            onSuccess()
            return
        }

        // Request guid
        semsManager.requestCachedGuid()
    }

    override fun onResponseGuid(guid: String) {
        // With this debug flag set, nothing is hashed or stored, so "user_id" keeps its earlier
        // value.
        if (obneNo.skipSettingSamsungAccount) {
            onSuccess()
            history.d(tag, "onResponseGuid() debug mode")
            return
        }

        val hashedGuid = hashUtil.getSHA256(guid)

        // A null hash stores nothing and ends the step in onError.
        if (hashedGuid == null) {
            history.e(tag, "hashedGuid is null")
            onError()
            return
        }

        preference.setString("user_id", hashedGuid)

        // Success
        onSuccess()
    }

    override fun onFailedGuidRequest() {
        onError()
    }

    fun onSuccess() {
        history.d(tag, "onSuccess")
    }

    fun onError() {
        history.d(tag, "onError")
    }
}
