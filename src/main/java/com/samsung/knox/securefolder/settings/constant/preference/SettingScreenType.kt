/*
 * Enumerates the settings screens and resolves each one's display title. Every constant supplies a
 * string resource id through titleResId. The title property turns that id into text using a
 * Context fetched from Koin on every read. If the resource is missing, the error is logged to the
 * injected application history and an empty string comes back instead of an exception.
 */
package com.samsung.knox.securefolder.settings.constant.preference

import android.content.Context
import android.content.res.Resources

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

enum class SettingScreenType: KoinComponent {

    SecureFolderMainScreen {
        override val titleResId: Int
            get() = R.string.sf_app_name
    },
    OtherSecurityScreen {
        override val titleResId: Int
            get() = R.string.other_security_settings
    },
    MoreScreen {
        override val titleResId: Int
            get() = R.string.more_settings
    },
    NotificationsScreen {
        override val titleResId: Int
            get() = R.string.notifications
    },
    AppNotificationsScreen {
        override val titleResId: Int
            get() = R.string.app_notifications
    },
    ListNotificationsScreen {
        override val titleResId: Int
            get() = R.string.notifications
    },
    ListAutoLockScreen {
        override val titleResId: Int
            get() = R.string.auto_lock_secure_folder
    };

    abstract val titleResId: Int

    /**
     * Resolved lazily from Koin under the applicationHistory qualifier, so the lookup happens only
     * when an error needs logging.
     */
    private val history: History by inject(named("applicationHistory"))

    val title: String
        get() {
            return try {
                val context : Context = get()
                context.getString(titleResId)
            } catch (e: Resources.NotFoundException) {
                history.e(javaClass.simpleName, "Type[$this], exception[${e.message}]")
                ""
            }
        }
}
