/*
 * Writes the extras that a settings screen reads into an Intent the caller supplies: a title
 * resource, multi-pane and navigation-up flags, and values inside a nested fragment-arguments
 * Bundle. Each method changes the given intent in place and returns nothing. The three Bundle
 * methods follow one pattern. Each reuses the Bundle already stored under the arguments key, or
 * takes one from Koin, adds its keys and stores it back. So calling several of them on one intent
 * builds up their keys, and a later call overwrites any "profile" value set before it.
 */
package com.samsung.knox.settings.common.util

import android.content.Intent
import android.os.Bundle
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.device.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The class is a KoinComponent so that it can resolve versionUtil, Bundle and PersonaManagerUtil
 * from the Koin container without constructor arguments.
 */
class GlobalSettingsIntentUtilImpl : GlobalSettingsIntentUtil, KoinComponent {
    private val versionUtil: VersionUtil by inject()

    /**
     * Used only when the intent has no arguments Bundle yet. The Bundle's lifetime depends on how
     * Koin defines Bundle.
     */
    private fun createNewBundle(): Bundle = getKoin().get()

    // region GlobalSettingsIntentUtil Implementations
    override fun setFragmentTitle(intent: Intent, packageName: String, titleResId: Int) {
        intent.apply {
            putExtra(SETTING_INTENT_PARAM_RESOURCE_PACKAGE_NAME, packageName)
            putExtra(SETTING_INTENT_PARAM_TITLE, titleResId)
        }
    }

    override fun disableMultiPaneLayout(intent: Intent) {
        intent.also {
            // flag will disable multi pane layout
            it.putExtra(SETTING_INTENT_PARAM_SHOW_MULTI_PANE_LAYOUT, false)
        }
    }

    override fun disableSearchIconInActionBar(intent: Intent) {
        intent.apply {
            // Reusing an existing arguments Bundle keeps keys that earlier calls, such as
            // setProfileKeyForWork, have already put there.
            val bundle = getBundleExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY) ?: createNewBundle()
            bundle.putBoolean("need_search_icon_in_action_bar", false)

            // The Bundle is stored back so that a Bundle obtained from Koin ends up in the intent.
            putExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY, bundle)
        }
    }

    override fun enableNavigationUp(intent: Intent) {
        intent.also {
            // forced to show navigation_up(back) icon
            it.putExtra(SETTING_INTENT_PARAM_SHOW_NAVIGATION_UP, true)
        }
    }

    override fun setProfileKeyForWork(intent: Intent) {
        val bundle = intent.getBundleExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY)
            ?: createNewBundle()

        // Writes the same "profile" key as setPrivateProfileExtra, so whichever of the two writes
        // last decides the value.
        bundle.putInt("profile", 2)

        intent.putExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY, bundle)
    }

    override fun setPrivateProfileExtra(intent: Intent) {
        // When isOverBOS() is false, the intent is left untouched.
        if (versionUtil.isOverBOS().not()) return
        val bundle = intent.getBundleExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY)
            ?: createNewBundle()
        // Nothing is written until this callback runs, including the final putExtra. A caller that
        // launches the intent before the callback fires sends it without these extras.
        get<PersonaManagerUtil>().getSecureFolderId { secureFolderId ->
            bundle.putInt("profile", 4)
            bundle.putInt(DISPLAYTAB_UI_KEY, DISPLAYTAB_UI_VALUE)
            bundle.putInt("android.intent.extra.USER_ID", secureFolderId)
            // Stores the Bundle only after the profile, tab and user-id keys are set, so the
            // arguments extra reaches the intent with all three of them.
            intent.putExtra(SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY, bundle)
        }
    }
    // endregion
    companion object {
        /**
         * Key of the nested Bundle that the three Bundle methods share. The keys below are
         * top-level extras on the intent itself.
         */
        private const val SETTING_INTENT_PARAM_ARGUMENT_BUNDLE_KEY = ":settings:show_fragment_args"
        private const val SETTING_INTENT_PARAM_RESOURCE_PACKAGE_NAME = ":settings:show_fragment_title_res_package_name"
        private const val SETTING_INTENT_PARAM_TITLE = ":settings:show_fragment_title_resid"
        private const val SETTING_INTENT_PARAM_SHOW_MULTI_PANE_LAYOUT = "extra_show_multi_pane_layout"
        private const val SETTING_INTENT_PARAM_SHOW_NAVIGATION_UP = ":settings:show_navigation_up"
        private const val DISPLAYTAB_UI_KEY = ":settings:show_fragment_tab"
        private const val DISPLAYTAB_UI_VALUE = 2
    }
}
