/*
 * Supplies the autofill section of a status dump: one tab-indented line wrapping the autofill
 * helper's summary in braces, with the helper fetched lazily from Koin.
 */
package com.samsung.knox.securefolder.settings.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.settings.helper.AutofillStringHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AutoFillDumpImpl : StatusDump, KoinComponent {

    private val autofillStringHelper : AutofillStringHelper by inject()

    override fun getStatusDump(): String =
        "\tAutofill : { ${autofillStringHelper.summary} }"
}
