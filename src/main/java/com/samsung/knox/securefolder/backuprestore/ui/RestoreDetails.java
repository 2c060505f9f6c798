/*
 * Hosts a device-picker list inside a preference fragment. The outer RestoreDetails replaces the
 * activity's content with a base list layout and places a ListPreferenceFragment in its container,
 * keeping the same inner fragment across recreation through the saved bundle. The inner fragment
 * builds one preference per BackupDetails from MetaManager; each title is alias plus knox name,
 * tinted by whether its index equals the stored selected device index. Each key is the row's index
 * as text. A tap parses the key back, stores the index in MetaManager or marks the same device as
 * chosen again, and then pops the back stack.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.List;

public class RestoreDetails extends PreferenceFragment {
	public static String TAG = RestoreDetails.class.getSimpleName();
	private ListPreferenceFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the host activity's whole content view, so R.id.fragment must exist in
		// base_list_layout before the transaction below runs.
		getActivity().setContentView(R.layout.base_list_layout);

		// Reuses the inner fragment saved under restore_list_fragment; a new one is created on
		// first launch or when nothing was saved.
		if(savedInstanceState != null) {
			fragment =  (ListPreferenceFragment) getFragmentManager().getFragment(savedInstanceState, "restore_list_fragment");
		}
		if(fragment == null) {
			fragment = new ListPreferenceFragment();
		}

		FragmentManager fragManager = getFragmentManager();
		fragManager.beginTransaction().replace(R.id.fragment, fragment).commit();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the inner fragment under the same key that onCreate reads back.
		getFragmentManager().putFragment(outState, "restore_list_fragment", fragment);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Reports the home item as handled without doing anything else; every other item returns
		// false.
		return menuItem.getItemId() == android.R.id.home;
	}

	public static class ListPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

		public MetaManager mMetaManager = null;
		PreferenceScreen screen = null;
		/**
		 * Appended to an index to turn it into a key string, so 3 becomes "3".
		 */
		String empty = "";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			KnoxLog.f(RestoreDetails.TAG, "ListPreferenceFragment : onCreate");
			addPreferencesFromResource(R.xml.info_preference);
			// screen must be found here, before onCreateView adds the rows to it.
			screen = (PreferenceScreen) findPreference("detail_screen");
		}

		@Override
		public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
			KnoxLog.f(RestoreDetails.TAG, "ListPreferenceFragment : onCreateView");
			View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
			view.setBackground(getResources().getDrawable(R.drawable.dropdown_restore_details));
			view.setElevation(getResources().getDimension(R.dimen.restore_dropdown_list_elevation));
			mMetaManager = MetaManager.getInstance(view.getContext());
			// Rows are rebuilt from MetaManager's list every time the view is created.
			List<BackupDetails> metaList = mMetaManager.getBackupDetails();


			for (int i = 0; i < metaList.size(); i++) {
				BackupDetails backupDetails = metaList.get(i);
				Preference pref = new Preference(view.getContext());
				pref.setLayoutResource(R.layout.restore_details_layout);
				String knoxName = backupDetails.getKnoxName();
				if (knoxName.toLowerCase().contains("secure")) {
					knoxName = SFApplication.getAppContext().getString(R.string.container_name);
				}
				// Unlike the adapters, there is no space before the bracket, so alias "Phone" with
				// name "Work" gives "Phone(Work)".
				String deviceName  = backupDetails.getAlias() + "(" + knoxName + ")";

				// The colour span covers the full title length, from 0 to deviceName.length().
				if (i == mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext())) {
					SpannableString spannableString = new SpannableString(deviceName);
					spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.item_selected_dropdown)),0, deviceName.length(),0);
					pref.setTitle(spannableString);
				}else {
					SpannableString spannableString = new SpannableString(deviceName);
					spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.item_notselected_dropdown)),0, deviceName.length(),0);
					pref.setTitle(spannableString);
				}
				pref.setSummary(BNRUtils.getDate(backupDetails.getBackupTime()));

				pref.setKey(i+empty);
				pref.setOnPreferenceClickListener(this);
				screen.addPreference(pref);
			}
			return view;
		}

		@Override
		public void onResume() {
			super.onResume();
			// On every resume, starts the add-account flow if no account is found.
			if (CommonUtil.getSamsungAccount(getActivity()) == null) {
				KnoxLog.f(RestoreDetails.TAG, "Account is null");
				CommonUtil.addSamsungAccount(getActivity());
			}
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Relies on the keys set as i+empty in onCreateView; a key that is not numeric would
			// throw NumberFormatException.
			int index = Integer.parseInt(preference.getKey());
			// Picking the already-selected index leaves the stored index alone and only sets the
			// same-device flag; any other index is stored and the flag is cleared.
			if (mMetaManager.getSelectedDeviceIndex(SFApplication.getAppContext()) == index) {
				mMetaManager.setSameDeviceSelected(true);
			}
			else {
				mMetaManager.setSelectedIndex(SFApplication.getAppContext(), index);
				mMetaManager.setSameDeviceSelected(false);
				KnoxLog.f(RestoreDetails.TAG, "preference.getKey() :  " + preference.getKey());
			}
			// Any choice closes this list by returning to the previous back stack entry.
			getFragmentManager().popBackStack();
			return true;
		}

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			getView();
		}

		@Override
		public void onDestroy() {

			// Only logs the back stack count before the fragment is destroyed.
			int count = getFragmentManager().getBackStackEntryCount();
			KnoxLog.f(RestoreDetails.TAG, "onDestory Count :" + count);
			super.onDestroy();
		}
	}
}
