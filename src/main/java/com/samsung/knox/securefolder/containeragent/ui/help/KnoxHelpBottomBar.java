/*
 * A LinearLayout subclass that adds no behaviour; its only constructor is the one the layout
 * inflater calls, and it passes the XML attributes straight to LinearLayout.
 */
package com.samsung.knox.securefolder.containeragent.ui.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KnoxHelpBottomBar extends LinearLayout {

    public KnoxHelpBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
