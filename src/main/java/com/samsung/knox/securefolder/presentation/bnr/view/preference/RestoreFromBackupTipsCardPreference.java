package com.samsung.knox.securefolder.presentation.bnr.view.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;

/**
 * Shows a tip card as the preference's widget. When its got-it button is tapped, the card asks the
 * registered callback to remove it, so setCallback must be called before the button can be tapped.
 */
public class RestoreFromBackupTipsCardPreference extends Preference {
    private Callback callback;

    public RestoreFromBackupTipsCardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWidgetLayoutResource(R.layout.bnr_tip_card_layout);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        viewHolder.findViewById(R.id.got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the field at tap time, so a callback set after binding is
                // still the one used.
                callback.removeTipsCardPreference();
            }
        });
    }

    public interface Callback {
        void removeTipsCardPreference();
    }
}
