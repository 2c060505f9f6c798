/*
 * Wraps a Spinner in a preference row so a device can be chosen from a settings screen. Devices go
 * into one adapter that lasts across rebinds. Each bind finds the spinner, gives it that adapter
 * if it has none yet, and reattaches the stored selection listener. A click on the overlay layer
 * is forwarded to the spinner to open its list.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerPreference extends Preference {

    private Context mContext;
    private Spinner mSpinner;
    private CustomSpinnerAdapter mAdapter;
    private AdapterView.OnItemSelectedListener mListener;

    public CustomSpinnerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayoutResource(R.layout.device_info_preference_layout);
        mContext = context;
    }

    /**
     * The first call hands a copy of the list to the adapter. Later calls refill it with a shallow
     * copy, which requires an ArrayList or the cast throws. Either way the highlight resets to the
     * first row.
     */
    public void setDevices(List<BackedupDevice> backupedDevices) {
        if (mAdapter == null) {
            mAdapter = new CustomSpinnerAdapter(mContext, R.layout.spinnerview, new ArrayList<>(backupedDevices));
        } else {
            mAdapter.clear();
            mAdapter.addAll((ArrayList<BackedupDevice>) ((ArrayList<BackedupDevice>)backupedDevices).clone());
        }
        mAdapter.setSelectedDevicePos(0);
    }

    /**
     * Requires setDevices to have run first, since the adapter is created there.
     */
    public void setSelectedDevicePos(int selectedDevicePos) {
        mAdapter.setSelectedDevicePos(selectedDevicePos);
    }

    /**
     * Takes effect at the next bind, when it is handed to the spinner.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        mSpinner = (Spinner) viewHolder.findViewById(R.id.spinner);
        FrameLayout overlaylayout = (FrameLayout) viewHolder.findViewById(R.id.spinner_overlaylayout);
        // The overlay's clicks are passed to the spinner with performClick, which opens its
        // dropdown.
        overlaylayout.setOnClickListener(view -> mSpinner.performClick());

        // The adapter is set only once per spinner view; later device updates change the adapter's
        // contents in place instead of swapping it.
        if (mSpinner.getAdapter() == null) {
            mSpinner.setAdapter(mAdapter);
        }

        mSpinner.setOnItemSelectedListener(mListener);
    }
}
