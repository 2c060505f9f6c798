// Stand-in for the cloud SDK's holder of its two configuration-value suppliers (minified in the
// tree). Sign-out resets both to fresh ones.
package app.daltatra

import android.content.Context

class ConfigValueSupplier(val kind: Int, val context: Context)

class ScspContextHolder private constructor() {
    var primarySupplier: ConfigValueSupplier? = null
    var secondarySupplier: ConfigValueSupplier? = null

    companion object {
        @JvmStatic
        val instance = ScspContextHolder()
    }
}
