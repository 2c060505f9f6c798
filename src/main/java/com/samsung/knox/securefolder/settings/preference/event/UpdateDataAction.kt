/*
 * Runs the supplied operation on the bundle handed to start. The context is unused.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.content.Context
import android.os.Bundle

class UpdateDataAction(private val operation: (Bundle) -> Unit) : EventAction {
    override fun start(context: Context, bundle: Bundle) {
        operation(bundle)
    }
}
