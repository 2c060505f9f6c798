/*
 * A plain LinearLayout subclass with the XML-inflation constructor; it adds no behavior of its
 * own.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BackupBottomBar extends LinearLayout {
    public BackupBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
