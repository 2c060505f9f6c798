/*
 * A Preference that inflates its own layout and, on every bind, copies the text held in
 * secondSummary into the view with id second_summary. Setting the text calls notifyChanged so the
 * row is bound again and shows it.
 */
package com.samsung.knox.settings.common.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.settings.common.R

class SecondSummaryPreference : Preference {

    private var secondSummary: String = ""

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The unchecked cast throws if the layout set in init lacks this id or the view is not a
        // TextView.
        holder.findViewById(R.id.second_summary).let {
            (it as TextView).text = secondSummary
        }
    }

    fun setSecondSummary(secondSummary: String) {
        this.secondSummary = secondSummary
        notifyChanged()
    }

    private fun init() {
        layoutResource = R.layout.second_summary_preference
    }
}
