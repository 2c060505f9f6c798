package com.samsung.knox.launcher.debugscreen.view

import android.os.Bundle
import android.view.View
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.launcher.databinding.ActivityLoginBinding
import com.samsung.knox.launcher.debugscreen.viewmodel.LoginViewModel
import org.koin.core.component.inject

/**
 * Lets the developer enter a developer code and closes once the login event is delivered.
 */
class LoginActivity : BaseActivity() {

    /**
     * Inflates [ActivityLoginBinding] which gives reference to all views in this layout.
     */
    private val binding: ActivityLoginBinding by lazy { ActivityLoginBinding.inflate(layoutInflater) }

    /**
     * Inject [LoginViewModel] for this activity
     */
    private val loginViewModel by inject<LoginViewModel>()

    private fun closeThisActivity() {
        finish()
    }

    private fun onLoginClick(view: View?) {
        // The text is passed exactly as entered, with no trimming or empty check here.
        loginViewModel.loginDeveloperCode(binding.developerCode.text.toString())
    }

    private fun handleLoginEvent(loginStatus: Boolean) {
        // Only a successful login closes the screen. A false event leaves it open so another code
        // can be tried.
        if (loginStatus) {
            closeThisActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The function reference matches the View.OnClickListener signature.
        binding.checkDeveloperCode.setOnClickListener(::onLoginClick)
        setObserve()
    }

    private fun setObserve() {
        loginViewModel.loginEventDeliveryFlag.observe(this) { handleLoginEvent(loginStatus = it) }
    }
}
