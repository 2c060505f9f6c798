/*
 * Supplies display names for the secure folder and its cloud storage, taken from string resources.
 * Both properties are worked out again on each read from Koin-injected helpers, so a change of
 * locale or app name shows on the next access.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.SalesCodeUtil
import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NameUtilImpl : NameUtil, KoinComponent {

    /**
     * Koin injects these lazily on first use, so matching definitions must be registered before
     * either property is read.
     */
    private val context by inject<Context>()
    private val secureFolderInfo by inject<SecureFolderInfo>()
    private val cscFeatureUtil by inject<CscFeatureUtil>()
    private val salesCodeUtil by inject<SalesCodeUtil>()
    private val localeWrapper by inject<LocaleWrapper>()

    override val secureFolderName: String
        get() {
            val locale = localeWrapper.getDefault()
            val halfAppName = context.getString(R.string.sf_half_app_name)
            // A custom name is kept, since only an exact match with the short resource name is
            // swapped below.
            var name = secureFolderInfo.getAppName()
            // In Japanese the short app name is replaced with the full one
            if (Locale.JAPANESE.language == locale.language && name == halfAppName) {
                name = context.getString(R.string.app_real_name)
            }
            return name
        }

    override val cloudName: String
        get() {
            // The brand check comes first, so it wins over the carrier check when both are true.
            if (cscFeatureUtil.isSecBrandAsGalaxy()) {
                return context.getString(R.string.galaxy_cloud_name)
            } else if (salesCodeUtil.isVZWPhone()) {
                return context.getString(R.string.pref_samsung_account_storage)
            } else {
                return context.getString(R.string.samsung_cloud_name)
            }
        }
}
