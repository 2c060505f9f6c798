/*
 * Activity where a developer code is entered and checked. The button hands the typed text to
 * LoginViewModel, which is obtained through Koin. The activity closes itself once the view model's
 * flag LiveData emits true.
 */
package com.samsung.knox.securefolder.launcher.debugscreen.view

import android.os.Bundle
import com.samsung.knox.securefolder.common.view.BaseActivity
import com.samsung.knox.securefolder.launcher.databinding.ActivityLoginBinding
import com.samsung.knox.securefolder.launcher.debugscreen.viewmodel.LoginViewModel
import org.koin.core.component.inject

class LoginActivity : BaseActivity() {

    private val binding: ActivityLoginBinding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    /**
     * Koin's inject here is an extension on KoinComponent, so BaseActivity must provide that
     * interface.
     */
    private val loginViewModel: LoginViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.checkDeveloperCode.setOnClickListener {
            // The raw field text is sent as is, so an empty field sends an empty string.
            loginViewModel.loginDeveloperCode(binding.developerCode.text.toString())
        }
        setObserve()
    }

    private fun setObserve() {
        loginViewModel.loginEventDeliveryFlag.observe(this@LoginActivity) {
            // A false value is ignored and the activity stays open for another attempt.
            if (it) {
                closeThisActivity()
            }
        }
    }

    private fun closeThisActivity() {
        finish()
    }
}
