/*
 * Base activity that installs the Koin fragment factory and hides the status bar on short
 * landscape screens. The status bar state is applied in onCreate and again on each configuration
 * change, each time from the current configuration.
 */
package com.samsung.knox.securefolder.common.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.isOrientationLandscape
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

abstract class BaseActivity : ScopeActivity(), KoinComponent {

    /**
     * Resolved on first use and then cached for the activity's lifetime.
     */
    val mainUserId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserManagerWrapper>().mainUserId
    }
    private val privateProfileId: Int by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserManagerWrapper>().secureFolderId
    }

    /**
     * True only in landscape with a screen height of at most 580 dp; it is read again on every
     * call.
     */
    private val needHideStatusBar: Boolean
        get() {
            val configurationWrapper = getKoin().get<ConfigurationWrapper>()
            return configurationWrapper.isOrientationLandscape
                    && configurationWrapper.screenHeightDp <= 580
        }

    private fun updateStatusBar() {
        // Without an insets controller, the bars stay as they are.
        val controller = this.window.decorView.windowInsetsController ?: return
        // While the bar is hidden, a swipe shows it briefly; the default behavior returns once it
        // is shown.
        controller.systemBarsBehavior = if (needHideStatusBar) {
            controller.hide(WindowInsets.Type.statusBars())
            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            controller.show(WindowInsets.Type.statusBars())
            WindowInsetsController.BEHAVIOR_DEFAULT
        }
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, which may recreate saved fragments
        // through it.
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
        updateStatusBar()
    }
}
