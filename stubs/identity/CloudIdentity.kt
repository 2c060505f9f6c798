// Stand-in for the cloud SDK's identity interfaces (the tree holds only minified copies of them):
// the signed-in account's token and user id, and the device ids the SDK sends with its calls.
package identity

interface AuthState {
    fun getAccessToken(): String?
    fun getUserId(): String?
    fun onUnauthorized()
}

interface DeviceIds {
    fun getImei(): String?
    fun getSerial(): String?
}
