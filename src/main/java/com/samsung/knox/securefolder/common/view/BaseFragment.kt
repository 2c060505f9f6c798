/*
 * Gives fragments a view binding made by the constructor's inflate function in onCreateView and
 * cleared in onDestroyView and again in onDestroy. Each teardown step is logged to the injected
 * application history under the subclass's simple name.
 */
package com.samsung.knox.securefolder.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class BaseFragment<T : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> T) :
    Fragment(), KoinComponent {

    /**
     * Resolved lazily from Koin under the applicationHistory qualifier on first access.
     */
    val history: History by inject(named("applicationHistory"))

    val fragmentTag = this::class.java.simpleName

    private var _viewBinding: T? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window hits the
     * !! and throws.
     */
    val viewBinding: T get() = _viewBinding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _viewBinding = inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _viewBinding = null
        history.i(fragmentTag, "onDestroy() - BaseFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
        history.i(fragmentTag, "onDestroyView() - BaseFragment")
    }
}
