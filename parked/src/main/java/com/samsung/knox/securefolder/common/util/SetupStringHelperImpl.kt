/*
 * Picks each of three strings from app resources, choosing the variant again on every property
 * read. DeviceUtil and LocaleWrapper are fetched through Koin get() each time, so display or
 * language changes apply on the next access without caching. Both titles use fixed _jpn resources
 * on a fold sub display or in Japanese. Otherwise they fill a format resource with the
 * securefolder_title string.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context

import com.samsung.knox.common.constant.DisplayType
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.wrapper.android.LocaleWrapper
import com.samsung.knox.securefolder.common.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SetupStringHelperImpl: KoinComponent, SetupStringHelper {

    val context: Context by inject()

    /**
     * True only when DeviceUtil reports the DisplayType.FoldSub display type.
     */
    private fun isFoldSubDisplay(): Boolean {
        return get<DeviceUtil>().displayType == DisplayType.FoldSub
    }

    override val lockPatternTitle: String
        get() {
            return if (isFoldSubDisplay() ||
                get<LocaleWrapper>().isJapaneseLanguage) {
                context.getString (R.string.set_lock_pattern_title_jpn)
            } else {
                // The first getString result is passed as the format argument of
                // set_lock_pattern_title.
                context.getString (R.string.set_lock_pattern_title, context.getString(R.string.securefolder_title))
            }
        }

    override val lockPinTitle: String
        get() {
            return if (isFoldSubDisplay() ||
                get<LocaleWrapper>().isJapaneseLanguage) {
                context.getString (R.string.set_secure_folder_pin_jpn)
            } else {
                context.getString (R.string.set_ps_pin, context.getString(R.string.securefolder_title))
            }
        }

    override val secureFolderOnPermission: String
        get() {
            // Unlike the two titles, this choice ignores the display type and depends only on the
            // Japanese-language check.
            return if (get<LocaleWrapper>().isJapaneseLanguage) {
                context.getString(R.string.permissions_securefolder_on_sub_display)
            } else {
                context.getString(R.string.app_real_name)
            }
        }
}
