/*
 * Hosts the general management settings screen: after base setup, onCreate replaces the activity's
 * content view with a new KnoxSettingsGeneralManagement fragment and commits the transaction.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.os.Bundle;

import com.samsung.knox.securefolder.common.util.KnoxLog;

public class KnoxSettingsGeneralManagementActivity extends KnoxSettingsBasePreferenceActivity {

	private static final String TAG = "ContainerAgent2";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KnoxLog.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(
				android.R.id.content, new KnoxSettingsGeneralManagement()).commit();
	}
}
