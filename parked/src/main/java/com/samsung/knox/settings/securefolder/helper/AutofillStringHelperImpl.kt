/*
 * Builds a display label for the configured autofill component. With no component name the summary
 * is a localized none string; otherwise it is the service label, or the activity label when that
 * is empty. Both lookups log their result and turn a missing package or rejected argument into an
 * empty string instead of throwing.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import android.content.pm.PackageManager
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutofillStringHelperImpl : AutofillStringHelper, KoinComponent {
    private val tag = AutofillStringHelperImpl::class.java.simpleName
    private val context: Context by inject()
    private val packageManager: PackageManager by inject()
    private val history: History by inject(named("applicationHistory"))
    private val packageInfoHelper: PackageInfoHelper by inject()

    /**
     * Because both failures yield an empty string, the summary itself is empty when neither label
     * resolves.
     */
    private fun getActivityInfoLabel(): String = try {
        packageInfoHelper.getAutoFillActivityInfo().loadLabel(packageManager)
            .toString().also { history.d(tag, "getActivityInfoLabel - $it") }
    } catch (e: PackageManager.NameNotFoundException) {
        history.d(tag, "NameNotFoundException : ${e.message}")
        ""
    } catch (e: IllegalArgumentException) {
        history.d(tag, "IllegalArgumentException : ${e.message}")
        ""
    }

    private fun getServiceInfoLabel(): String = try {
        packageInfoHelper.getAutoFillServiceInfo().loadLabel(packageManager)
            .toString().also { history.d(tag, "getServiceInfoLabel - $it") }
    } catch (e: PackageManager.NameNotFoundException) {
        history.d(tag, "NameNotFoundException : ${e.message}")
        ""
    } catch (e: IllegalArgumentException) {
        history.d(tag, "IllegalArgumentException : ${e.message}")
        ""
    }

    // Falls back to the activity label when the service label is empty
    override val summary: String
        get() {
            // Checked first so neither label lookup runs without a component name.
            if (packageInfoHelper.isEmptyOnComponentNameString()) {
                return context.resources.getString(R.string.none)
            }
            val serviceInfoLabel = getServiceInfoLabel()
            return if (serviceInfoLabel.isNotEmpty()) serviceInfoLabel else getActivityInfoLabel()
        }
}
