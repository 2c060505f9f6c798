/*
 * Callbacks the password flow uses to drive the Next button, header, button text and field, and to
 * deliver the confirmed password.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

interface PasswordStateContextListener {

    fun updateNextEnable(enable: Boolean)
    fun updateHeaderText(text: String)
    fun updateRightButtonText(text: String)

    fun emptyPasswordText()
    fun showCurrentPassword(password: String)
    fun updateAllSelectionOnPassword(allSelection: Boolean)
    fun complete(password: String)
}
