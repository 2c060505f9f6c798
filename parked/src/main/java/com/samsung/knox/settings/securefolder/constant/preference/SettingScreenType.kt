/*
 * Settings screens, each mapped to a string resource for its title; getTitle turns that id into
 * text through the Context held in the Koin container, and when the resource is missing it logs
 * the failure to the application history and returns an empty string instead of throwing.
 */
package com.samsung.knox.settings.securefolder.constant.preference

import android.content.Context
import android.content.res.Resources
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

enum class SettingScreenType : KoinComponent {
    SecureFolderMainScreen {
        override fun getTitleResId(): Int = R.string.sf_app_name
    },
    OtherSecurityScreen {
        override fun getTitleResId(): Int = R.string.other_security_settings
    },
    NotificationsAndDataScreen {
        override fun getTitleResId(): Int = R.string.notifications_and_data
    },
    MoreScreen {
        override fun getTitleResId(): Int = R.string.more_settings
    },
    NotificationsScreen {
        override fun getTitleResId(): Int = R.string.notifications
    },
    AppNotificationsScreen {
        override fun getTitleResId(): Int = R.string.app_notifications
    },
    ListNotificationsScreen {
        // Shares the notifications title string with NotificationsScreen.
        override fun getTitleResId(): Int = R.string.notifications
    },
    ListAutoLockScreen {
        override fun getTitleResId(): Int = R.string.auto_lock_secure_folder
    };

    /**
     * Resolved lazily from Koin, so the logger is only looked up when a title lookup fails.
     */
    private val history: History by inject(named("applicationHistory"))

    abstract fun getTitleResId(): Int

    fun getTitle(): String = try {
        getKoin().get<Context>().getString(getTitleResId())
    } catch (e: Resources.NotFoundException) {
        history.e(
            this::class.java.simpleName,
            "Type[${this@SettingScreenType}], exception[${e.message}]",
        )

        ""
    }
}
