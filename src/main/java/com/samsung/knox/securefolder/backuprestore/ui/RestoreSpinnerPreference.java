/*
 * Shows a Spinner of BackupDetails inside a preference row, with a FrameLayout over it that
 * receives taps. setData builds a RestoreDetailListAdapter and stores the selection and click
 * listeners. onBindViewHolder then attaches them to the bound views, so setData must run before
 * binding for them to take effect. A tap on the preference row itself is forwarded as a silent
 * click on the overlay.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;

import java.util.List;
import java.util.Random;

public class RestoreSpinnerPreference extends Preference {
	private View.OnClickListener clickListner;

	FrameLayout frameLayoutSpinner;
	private AdapterView.OnItemSelectedListener listener;
	private RestoreDetailListAdapter mAdapter;
	Boolean playSoundEffect = false;
	Spinner titleSpinner;


	public RestoreSpinnerPreference(Context context) {
		super(context);
		setLayoutResource(R.layout.spinner_preference);
	}

	public RestoreSpinnerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.spinner_preference);
	}

	public void setData(List<BackupDetails> list, AdapterView.OnItemSelectedListener onItemSelectedListener, View.OnClickListener onClickListener) {
		// A null list returns early and keeps any earlier adapter and listeners.
		if (list == null) {
			return;
		}
		mAdapter = new RestoreDetailListAdapter(list, getContext());
		listener = onItemSelectedListener;
		clickListner = onClickListener;
	}

	/**
	 * Callers use this adapter's setSelected to choose which item the closed spinner shows.
	 */
	public RestoreDetailListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		titleSpinner = (Spinner) holder.findViewById(R.id.spinner);
		frameLayoutSpinner = (FrameLayout) holder.findViewById(R.id.spinner_overlaylayout);
		Random random = new Random();
		// Gives the spinner a random id from 0 to 99999 on each bind, replacing the layout id it
		// was just found by.
		int randomInt = random.nextInt(100000);
		titleSpinner.setId(randomInt);
		titleSpinner.setOnItemSelectedListener(listener);
		frameLayoutSpinner.setOnClickListener(clickListner);
		titleSpinner.setFocusable(false);
		titleSpinner.setAdapter(mAdapter);
		// playSoundEffect starts false, so the overlay plays no click sound.
		frameLayoutSpinner.setSoundEffectsEnabled(playSoundEffect);
		setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Sound is turned off on both views before the overlay click, so the forwarded tap
				// is silent; returning false reports the click as not handled here.
				frameLayoutSpinner.setSoundEffectsEnabled(false);
				titleSpinner.setSoundEffectsEnabled(false);
				frameLayoutSpinner.performClick();
				return false;
			}
		});
	}
}
