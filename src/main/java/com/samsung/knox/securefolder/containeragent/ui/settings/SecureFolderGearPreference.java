/*
 * A Preference whose widget frame is rebuilt on each bind. A borderless gear ImageButton is added
 * only while a listener is set, and the frame is hidden otherwise. Setting the listener calls
 * notifyChanged so the row rebinds and the button appears or disappears.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * A settings row with a gear button at its end, shown while a gear click listener is set; the
 * button opens the chosen item's own settings.
 */
public class SecureFolderGearPreference extends Preference {

    public interface OnGearClickListener {
        void onGearClick(View button);
    }

    private OnGearClickListener mOnGearClickListener;

    public SecureFolderGearPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGearClickListener(OnGearClickListener listener) {
        mOnGearClickListener = listener;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        // A layout whose widget_frame is missing or not a ViewGroup gets no gear, and the frame is
        // left as it is.
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        // Clearing first stops repeated binds of a recycled row from stacking up gear buttons.
        widgetFrame.removeAllViews();
        if (mOnGearClickListener != null) {
            ImageButton gear = new ImageButton(getContext());
            gear.setImageResource(android.R.drawable.ic_menu_manage);
            gear.setBackground(null);
            // The listener receives the clicked gear button itself.
            gear.setOnClickListener(mOnGearClickListener::onGearClick);
            widgetFrame.addView(gear);
        }
        widgetFrame.setVisibility(mOnGearClickListener != null ? View.VISIBLE : View.GONE);
    }
}
