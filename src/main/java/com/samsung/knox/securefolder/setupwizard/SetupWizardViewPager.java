package com.samsung.knox.securefolder.setupwizard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The setup wizard's guide pager, driven by PagerManager.
 */
public class SetupWizardViewPager extends ViewPager {

    public SetupWizardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
