/*
 * Supplies rotating guide screen content from resource arrays, using the private-mode set of
 * images, titles and descriptions when the CSC feature reports private mode support. One shared
 * updateIndex picks the same entry from each array. Callers read the title, description and image,
 * then call increaseUpdateIndex to move to the next entry, which wraps back to the first. Each
 * getter obtains a fresh TypedArray, reads it inside use, and logs its result to the provisioning
 * history.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GuideScreenHelperImpl : GuideScreenHelper, KoinComponent {
    private val TAG = GuideScreenHelperImpl::class.java.simpleName
    private val history by inject<History>(named("provisioningHistory"))
    private val context by inject<Context>()
    private val themeUtil by inject<ThemeUtil>()
    /**
     * Resolved lazily on first use and then fixed for the object's lifetime, so every array choice
     * and the fade time stay consistent with each other.
     */
    private val supportPrivateMode: Boolean by lazy { getKoin().get<CscFeatureUtil>().isSupportPrivateMode() }

    private fun getGuideImageArray(): TypedArray {
        return if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_image_drawables_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_image_drawables)
        }
    }

    private fun getGuideImageArrayLength(): Int {
        val result = getGuideImageArray().use { it.length() }
        history.d(TAG, "getGuideImageArrayLength() - return[$result]")
        return result
    }

    private fun getGuideTitleArray(): TypedArray {
        return if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_title_strings_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_title_strings)
        }
    }

    private fun guideDescriptionArray(): TypedArray {
        return if (supportPrivateMode) {
            context.resources.obtainTypedArray(R.array.guide_description_strings_on_private_mode)
        } else {
            context.resources.obtainTypedArray(R.array.guide_description_strings)
        }
    }

    /**
     * Shared position into the title, description and image arrays; starts at the first entry.
     */
    private var updateIndex = 0

    override fun fadeInTimeByPrivateMode(): Long {
        // Returns 5000 ms in private mode and 3000 ms otherwise.
        return if (supportPrivateMode) IMAGE_CHANGE_PERIOD_ON_PM else IMAGE_CHANGE_PERIOD
    }

    override fun getGuideDescription() = guideDescriptionArray().use {
        it.getText(updateIndex).toString()
    }.also {
        history.d(TAG, "getGuideDescription() - return[$it]")
    }

    override fun getGuideImage(): Drawable = getGuideImageArray().use {
        it.getDrawable(updateIndex)
    }

    override fun getGuideTitle(): String = getGuideTitleArray().use {
        it.getText(updateIndex).toString()
    }.also {
        history.d(TAG, "getGuideTitle() - return[$it]")
    }

    override fun increaseUpdateIndex() {
        // Wraps by the image array's length: with 4 images and index 3, the increment gives 4, and
        // 4 % 4 resets the index to 0.
        updateIndex = ++updateIndex % getGuideImageArrayLength()
        history.d(TAG, "increaseUpdateIndex() - updateIndex[$updateIndex]")
    }

    companion object {
        private const val IMAGE_CHANGE_PERIOD = 3000L
        private const val IMAGE_CHANGE_PERIOD_ON_PM = 5000L
    }
}
