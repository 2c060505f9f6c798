/*
 * Adds nothing to TextView. It builds one from context and attributes, with default style
 * attribute 0.
 */
package com.samsung.knox.securefolder.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class MaxLargeSizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : TextView(context, attrs, 0)
