/*
 * A LinearLayout subclass with only the attribute constructor, so layouts can inflate it.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SetupWizardBottomBar extends LinearLayout {

    public SetupWizardBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
