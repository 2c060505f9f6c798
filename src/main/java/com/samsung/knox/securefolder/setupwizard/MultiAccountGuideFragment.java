/*
 * Shows one guide page whose layout and illustration depend on VersionCompat.SEP_90. When it is
 * true, a layout with a Lottie view is inflated and the help animation is loaded into it;
 * otherwise a layout with a static image is used. Playback starts from 0.35 progress when
 * setMenuVisibility(true) is called.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.VersionCompat;

public class MultiAccountGuideFragment extends Fragment {

    private static final String TAG = "MultiAccountGuideFrag";
    private static final float LOTTIE_PROGRESS = 0.35f;
    ImageView mBG;
    TextView mGuideText;
    TextView mGuideTitle;
    LottieAnimationView animationView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // The same ID is cast to a Lottie view or an ImageView according to the flag, matching the
        // layout chosen in onCreateView.
        mGuideTitle = (TextView) view.findViewById(R.id.activitiy_welcome_03_title);
        mGuideText = (TextView) view.findViewById(R.id.guide_text);
        if (VersionCompat.SEP_90) {
            animationView = (LottieAnimationView) view.findViewById(R.id.guide_activity_bg_3);
            animationView.setAnimation("help_secure_folder.json");
        } else {
            mBG = (ImageView) view.findViewById(R.id.guide_activity_bg_3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // This choice must agree with the cast in onViewCreated, or the lookup of
        // guide_activity_bg_3 gets the wrong view type.
        return VersionCompat.SEP_90 ? inflater.inflate(R.layout.secure_copies, container, false) : inflater.inflate(R.layout.folder_b2c_help3, container, false);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        if (visible) {
            Log.d(TAG, "setMenuVisibility : true");
            if (VersionCompat.SEP_90) {
                // animationView stays null if this runs before onViewCreated. In that case
                // playback is skipped for this visibility change.
                if (animationView != null) {
                    Log.d(TAG, "animation is started");
                    // Starts at 0.35 and skips the opening part of the animation.
                    animationView.setProgress(LOTTIE_PROGRESS);
                    animationView.playAnimation();
                } else {
                    Log.d(TAG, "animation is not started");
                }
            }
        }
        super.setMenuVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mGuideTitle is assigned in onViewCreated, which runs before onResume.
        Log.d(TAG, "onResume() Line count : " + mGuideTitle.getLineCount());
    }
}
