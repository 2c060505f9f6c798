/*
 * Supplies the text a PIN state shows on success.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

interface PinStateText {
     fun getSuccessText(): String
}
