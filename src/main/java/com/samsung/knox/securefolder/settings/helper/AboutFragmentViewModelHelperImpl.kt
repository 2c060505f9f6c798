/*
 * Implements the About view-model operations by passing each call unchanged to one of three
 * collaborators resolved lazily through Koin. Intent building goes to AboutIntentHelper, the
 * update flag to SettingsSharedPreferenceUtil, and badge counts to BadgeCountHelper.
 */
package com.samsung.knox.securefolder.settings.helper

import com.samsung.knox.securefolder.settings.util.BadgeCountHelper
import com.samsung.knox.securefolder.settings.util.SettingsSharedPreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutFragmentViewModelHelperImpl : AboutFragmentViewModelHelper, KoinComponent {
    
    /**
     * Each collaborator is resolved on first use, so its Koin definition must be registered before
     * any method here runs, or that call throws.
     */
    private val badgeCountHelper by inject<BadgeCountHelper>()
    private val settingSharedPreferences by inject<SettingsSharedPreferenceUtil>()
    private val aboutIntentHelper by inject<AboutIntentHelper>()

    override fun createTermsAndConditionActivityIntent() = aboutIntentHelper.createTermsAndConditionActivityIntent()

    override fun createOpenSourceLicensesActivityIntent() = aboutIntentHelper.createOpenSourceLicensesActivityIntent()

    override fun setUpdateAvailable(updateAvailable: Boolean) {
        settingSharedPreferences.setUpdateAvailable(updateAvailable)
    }

    override fun clearUpdateBadgeCount() {
        badgeCountHelper.clearUpdateBadgeCount()
    }

    override fun addUpdateBadgeCount() {
        badgeCountHelper.addUpdateBadgeCount()
    }

    override fun createSamsungAppStoreIntent() = aboutIntentHelper.createSamsungAppStoreIntent()
}
