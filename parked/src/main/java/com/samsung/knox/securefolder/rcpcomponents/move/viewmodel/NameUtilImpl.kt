/*
 * Builds two user-facing display names from string resources and injected helpers, recomputed on
 * every property read: a cloud storage name chosen by brand and sales-code checks, and the app's
 * name with a Japanese-locale substitution. Each dependency is pulled lazily from the global Koin
 * container, so that container must be started before either property is first read.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Context

import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.util.device.BrandNameUtil
import com.samsung.knox.common.util.device.SalesCodeUtil
import com.samsung.knox.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.rcpcomponents.R

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

import java.util.Locale

class NameUtilImpl : NameUtil, KoinComponent {

    private val context: Context by lazy {
        getKoin().get()
    }

    private val secureFolderInfo by lazy {
        getKoin().get<ApplicationInfoUtil>()
    }

    private val brandNameUtil by lazy {
        getKoin().get<BrandNameUtil>()
    }

    private val salesCodeUtil by lazy {
        getKoin().get<SalesCodeUtil>()
    }

    private val localeWrapper by lazy {
        getKoin().get<LocaleWrapper>()
    }

    /**
     * Every lazy field above resolves through this process-wide container.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override val cloudName: String
        get() = if (brandNameUtil.isGalaxyBrandNeeded) {
            context.getString(R.string.galaxy_cloud_name)
        } else if (salesCodeUtil.isVZWPhone) {
            context.getString(R.string.pref_samsung_account_storage)
        } else {
            context.getString(R.string.samsung_cloud_name)
        }

    override val secureFolderName: String
        get() {
            val systemLocale = localeWrapper.default
            val deviceHalfName = context.getString(R.string.sf_half_app_name)
            val deviceRealName = secureFolderInfo.appName

            // In Japanese, the shortened app name is replaced by the full one
            return if (Locale.JAPANESE.language == systemLocale.language && deviceRealName == deviceHalfName) {
                context.getString(R.string.app_real_name)
            } else {
                deviceRealName
            }
        }
}
