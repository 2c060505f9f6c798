/*
 * Builds the autofill summary text from the label of the autofill component that PackageInfoHelper
 * reports. When that component name is empty, summary is the none string resource. Otherwise it
 * uses the service label, or the activity label if the service label is empty. Both label getters
 * log and return an empty string when lookup throws, so summary itself can still come out empty.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context
import android.content.pm.PackageManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutofillStringHelperImpl : AutofillStringHelper, KoinComponent {

    private val tag = javaClass.simpleName

    private val context: Context by inject()

    private val packageManager: PackageManager by inject()

    private val history: History by inject(named("applicationHistory"))

    private val packageInfoHelper: PackageInfoHelper by inject()

    /**
     * Being a getter, this is recomputed on every read and nothing is cached.
     */
    override val summary: String
        get() = if (packageInfoHelper.isEmptyOnComponentNameString()) {
            context.resources.getString(R.string.none)
        }
        else {
            // Falls back to the activity label when the service has none
            serviceInfoLabel.ifEmpty { activityInfoLabel }
        }

    /**
     * This is the last fallback, so an empty result here leaves summary empty rather than showing
     * the none string.
     */
    private val activityInfoLabel: String
        get() = try {
            packageInfoHelper.getAutoFillActivityInfo()
                .loadLabel(packageManager).toString().also {
                    history.d(tag, "getActivityInfoLabel - $it")
                }
        }
        catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            history.e(tag, "NameNotFoundException : " + nameNotFoundException.message)
            ""
        }
        catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException : " + e.message)
            ""
        }

    /**
     * An empty value, whether from a blank label or a caught exception, makes summary fall back to
     * activityInfoLabel.
     */
    private val serviceInfoLabel: String
        get() = try {
            packageInfoHelper.getAutoFillServiceInfo()
                .loadLabel(packageManager).toString().also {
                    history.d(tag, "getServiceInfoLabel - $it")
                }
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            history.e(tag, "NameNotFoundException : " + nameNotFoundException.message)
            ""
        } catch (e: IllegalArgumentException) {
            history.e(tag, "IllegalArgumentException : " + e.message)
            ""
        }

}
