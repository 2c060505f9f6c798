/*
 * Builds a one-element filter array, with the filter resolved from Koin using maxSize as its
 * parameter.
 */
package com.samsung.knox.securefolder.launcher.common.view

import android.text.InputFilter
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class EditTextHelperImpl : EditTextHelper, KoinComponent {

    private fun createInputFilter(maxSize: Int): InputFilter {
        // Each call asks Koin for a new InputFilter, passing maxSize as its injection parameter.
        return getKoin().get { parametersOf(maxSize) }
    }

    override fun createEditTextMaxLengthFilter(maxSize: Int): Array<InputFilter?> {
        val filter = createInputFilter(maxSize)
        return arrayOf(filter)
    }
}
