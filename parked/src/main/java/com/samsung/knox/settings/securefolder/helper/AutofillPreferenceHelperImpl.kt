/*
 * Implements the empty autofill preference interface as a Koin component, holding lazily injected
 * references to a debug history log, the platform AutofillManager, an autofill service-info
 * wrapper and the package info helper.
 */
package com.samsung.knox.settings.securefolder.helper

import android.view.autofill.AutofillManager
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.AutoFillServiceInfoWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutofillPreferenceHelperImpl : AutofillPreferenceHelper, KoinComponent {
    private val tag = AutofillPreferenceHelperImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val autoFillManager: AutofillManager by inject()
    private val autoFillServiceInfoWrapper: AutoFillServiceInfoWrapper by inject()
    private val packageInfoHelper: PackageInfoHelper by inject()
}
