/*
 * On tablets, places the preference list between a left and a right blank area and shows those
 * blanks only in landscape. onCreateView builds the wrapper once per view creation. onResume and
 * onConfigurationChanged look the blanks up again in the activity and set their visibility, so the
 * wrapper must already be attached when they run.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

public class KnoxSettingsBasePreferenceFragment extends PreferenceFragment {

    private Context mContext;
    private View leftBlank, rightBlank;

    /**
     * Runs after each configuration change this fragment is told about, such as a rotation, so the
     * blanks follow the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(CommonUtils.isTablet()) {
            setVisibilityOfBlanks();
        }
    }

    /**
     * Covers an orientation change that happened while the fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(CommonUtils.isTablet()) {
            setVisibilityOfBlanks();
        }
    }

    /**
     * The blanks are found again on each call rather than kept from onCreateView, so the views are
     * the ones now in the activity. Any orientation other than landscape, including an undefined
     * one, hides them with GONE. A missing view is skipped.
     */
    private void setVisibilityOfBlanks(){
        leftBlank = getActivity().findViewById(R.id.left_blank_layout);
        rightBlank = getActivity().findViewById(R.id.right_blank_layout);
        int visibility = View.VISIBLE;
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            visibility = View.GONE;
        }

        if (leftBlank != null) {
            leftBlank.setVisibility(visibility);
        }
        if (rightBlank != null) {
            rightBlank.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle){
        mContext = getActivity();
        View contentlayout =  super.onCreateView(inflater, viewGroup, bundle);
        // Looked up in contentlayout, which is not yet attached to the activity; a missing list
        // is skipped.
        ListView lv = (ListView) contentlayout.findViewById(android.R.id.list);
        if (lv != null) {
            // NO excludes only the list view itself; its rows can still be reported to
            // accessibility services.
            lv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // On tablets, wrap the content between the left and right blank areas
        if(CommonUtils.isTablet() && contentlayout.getId() != R.id.knox_settings_with_blank){
            // The id check skips wrapping when the content already is the blank layout, so the
            // wrapper is never nested inside itself. Inflating with a null root means the wrapper
            // gets its layout params from the container it is later added to.
            RelativeLayout relativelayout = (RelativeLayout) inflater.inflate(R.layout.knox_settings_with_blank, null);
            if(relativelayout != null) {
                RelativeLayout.LayoutParams contentlayoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // With RIGHT_OF and LEFT_OF, MATCH_PARENT fills only the space between the two
                // blanks, not the full width.
                contentlayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_blank_layout);

                contentlayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_blank_layout);
                relativelayout.addView(contentlayout, contentlayoutParams);
                // The wrapper is returned, so the framework attaches it in place of the bare list
                // content.
                contentlayout = relativelayout;
            }
        }
        return contentlayout;
    }

}
