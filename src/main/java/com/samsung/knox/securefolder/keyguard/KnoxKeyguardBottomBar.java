/*
 * LinearLayout built from XML attributes. Its background is cleared after the superclass
 * constructor, overriding any background set in XML.
 */
package com.samsung.knox.securefolder.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KnoxKeyguardBottomBar extends LinearLayout {
    public KnoxKeyguardBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }
}
