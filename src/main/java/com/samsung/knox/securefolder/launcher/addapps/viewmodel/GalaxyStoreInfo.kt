/*
 * Describes the Galaxy Store app as a store entry. Its icon is looked up once and cached. It
 * counts as enabled only when that icon exists and the helper says the package can be launched.
 * Each read of intent queries the package's launcher activities for the current user and builds an
 * ACTION_MAIN intent to the first one found.
 */
package com.samsung.knox.securefolder.launcher.addapps.viewmodel

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent

class GalaxyStoreInfo() : StoreInfo, KoinComponent {

    private val storeInfoHelper: StoreInfoHelper by lazy { getKoin().get() }

    private val packageName: String = "com.sec.android.app.samsungapps"

    /**
     * Lazy, so the lookup happens on first use and the result, even null, is reused after that.
     */
    private val icon: Drawable? by lazy {
        storeInfoHelper.getStoreIcon(packageName)
    }

    override val iconDrawable: Drawable? get() {
        return icon
    }

    /**
     * A missing icon disables the entry without asking whether the package can be launched.
     */
    override val isEnabled: Boolean get() = when {
        icon == null -> false
        else -> storeInfoHelper.isPossibleForLaunch(packageName)
    }

    /**
     * Throws IllegalArgumentException when the package has no launcher activity for this user, so
     * callers must check isEnabled first or be ready for the exception.
     */
    override val intent: Intent get() {
        val launcherActivities: List<ResolveInfo> = getKoin().get<PackageManagerHelper>()
            .getLauncherActivities("com.sec.android.app.samsungapps", getKoin().get<UserHandleWrapper>().semGetMyUserId())
        if (launcherActivities.isEmpty()) {
            throw IllegalArgumentException("This package hasn't Launcher activities!")
        }

        return createGalaxyStoreIntentWithClassName(launcherActivities)
    }

    private fun createGalaxyStoreIntentWithClassName(launcherActivities: List<ResolveInfo>): Intent {
        // With several launcher activities, only the first in the list is used.
        val activityName =
            launcherActivities.get(0).activityInfo.name

        val intent = getKoin().get<Intent>()

        intent.apply {
            action = Intent.ACTION_MAIN
            setClassName(packageName, activityName)
            // NEW_TASK is set so the store can be started from a context that is not an activity;
            // RESET_TASK_IF_NEEDED brings an existing store task back to its launch state.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
        }

        return intent
    }
}
