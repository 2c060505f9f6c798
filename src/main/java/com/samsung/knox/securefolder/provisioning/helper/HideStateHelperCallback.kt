/*
 * Callback interface with a single hook that asks the implementer to refresh its UI.
 */
package com.samsung.knox.securefolder.provisioning.helper

interface HideStateHelperCallback {
    fun updateUI()
}
