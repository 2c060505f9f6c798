/*
 * Supplies an AutoLockFragment and a localized title to SideMarginActivity through its two
 * overrides.
 */
package com.samsung.knox.settings.securefolder.view.activity

import androidx.fragment.app.Fragment
import com.samsung.knox.common.view.SideMarginActivity
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.view.fragment.AutoLockFragment

class AutoLockActivity() : SideMarginActivity() {
    /**
     * Created on first request, so repeated getFragment calls return the same instance.
     */
    private val fragment: Fragment by lazy {
        AutoLockFragment()
    }
    private val title: String by lazy {
        getString(R.string.auto_lock_secure_folder)
    }

    override fun getFragment(): Fragment {
        return fragment
    }

    override fun getTitle(): String {
        return title
    }
}
