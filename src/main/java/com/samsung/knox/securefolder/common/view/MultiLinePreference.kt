/*
 * A preference category whose title view is set, on every bind, to wrap over several lines and to
 * use the MultiLinePreferenceText style.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.common.R

class MultiLinePreference : PreferenceCategory {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun onBindViewHolder(viewHolder: PreferenceViewHolder) {
        super.onBindViewHolder(viewHolder)
        // This runs after the base binding so these title settings are applied last; the cast
        // throws if the bound layout has no view with the platform title id.
        val title: TextView = viewHolder.findViewById(android.R.id.title) as TextView
        title.isSingleLine = false
        title.setTextAppearance(R.style.MultiLinePreferenceText)
    }
}
