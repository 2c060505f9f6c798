// Stand-in for the cloud platform SDK's set-up entry (the real SDK can't be had). setUp keeps the
// suppliers the app hands over; the token manager then issues the cloud token from the account
// token they carry.
package scsp

import android.content.Context
import identity.AuthState
import identity.DeviceIds

/** What the app supplies to the SDK: the signed-in account and the device ids. */
open class ScspSuppliers(open val authState: AuthState?, open val deviceIds: DeviceIds?)

object ScspSdk {
    @Volatile
    var suppliers: ScspSuppliers? = null
        private set
    var appId: String? = null
        private set

    @JvmStatic
    fun setUp(context: Context, appId: String, suppliers: ScspSuppliers) {
        this.appId = appId
        this.suppliers = suppliers
    }
}
