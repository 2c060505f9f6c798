/*
 * Base preference fragment for the settings screens. It has an empty onCreatePreferences, so
 * subclasses add their own preferences. It re-measures the activity's content frame on create and
 * on every configuration change. It also marks the activity's list view as not important for
 * accessibility.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.preference.PreferenceFragment;

import com.samsung.knox.securefolder.common.util.CommonUtils;

public class KnoxSettingsBasePreferenceFragmentV14 extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is measured from the activity, which is already attached when onCreate runs.
        CommonUtils.measureContentFrame(getActivity());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        CommonUtils.measureContentFrame(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The search runs over the activity's views, not the view just created. If no view has
        // that id, nothing changes.
        ListView listView = (ListView) getActivity().findViewById(android.R.id.list);
        if (listView != null) {
            listView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        return view;
    }
}
