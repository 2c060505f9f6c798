package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * The restore screen's description row (what a restore does and the free storage): text only.
 */
public class RestoreSummaryPreference extends Preference {

    public RestoreSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }
}
