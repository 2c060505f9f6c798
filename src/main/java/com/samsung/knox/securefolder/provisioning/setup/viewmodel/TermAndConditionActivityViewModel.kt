/*
 * Exposes the terms and conditions text from an injected helper. Each call reads the helper's
 * property again, and nothing is cached here.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

import androidx.lifecycle.ViewModel
import com.samsung.knox.securefolder.provisioning.setup.util.TermAndConditionHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TermAndConditionActivityViewModel : ViewModel(), KoinComponent {
    private val termAndConditionHelper by inject<TermAndConditionHelper>()

    fun getTermAndConditionText() = termAndConditionHelper.termAndConditionText
}
