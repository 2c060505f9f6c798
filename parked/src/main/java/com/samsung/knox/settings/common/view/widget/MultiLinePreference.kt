/*
 * Shows a preference category drawn with its own multiline layout, which is set once during
 * construction so every instance uses it.
 */
package com.samsung.knox.settings.common.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import com.samsung.knox.settings.common.R

class MultiLinePreference(context: Context, attrs: AttributeSet) : PreferenceCategory(context, attrs) {

    private fun init() {
        layoutResource = R.layout.multiline_preference
    }

    init {
        init()
    }
}
