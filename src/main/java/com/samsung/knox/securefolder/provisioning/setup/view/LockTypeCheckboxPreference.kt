/*
 * A Preference with its own layout that shows a check icon when checked and hides the icon
 * otherwise. The checked flag lives in the preference. onBindViewHolder caches the icon view from
 * the bound holder and applies the flag. setChecked updates the icon and asks for a rebind only
 * when the value actually changes.
 */
package com.samsung.knox.securefolder.provisioning.setup.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.provisioning.R

class LockTypeCheckboxPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr, 0) {
    private var isChecked = false
    private var checkIcon: ImageView? = null

    init {
        layoutResource = R.layout.lock_type_checkbox_preference_layout
    }

    override fun onAttached() {
        super.onAttached()
        // Requests a rebind once attached, so the icon reflects the current flag.
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        checkIcon = holder.findViewById(R.id.check_icon) as? ImageView
        updateCheckIconVisibility()

        holder.itemView.tag = this
    }

    /**
     * Sets whether this preference is checked.
     */
    fun setChecked(checked: Boolean) {
        if (isChecked != checked) {
            isChecked = checked
            updateCheckIconVisibility()
            notifyChanged()
        }
    }

    private fun updateCheckIconVisibility() {
        checkIcon?.apply {
            visibility = if (isChecked) View.VISIBLE else View.GONE
            // Applies the visibility again on a later pass of the view's message queue, and skips
            // this if the icon has no parent by then.
            post {
                if (parent != null) {
                    visibility = if (isChecked) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
