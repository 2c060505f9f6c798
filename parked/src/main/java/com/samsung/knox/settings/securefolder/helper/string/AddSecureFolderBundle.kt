/*
 * Fetches the launcher's home-mode Bundle and tests its result and mode.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.os.Bundle

interface AddSecureFolderBundle {

    fun getHomeModeBundle(): Bundle?

    fun isInvocationResult(bundle: Bundle): Boolean

    fun isOnlyHomeMode(bundle: Bundle): Boolean
}
