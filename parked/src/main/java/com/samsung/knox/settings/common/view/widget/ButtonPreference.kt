package com.samsung.knox.settings.common.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.samsung.knox.settings.common.R

/**
 * Row with a separate settings button; the button, the divider and the widget frame are always
 * shown or hidden together.
 */
class ButtonPreference : Preference {
    /**
     * Until a listener is set, a click on the settings button only logs a warning.
     */
    private var settingClickListener: View.OnClickListener = DummyOnSettingButtonClickListener()
    private var isSettingButtonVisible: Boolean = true

    constructor(context: Context) : super(context, null) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    @SuppressLint("RestrictedApi")
    private fun init() {
        // Both layouts must be set before the view is inflated, so they are set from every
        // constructor.
        layoutResource = R.layout.preference_two_target
        widgetLayoutResource = R.layout.preference_widget_settings
    }

    private fun getVisibilityWithIsSettingButtonVisible(): Int {
        // GONE rather than INVISIBLE, so the hidden button area takes no space in the row.
        return if (isSettingButtonVisible) View.VISIBLE else View.GONE
    }

    private fun setVisibilityWithSettingButtonVisible(v: View?) {
        v?.visibility = getVisibilityWithIsSettingButtonVisible()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        //Setting Button Visibility
        holder.findViewById(R.id.settings_button)
            .let {
                setVisibilityWithSettingButtonVisible(it)
                // Attached on every bind because setOnSettingClickListener does not call
                // notifyChanged; a new listener takes effect at the next bind.
                it.setOnClickListener(settingClickListener)
            }

        //Apply the same visibility to the divider and the widget area
        setVisibilityWithSettingButtonVisible(holder.findViewById(R.id.two_target_divider))
        setVisibilityWithSettingButtonVisible(holder.findViewById(android.R.id.widget_frame))
    }

    /**
     * Sets the listener that is invoked when the setting button is clicked.
     */
    fun setOnSettingClickListener(listener: View.OnClickListener) {
        this.settingClickListener = listener
    }

    /**
     * Set whether the setting button will be visible. Calls {@link Preference #notifyChanged()} so the bound view is
     * updated.
     */
    fun setSettingButtonVisible(isSettingButtonVisible: Boolean) {
        this.isSettingButtonVisible = isSettingButtonVisible
        notifyChanged()
    }
}
