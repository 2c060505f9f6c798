/*
 * Implements AutofillPreferenceHelper as a Koin component, so each dependency below is resolved
 * lazily by inject on first access rather than when the object is constructed.
 */
package com.samsung.knox.securefolder.settings.helper

import android.view.autofill.AutofillManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.AutoFillServiceInfoWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutofillPreferenceHelperImpl : AutofillPreferenceHelper, KoinComponent {

    private val tag = javaClass.simpleName

    /**
     * Uses the logger bound under the applicationHistory qualifier, not an unqualified History
     * binding.
     */
    private val history: History by inject(named("applicationHistory"))

    private val autoFillManager: AutofillManager by inject()

    private val autoFillServiceInfoWrapper: AutoFillServiceInfoWrapper by inject()

    private val packageInfoHelper: PackageInfoHelper by inject()

}
