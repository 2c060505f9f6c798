/*
 * Messages a PIN state shows for too-short, too-long and all other validation codes.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

interface PinStateText {
    val smallErrorText: String
    val largeErrorText: String
    val successText: String
}
