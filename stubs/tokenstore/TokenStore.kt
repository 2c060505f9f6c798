// Stand-in for the device configuration agent SDK's token store, as the function the call sites import. Called members only.
package tokenstore

import android.content.Context

/** The token stored for name in the app's private token preferences, or null when none is stored. */
fun Context.getStoredToken(name: String): String? =
    getSharedPreferences("scpm.token.store", Context.MODE_PRIVATE).getString(name + "_token", null)
