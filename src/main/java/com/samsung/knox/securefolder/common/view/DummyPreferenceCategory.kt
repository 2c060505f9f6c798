/*
 * Empty preference category used as a sized spacer: its row height is set to a bottom padding
 * value. That value is kept and reapplied each time the row is bound, because the view may not
 * exist yet when the padding arrives.
 */
package com.samsung.knox.securefolder.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.samsung.knox.securefolder.common.R

class DummyPreferenceCategory : PreferenceCategory {

    private var itemView: View? = null
    private var bottomPadding = 0

    fun updateSystemBarPadding(bottom: Int) {
        bottomPadding = bottom

        // Before the first bind there is no view, so only the stored value changes.
        itemView?.let { view ->
            val layoutParam = view.layoutParams
            layoutParam.height = bottom
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        itemView = holder.itemView
        updateSystemBarPadding(bottomPadding)
    }

    /**
     * Only this constructor applies the spacer layout and the key "empty", which
     * FloatingAppBarFragmentActivity looks up; the XML constructors keep whatever the attributes
     * set.
     */
    constructor(context: Context) : super(context) {
        layoutResource = R.layout.dummy_preference_category
        key = "empty"
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
