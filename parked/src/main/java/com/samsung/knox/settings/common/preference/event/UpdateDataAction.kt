/*
 * An event action that hands the bundle to the supplied operation and ignores the context.
 */
package com.samsung.knox.settings.common.preference.event

import android.content.Context
import android.os.Bundle

class UpdateDataAction(
    private val operation: (data: Bundle) -> Unit
) : EventAction {
    override fun start(context: Context, bundle: Bundle) {
        operation(bundle)
    }
}
