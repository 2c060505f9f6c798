/*
 * Produces one tab-indented autofill line for a status dump, rebuilt on each read from the summary
 * of an injected AutofillStringHelper.
 */
package com.samsung.knox.settings.securefolder.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.settings.securefolder.helper.AutofillStringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AutoFillDumpImpl : StatusDump, KoinComponent {
    private val autofillStringHelper by inject<AutofillStringHelper>()

    override val statusDump: String
        get() = "\tAutofill : { ${autofillStringHelper.summary} }"
}
