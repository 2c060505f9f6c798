/*
 * Supplies display names by reading localized strings from the Context. The Secure Folder name
 * comes from the app-info helper, and the cloud name is chosen by a sales-code check. Both getters
 * recompute on every read, so a locale change between reads shows up.
 */
package com.samsung.knox.securefolder.rcpcomponents.helper

import android.content.Context
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.SalesCodeHelper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Helper class for fetching localized system specific names
 */
class NameUtilImpl : KoinComponent, NameUtil {

    // region Injected
    private val context: Context by inject()
    private val secureFolderInfo: ApplicationInfoUtil by inject()
    private val salesCodeUtil: SalesCodeHelper by inject()
    private val localeWrapper: LocaleWrapper by inject()
    // endregion

    /**
     * Retrieves the name of the secure folder
     */
    override val secureFolderName: String
        get() {
            val locale = localeWrapper.getDefault()
            val defaultName = context.getString(R.string.sf_half_app_name)
            val secureFolderName = secureFolderInfo.getAppName()
            // The full app name is substituted only when the default locale's language is Japanese
            // and the app name equals the short resource name; in any other locale the app name is
            // returned unchanged.
            val isConfusableJP = Locale.JAPANESE.language == locale.language &&
                    secureFolderName == defaultName
            return if (isConfusableJP) {
                context.getString(R.string.app_real_name)
            } else {
                secureFolderName
            }
        }

    /**
     * Retrieves the name of the device's cloud provider, depending on the device's sales code
     */
    override val cloudName: String
        get() =
            if (salesCodeUtil.isVZWPhone()) {
                // Phones flagged by isVZWPhone get the account-storage string instead.
                context.getString(R.string.pref_samsung_account_storage)
            } else {
                context.getString(R.string.samsung_cloud_name)
            }
}
