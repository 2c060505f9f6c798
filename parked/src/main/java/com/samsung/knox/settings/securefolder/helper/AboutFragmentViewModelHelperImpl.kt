/*
 * Implements the about-screen helper by forwarding each call to one of four Koin-injected
 * collaborators: intents go to AboutIntentHelper, badge changes to BadgeCountHelper, update
 * availability to SettingsSharedPreferenceUtil and spacing to AboutSpaceHeightGetter. It holds no
 * state of its own, so calls may come in any order and results depend only on those collaborators.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent
import com.samsung.knox.settings.securefolder.util.BadgeCountHelper
import com.samsung.knox.settings.securefolder.util.SettingsSharedPreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

class AboutFragmentViewModelHelperImpl : AboutFragmentViewModelHelper, KoinComponent {

    /**
     * Each dependency is resolved from Koin on first use; synchronized lazy initialization makes
     * concurrent first accesses run the lookup once.
     */
    private val badgeCountHelper: BadgeCountHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val settingSharedPreferences: SettingsSharedPreferenceUtil by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val aboutIntentHelper: AboutIntentHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val aboutSpaceHeightGetter: AboutSpaceHeightGetter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun createSamsungAppStoreIntent(): Intent =
        aboutIntentHelper.createSamsungAppStoreIntent()

    override fun createOpenSourceLicensesActivityIntent(): Intent =
        aboutIntentHelper.createOpenSourceLicensesActivityIntent()

    override fun createTermsAndConditionActivityIntent(): Intent =
        aboutIntentHelper.createTermsAndConditionActivityIntent()

    override fun addUpdateBadgeCount() {
        badgeCountHelper.addUpdateBadgeCount()
    }

    override fun clearUpdateBadgeCount() {
        badgeCountHelper.clearUpdateBadgeCount()
    }

    override fun setUpdateAvailable(updateAvailable: Boolean) {
        settingSharedPreferences.setUpdateAvailable(updateAvailable)
    }

    override fun getSpaceHeight(isLowerTopVisible: Boolean): SpaceHeight {
        return aboutSpaceHeightGetter.getSpaceHeight(isLowerTopVisible)
    }
}
