/*
 * Supplies the iris fragment of the lock-type strings. It gives the detail " + Iris" and a
 * comma-prefixed iris summary, and both are empty when the checker does not report the iris state.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IrisString : LockTypeString, KoinComponent {
    private val context: Context by inject()
    private val commaHelper: CommaHelper by inject()
    private val biometricStateChecker: BiometricStateChecker by inject()

    private val isIrisBiometricState get() = biometricStateChecker.isIrisBiometricState

    override val lockTypeStatusDetail
        get() =
        if (isIrisBiometricState)
            " + Iris"
        else ""

    override val lockTypeSummary
        get() =
            if (isIrisBiometricState) commaHelper.comma + context.getString(R.string.iris)
            else ""
}
