/*
 * Declares what the about screen's view model delegates: three navigation intents, update badge
 * and availability state, and spacing heights.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent

interface AboutFragmentViewModelHelper {

    fun createSamsungAppStoreIntent(): Intent

    fun createOpenSourceLicensesActivityIntent(): Intent

    fun createTermsAndConditionActivityIntent(): Intent

    fun addUpdateBadgeCount()

    fun clearUpdateBadgeCount()

    fun setUpdateAvailable(updateAvailable: Boolean)

    fun getSpaceHeight(isLowerTopVisible: Boolean): SpaceHeight
}
