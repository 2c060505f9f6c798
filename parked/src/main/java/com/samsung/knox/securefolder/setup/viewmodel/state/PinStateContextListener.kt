/*
 * Callbacks through which PinStateContextImpl pushes the state name, header text, Next enablement,
 * field selection and confirmed PIN to the UI.
 */
package com.samsung.knox.securefolder.setup.viewmodel.state

interface PinStateContextListener {
    fun updateNextEnable(enable: Boolean)
    fun updateHeaderText(text: String)
    fun updatePinState(stateName: String)
    fun updateAllSelectionOnPin(allSelection: Boolean)
    fun emptyPinText()

    fun complete(pin: String)
}
