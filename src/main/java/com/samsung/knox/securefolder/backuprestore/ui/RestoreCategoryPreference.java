/*
 * Shows one restore category as a preference row with a checkbox, keeps its own isChecked flag and
 * reports every change to a UIPreferenceClickListener together with the category string. The bound
 * holder is stored so that a click, or setPreferenceCategoryCheckBox, can reach the checkbox
 * later; both rely on onBindViewHolder having run.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.widget.CheckBox;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;

public class RestoreCategoryPreference extends Preference {

	PreferenceViewHolder mHolder;

	boolean isChecked = false;
	String category;
	UIPreferenceClickListener listener;



	public RestoreCategoryPreference(Context context, String category, UIPreferenceClickListener listener, boolean isChecked) {
		super(context, null);
		setLayoutResource(R.layout.restore_category_preference_layout);
		this.category = category;
		this.listener = listener;
		this.isChecked = isChecked;
	}



	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		this.mHolder = holder;

		CheckBox checkbox = (CheckBox) holder.findViewById(android.R.id.checkbox);
		checkbox.setChecked(isChecked);
	}


	@Override
	protected void onClick() {
		// mHolder is set only in onBindViewHolder. performClick toggles the checkbox, isChecked is
		// flipped to match, and the listener gets the checkbox's new state.
		CheckBox checkbox = (CheckBox) mHolder.findViewById(android.R.id.checkbox);
		checkbox.performClick();

		isChecked =! isChecked;

		listener.onPreferenceClick(category, checkbox.isChecked());
	}
	
	public void setPreferenceCategoryCheckBox(String category, boolean isChecked) {
		// With no bound holder or no listener, the call does nothing and isChecked stays
		// unchanged.
		if (mHolder != null && listener != null) {
			this.isChecked = isChecked;
			CheckBox checkbox = (CheckBox) mHolder.findViewById(android.R.id.checkbox);
			checkbox.setChecked(isChecked);
			listener.onPreferenceClick(category, isChecked);
		}
	}
}
