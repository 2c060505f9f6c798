/*
 * A LinearLayout subclass with only the two-argument constructor, which lets it be inflated from
 * XML.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KnoxSettingsBottomBar extends LinearLayout {

    public KnoxSettingsBottomBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

}
