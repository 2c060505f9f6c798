/*
 * Preference category whose title can wrap across lines. Each time a row is bound, the standard
 * title TextView leaves single-line mode and gets the MultiLinePreferenceText appearance. The
 * constructors only forward to the base category.
 */
package com.samsung.knox.securefolder.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.common.R

class MultiLinePreference : PreferenceCategory {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    override fun onBindViewHolder(view: PreferenceViewHolder) {
        // Runs first so the base class has bound the title before its line mode and style are
        // changed.
        super.onBindViewHolder(view)
        val title = view.findViewById(android.R.id.title) as TextView
        title.isSingleLine = false
        title.setTextAppearance(R.style.MultiLinePreferenceText)
    }
}
