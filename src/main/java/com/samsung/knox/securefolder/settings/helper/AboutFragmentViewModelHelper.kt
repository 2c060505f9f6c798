/*
 * Declares operations for an About view model: three intent builders, an update-available flag
 * setter, and update badge count changes.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Intent

interface AboutFragmentViewModelHelper {
    fun createTermsAndConditionActivityIntent(): Intent
    fun createOpenSourceLicensesActivityIntent(): Intent
    fun setUpdateAvailable(updateAvailable: Boolean)
    fun clearUpdateBadgeCount()
    fun addUpdateBadgeCount()
    fun createSamsungAppStoreIntent(): Intent
}
