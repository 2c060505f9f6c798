// Stand-in for the cloud SDK's holder of the account state and device ids handed to set-up
// (the tree's copy is a minified merge of many SDK classes). Called members only.
package app.core

import identity.AuthState
import identity.DeviceIds

class ServiceHolder(val kind: Int, val flag: Boolean) {
    var authState: AuthState? = null
    var deviceIds: DeviceIds? = null
}
