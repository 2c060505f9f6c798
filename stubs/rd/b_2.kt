// Stand-in for an SDK set-up entry (not available), under the minified name the backup
// module's injection test calls: it records the app id it was activated with.
package rd

import android.content.Context

object b_2 {
    @Volatile
    var appId: String? = null

    @JvmStatic
    fun a(context: Context, appId: String, listener: Any?) {
        this.appId = appId
    }
}
