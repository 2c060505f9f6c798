/*
 * Maps each settings screen to a title string resource and to its screen content, both looked up
 * through Koin only when asked. createSettingFragment first gets the screen data, then builds the
 * Fragment from it. getTitle reads the title through the Koin Context and logs any missing
 * resource.
 */
package com.samsung.knox.settings.securefolder.preference.type

import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.Fragment
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier

enum class SettingScreenType : KoinComponent {

    SecureFolderMain {
        override fun getTitleResId(): Int {
            return R.string.sf_app_name
        }
    },
    OtherSecurity {
        override fun getTitleResId(): Int {
            return R.string.other_security_settings
        }
    },
    NotificationsAndData {
        override fun getTitleResId(): Int {
            return R.string.notifications_and_data
        }
    },
    More {
        override fun getTitleResId(): Int {
            return R.string.more_settings
        }
    },
    Notifications {
        override fun getTitleResId(): Int {
            return R.string.notifications
        }
    };

    /**
     * Each constant overrides this. getTitle turns a missing resource id into an empty string
     * rather than an exception.
     */
    abstract fun getTitleResId(): Int

    /**
     * Koin must hold a Fragment definition that takes the PreferenceScreenData as its single
     * parameter.
     */
    fun createSettingFragment(): Fragment {
        return get<Fragment> {
            parametersOf(getPreferenceScreenData())
        }
    }

    fun getPreferenceScreenData(): PreferenceScreenData {
        // The constant itself becomes the qualifier, so each of the five constants needs its own
        // PreferenceScreenData definition. Without one, get throws.
        val qualifier = qualifier(this)

        return get(qualifier)
    }

    fun getTitle(): String {
        // Only Resources.NotFoundException is caught; failures such as a missing Context
        // definition still propagate.
        return try {
            get<Context>().getString(getTitleResId())
        } catch (exception: Resources.NotFoundException) {
            history.e(
                javaClass.simpleName,
                "Type[$this], exception[${exception.message}]"
            )

            ""
        }
    }

    /**
     * Resolved lazily, so Koin is only asked for it the first time a missing resource is logged.
     */
    private val history by inject<History>(named("applicationHistory"))
}
