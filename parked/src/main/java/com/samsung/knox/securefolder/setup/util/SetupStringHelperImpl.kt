/*
 * Builds setup strings from Android resources. Each title is either a plain variant or one that
 * embeds the securefolder_title string, depending on whether the device is on the fold sub display
 * or uses Japanese. Context is injected once, but DeviceUtil and LocaleWrapper are fetched from
 * Koin on every check. So each property getter re-evaluates the display and language every time it
 * is read.
 */
package com.samsung.knox.securefolder.setup.util

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.launcher.model.DisplayType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SetupStringHelperImpl : KoinComponent, SetupStringHelper {

    val context: Context by inject()

    override val lockPatternTitle: String
        get() {
            // Either condition selects the _jpn resource, which is read without a format argument.
            return if (isFoldSubDisplay() || isJapaneseLanguage()) {
                context.getString(R.string.set_lock_pattern_title_jpn)
            } else {
                context.getString(
                    R.string.set_lock_pattern_title,
                    context.getString(R.string.securefolder_title)
                )
            }
        }

    override val lockPinTitle: String
        get() {
            // On the fold sub display and in Japanese, a string without the title argument is used.
            return if (isFoldSubDisplay() || isJapaneseLanguage()) {
                context.getString(R.string.set_secure_folder_pin_jpn)
            } else {
                context.getString(
                    R.string.set_ps_pin,
                    context.getString(R.string.securefolder_title)
                )
            }
        }

    override val secureFolderOnPermission: String
        get() {
            // Unlike the two titles, only the language matters here; the fold sub display is not
            // checked.
            return if (isJapaneseLanguage()) {
                context.getString(R.string.permissions_securefolder_on_sub_display)
            } else {
                context.getString(R.string.app_real_name)
            }
        }

    private fun isFoldSubDisplay(): Boolean {
        val deviceUtil: DeviceUtil = get()
        return deviceUtil.getDisplayType() == DisplayType.FOLD_SUB
    }

    private fun isJapaneseLanguage(): Boolean {
        val locale: LocaleWrapper = get()
        return locale.isJapaneseLanguage()
    }

    override fun getValidateResultString(error: Int, stage: PinStage): String {
        // Codes other than 1 and 2, including 0 and negatives, fall through to the stage's success
        // text.
        return when (error) {
            1 -> stage.smallErrorText
            2 -> stage.largeErrorText
            else -> stage.successText
        }
    }
}
