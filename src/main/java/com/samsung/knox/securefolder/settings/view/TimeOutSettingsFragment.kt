/*
 * Shows the timeout choices as radio buttons bound to TimeOutSettingsFragmentViewModel. When the
 * view is created, the view model is set up from the host activity's intent and two LiveData
 * streams are observed. selectRadioButton checks the matching button, and finishOnResult closes
 * the activity with the chosen index as its result code. The index order 0 to 5 links the view
 * model to the button ids in toggleRadioButton.
 */
package com.samsung.knox.securefolder.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.databinding.TimeoutSettingsFragmentBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.viewmodel.TimeOutSettingsFragmentViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TimeOutSettingsFragment : Fragment(), KoinComponent {
    val fragmentTag: String = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))

    /**
     * Scoped to this fragment by viewModels(), so the same instance is kept across configuration
     * changes.
     */
    val viewModel: TimeOutSettingsFragmentViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<TimeoutSettingsFragmentBinding>(
                inflater, R.layout.timeout_settings_fragment, container,
                false
        )
        // Runs before the observers are attached. If the fragment is detached, activity is null
        // and init receives a null intent.
        viewModel.init(activity?.intent)

        val selectRadioButton = viewModel.selectRadioButton
        selectRadioButton.observe(this, Observer<Int> { radioId ->
            toggleRadioButton(radioId)
        })

        viewModel.finishOnResult.observe(this) { radioId ->
            finishForResult(radioId.peekContent())
        }

        // Lets the layout's binding expressions read from and call into the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    fun toggleRadioButton(radioButtonId: Int) {
        val view = view
        // Indexes 0 to 5 map to the options in display order; for example, 3 checks the 10 minutes
        // button. Any other value checks nothing but is still logged. The view must exist, or the
        // !! throws.
        when (radioButtonId) {
            0 -> view?.findViewById<RadioButton>(R.id.radio_button_each_time_i_leave_an_app)!!.isChecked = true
            1 -> view?.findViewById<RadioButton>(R.id.radio_button_when_screen_turns_off)!!.isChecked = true
            2 -> view?.findViewById<RadioButton>(R.id.radio_button_5_minutes)!!.isChecked = true
            3 -> view?.findViewById<RadioButton>(R.id.radio_button_10_minutes)!!.isChecked = true
            4 -> view?.findViewById<RadioButton>(R.id.radio_button_30_minutes)!!.isChecked = true
            5 -> view?.findViewById<RadioButton>(R.id.radio_button_when_phone_restarts)!!.isChecked = true
        }
        history.d(fragmentTag, "toggleRadioButton $radioButtonId")
    }

    /**
     * The index becomes the activity result code, for example 2 for 5 minutes. If the fragment is
     * detached, nothing happens.
     */
    fun finishForResult(radioButtonId: Int) {
        activity?.let {
            it.setResult(radioButtonId)
            it.finish()
        }
    }
}
