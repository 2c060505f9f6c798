package com.samsung.knox.launcher.util

import android.text.InputFilter

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Creates input filters for EditText fields.
 */
class EditTextUtilImpl : EditTextUtil, KoinComponent {
    /**
     * Create InputFilter instance
     * @param maxSize
     */
    private fun createInputFilter(maxSize: Int): InputFilter {
        // The concrete InputFilter comes from the Koin module, built with maxSize as its
        // parameter.
        return get {
            parametersOf(maxSize)
        }
    }

    /**
     * Create the max length filters for an EditText
     * @param maxSize
     */
    override fun createEditTextMaxLengthFilter(maxSize: Int): Array<InputFilter> {
        // Holds exactly one filter, as expected by EditText.setFilters.
        return arrayOf(createInputFilter(maxSize))
    }
}
