// Stand-in for the account app's service interface under the names the app's code imports.
// In one process the service's binder hands out its local interface; the proxy is the path
// for a binder of another process, which is not there, so it answers like an unbound service.
package accountservice

import aidl.AccessTokenCallback
import aidl.AccessTokenService
import android.os.Bundle
import android.os.IBinder

typealias IsaService = AccessTokenService
typealias SamsungAccountService = AccessTokenService

class IsaServiceProxy : AccessTokenService {
    var remote: IBinder? = null
    override fun asBinder(): IBinder? = remote
    override fun registerCallback(clientID: String, clientSecret: String, packageName: String, callback: AccessTokenCallback): String? = null
    override fun requestAccessToken(requestID: Int, registrationCode: String?, data: Bundle): Boolean = false
    override fun unregisterCallback(registrationCode: String?): Boolean = false
}
