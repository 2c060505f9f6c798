/*
 * Reports whether desktop mode is active by checking two sources in turn, the desktop mode wrapper
 * and then the stand-alone mode helper. Each result is logged to the application history.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.common.util.desktop.SemDesktopModeManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DesktopModePreferenceHelperImpl : DesktopModePreferenceHelper, KoinComponent {

    private val tag = DesktopModePreferenceHelperImpl::class.java.simpleName

    private val history by inject<History>(named("applicationHistory"))
    private val semDesktopModeManagerHelper by inject<SemDesktopModeManagerHelper>()
    private val desktopModeWrapper by inject<DesktopModeWrapper>()
    private fun isDesktopMode(): Boolean {
        // apply logs the Boolean and returns the same value unchanged.
        return desktopModeWrapper.isDesktopMode.apply {
            history.d(tag, "isDesktopMode - $this")
        }
    }

    private fun isDesktopStandAloneMode(): Boolean {
        return semDesktopModeManagerHelper.isDesktopStandAloneMode().apply {
            history.d(tag, "isDesktopStandAloneMode - $this")
        }
    }

    override fun isDesktopModeEnabled(): Boolean {
        return run {
            // The || short-circuits: if isDesktopMode is true, isDesktopStandAloneMode is not
            // called and its history line is not logged.
            isDesktopMode() || isDesktopStandAloneMode()
        }
    }
}
