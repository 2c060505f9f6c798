/*
 * A preference row with an optional second tap target, a settings button beside the main row.
 * setOnSettingClickListener calls notifyChanged so the row is rebound. Binding shows the button,
 * divider and widget frame only while a listener is set, and button clicks are routed through
 * onClick to that listener.
 */
package com.samsung.knox.securefolder.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.samsung.knox.securefolder.R

class GearPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs), View.OnClickListener {

    /**
     * Assigning this property directly skips notifyChanged, so a row already on screen keeps its
     * old button state until it is next bound.
     */
    var settingClickListener: OnSettingButtonClickListener? = null

    init {
        init()
    }

    private fun init() {
        layoutResource = R.layout.preference_two_target
        widgetLayoutResource = R.layout.preference_widget_settings
    }

    fun setOnSettingClickListener(listener: OnSettingButtonClickListener?) {
        this.settingClickListener = listener
        notifyChanged()
    }

    override fun onClick(view: View) {
        // Clicks from any other view id are ignored.
        when (view.id) {
            R.id.settings_button -> settingClickListener?.onSettingButtonClick(this)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val gearButton = holder.findViewById(R.id.settings_button)
        if (settingClickListener != null) {
            gearButton.visibility = View.VISIBLE
            // The preference itself is the click handler, so onClick forwards the tap with this
            // preference as the argument.
            gearButton.setOnClickListener(this)
        } else {
            gearButton.visibility = View.GONE
            gearButton.setOnClickListener(null)
        }
        // The divider and widget frame lookups are null-safe, so a layout without them is simply
        // skipped.
        holder.findViewById(R.id.two_target_divider)?.apply {
            visibility = if (shouldHideSecondTarget()) View.GONE else View.VISIBLE
        }
        holder.findViewById(android.R.id.widget_frame)?.apply {
            visibility = if (shouldHideSecondTarget()) View.GONE else View.VISIBLE
        }
    }

    private fun shouldHideSecondTarget(): Boolean {
        return settingClickListener == null
    }
}
