/*
 * Callbacks through which PinStateContextImpl pushes its results to its owner: the confirmed PIN,
 * header and button text, enable and visibility flags, a reset of the text, and full selection of
 * it.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.state

interface PinStateContextListener {

    fun complete(pin: String)

    fun showCurrentPin(pin: String)

    fun updateHeaderText(text: String)

    fun updateNextEnable(enable: Boolean)

    fun updatePinState(stateName: String)

    fun updateVisibilityForConfirmWithoutTapOk(enable: Boolean)

    fun updateAllSelectionOnPin(allSelection: Boolean)

    fun emptyPinText()

    fun updateRightButtonText(text: String)
}
