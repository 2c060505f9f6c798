/*
 * Builds each title string from the injected Context every time a property is read, so nothing is
 * cached. Three properties switch resources: the permission text when LocaleWrapper reports
 * Japanese, and the PIN and pattern titles when the display type is FoldSub or the language is
 * Japanese. In the other case, the PIN and pattern strings are formatted with the
 * securefolder_title string as their argument. DeviceHelper and LocaleWrapper are fetched from
 * Koin on each read, so both must be registered before any property is accessed.
 */
package com.samsung.knox.securefolder.provisioning.util

import android.content.Context

import com.samsung.knox.securefolder.common.constant.DisplayType
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import com.samsung.knox.securefolder.provisioning.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class SetupStringHelperImpl: SetupStringHelper, KoinComponent {

    val context: Context by inject()

    /**
     * This is re-evaluated on every access, so a display-type change between reads is picked up.
     */
    private val isFoldSubDisplay: Boolean
        get() = get<DeviceHelper>().displayType == DisplayType.FoldSub

    override val secureFolderOnPermission: String
        get() = if (get<LocaleWrapper>().isJapaneseLanguage()) {
            context.getString(R.string.permissions_securefolder_on_sub_display)
        } else {
            context.getString(R.string.app_real_name)
        }

    override val lockPasswordTitle: String
        get() = context.getString(R.string.set_secure_folder_pass)

    override val lockPinTitle: String
        get() = if (isFoldSubDisplay || get<LocaleWrapper>().isJapaneseLanguage()) {
            context.getString(R.string.set_secure_folder_pin_jpn)
        } else {
            context.getString(R.string.set_ps_pin, context.getString(R.string.securefolder_title))
        }

    override val lockPatternTitle: String
        get() = if (isFoldSubDisplay || get<LocaleWrapper>().isJapaneseLanguage()) {
            context.getString(R.string.set_lock_pattern_title_jpn)
        } else {
            context.getString(
                R.string.set_lock_pattern_title,
                context.getString(R.string.securefolder_title)
            )
        }

    override val lockTypePreferenceTitle: String
        get() = context.getString(R.string.header_set_secure_folder_lock_type)
}
