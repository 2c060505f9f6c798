package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * The settings card that tells of an available Secure Folder update; the settings screen adds it
 * while an update is available and removes it otherwise.
 */
public class SFUpdateCardPreference extends Preference {

    public SFUpdateCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
