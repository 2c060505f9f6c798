/*
 * Runs the password-entry screen. It inflates a data-bound layout and hands it the view model and
 * that model's bottom-button actions, then reacts to the view model's LiveData. The device value
 * drives orientation and title, and the show-password flag drives the toggle icon and text
 * masking. A finish event sets the activity result and closes the screen. Saved state passes
 * through the view model: the restore Bundle goes to init in onCreate, and saveInstanceState
 * writes into the outgoing Bundle.
 */
package com.samsung.knox.securefolder.setup.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.LockPasswordActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.setup.constant.Device
import com.samsung.knox.securefolder.provisioning.setup.model.FinishResult
import com.samsung.knox.securefolder.setup.viewmodel.LockPasswordActivityViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Implements KoinComponent so it can get and inject ThemeUtil, UiUtil and the named history
 * logger.
 */
class LockPasswordActivity : SecureFolderActivity(), KoinComponent {

    /**
     * The simple class name, used as the tag on history log entries.
     */
    val tag = javaClass.simpleName

    /**
     * Scoped to this activity, so the same view model instance survives configuration changes such
     * as rotation.
     */
    val viewModel by viewModels<LockPasswordActivityViewModel>()

    /**
     * Resolved lazily from Koin under the provisioningHistory qualifier, on first use in
     * finishOnResult.
     */
    val history by inject<History>(named("provisioningHistory"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView inflates the layout, so the inflated views pick
        // up its attributes.
        setTheme(getThemeResource())

        val binding = DataBindingUtil.setContentView<LockPasswordActivityBinding>(
            this,
            R.layout.lock_password_activity
        )
        @Suppress("SpellCheckingInspection")
        with(binding) {
            // The lifecycle owner lets LiveData expressions in the layout update the views while
            // the activity is active.
            lifecycleOwner = this@LockPasswordActivity
            viewModel = this@LockPasswordActivity.viewModel
            bottomButtonsAction = this@LockPasswordActivity.viewModel.bottomButtonsAction
        }
        // One device value drives both the orientation lock and the window title.
        viewModel.device.observe(this) {
            updateOrientation(device = it)
            updateActivityTitle(device = it)
        }
        viewModel.showPassword.observe(this) {
            updatePasswordToggle(show = it)
        }
        viewModel.finishOnResult.observe(this, EventObserver {
            finishOnResult(it)
        })
        // Runs after all observers are attached and receives the saved Bundle, which is null on
        // first launch.
        viewModel.init(savedInstanceState)
        initActionBar()
        initBottomBarButton()
        initPasswordEntry()
    }

    /**
     * Picks the ColorPalette theme variant when ThemeUtil reports that a light window attribute is
     * needed, and the plain lock type theme otherwise.
     */
    private fun getThemeResource(): Int =
        when {
            (get<ThemeUtil>().needWindowLightAttribute()) -> R.style.LockTypeSettingActivityTheme_ColorPalette
            else -> R.style.LockTypeSettingActivityTheme
        }

    /**
     * Tablets keep their current orientation, and every other device value locks the screen to
     * portrait.
     */
    private fun updateOrientation(device: Device) {
        when (device) {
            Device.TABLET -> return
            else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Phones keep their existing title, and every other device value gets the set-password string
     * as the window title.
     */
    fun updateActivityTitle(device: Device) {
        when (device) {
            Device.PHONE -> return
            else -> title = getString(R.string.set_knox_password)
        }
    }

    /**
     * The view model writes its own state into the same Bundle that init reads back when the
     * activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveInstanceState(outState = outState)
    }

    private fun initActionBar() {
        // The whole block is skipped when the theme provides no support action bar.
        supportActionBar?.run {
            // Assigning DISPLAY_SHOW_CUSTOM alone clears every other display option, so only the
            // custom view is shown.
            displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            setCustomView(R.layout.lock_type_action_bar_layout)
            setDisplayShowHomeEnabled(false)
            customView.findViewById<TextView>(R.id.lock_type_actionbar_title).run {
                val actionBarTitle = getString(R.string.set_secure_folder_pass)
                text = actionBarTitle
                // TextView has no title property, so this sets the action bar's title to the same
                // string shown in the custom view.
                title = actionBarTitle
                get<UiUtil>().updateMaxLinesOnActionBarTitle(this)
            }
        }
    }

    private fun initBottomBarButton() {
        findViewById<AppCompatButton>(R.id.button_previous).run {
            // Fills the button_description format with the Cancel label for accessibility
            // services.
            contentDescription = getString(R.string.button_description, getString(R.string.cancel))
            visibility = View.VISIBLE
        }

        findViewById<AppCompatButton>(R.id.button_next).run {
            // The Next button's description uses the buttonText of the current password stage,
            // read once at creation.
            contentDescription = getString(R.string.button_description, getString(viewModel.getPasswordStageValue().buttonText))
            visibility = View.VISIBLE
        }
    }

    private fun initPasswordEntry() {
        // Focus goes to the password field so typing can start at once. NO_FULLSCREEN keeps the
        // keyboard from switching to fullscreen extract mode.
        findViewById<EditText>(R.id.pass_entry).requestFocus()
        findViewById<EditText>(R.id.pass_entry).imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN
    }

    @Suppress("SpellCheckingInspection")
    fun updatePasswordToggle(show: Boolean) {
        // Showing the password removes the transformation so characters appear as plain text, and
        // hiding it restores a PasswordTransformationMethod mask.
        if (show) {
            findViewById<ImageButton>(R.id.password_toggle_button)
                .setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_show_mtrl))
            findViewById<EditText>(R.id.pass_entry).transformationMethod = null
        } else {
            findViewById<ImageButton>(R.id.password_toggle_button)
                .setImageDrawable(getDrawable(R.drawable.ic_lock_password_btn_password_hide_mtrl))
            findViewById<EditText>(R.id.pass_entry).transformationMethod =
                PasswordTransformationMethod()
        }
        // Puts the caret after the last character once the transformation has changed; for a
        // 6-character entry it lands at index 6.
        findViewById<EditText>(R.id.pass_entry)
            .setSelection(findViewById<EditText>(R.id.pass_entry).text.length)
    }

    fun finishOnResult(finishResult: FinishResult) {
        // Records the result code in the provisioning history before the activity closes.
        history.d(tag, "finish ${finishResult.result}")
        // Only RESULT_CANCELED and RESULT_OK set a result, and OK also passes the intent; any
        // other code finishes without setting one.
        if (finishResult.result == Activity.RESULT_CANCELED) {
            setResult(finishResult.result)
        } else if (finishResult.result == Activity.RESULT_OK) {
            setResult(finishResult.result, finishResult.intent)
        }
        finish()
    }
}
