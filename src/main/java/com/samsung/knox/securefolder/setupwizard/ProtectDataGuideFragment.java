/*
 * Shows the first setup guide page and picks its layout and background by VersionCompat.SEP_90.
 * With that flag set, onViewCreated loads a Lottie animation into guide_activity_bg_1 and starts
 * it. LottieAnimatorUpdateListener then pauses the animation once its progress reaches
 * LOTTIE_PROGRESS. setMenuVisibility replays the animation from progress 0 when the page becomes
 * visible and nothing is running, so each visit plays up to the same hold point. On tablets the
 * body text is swapped for a tablet string.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.VersionCompat;

public class ProtectDataGuideFragment extends Fragment{
    private static final String TAG = "ProtectDataGuideFrag";

    TextView mGuideText;
    TextView mGuideTitleText;
    ImageView mBG;
    RelativeLayout mWelcome_02;
    LottieAnimationView animationView;

    /**
     * One listener serves both start paths; its flag arms a single pause per run.
     */
    private LottieAnimatorUpdateListener mAnimUpdateListener = new LottieAnimatorUpdateListener();
    /**
     * Animation progress, as a fraction from 0 to 1, at which playback is held.
     */
    private static final float LOTTIE_PROGRESS = 0.35f;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Log.d(TAG, "onViewCreated");

        mGuideTitleText = v.findViewById(R.id.activitiy_welcome_01_title);
        mGuideText = v.findViewById(R.id.protect_guide_text);
        if(CommonUtils.isTablet()){
            mGuideText.setText(R.string.guide_1st_body_tablet);
        }

        mWelcome_02 = v.findViewById(R.id.activity_welcome_01_2);

        // The id guide_activity_bg_1 holds an animation view in the layout chosen by onCreateView
        // under this flag, and an image view otherwise.
        if(VersionCompat.SEP_90){
            animationView= v.findViewById(R.id.guide_activity_bg_1);
            animationView.setAnimation("help_secure_folder.json");
            animationView.addAnimatorUpdateListener(mAnimUpdateListener);
            // The animation is rewound before the listener is armed, so the pause check runs
            // against this run's progress and not a leftover position at or past the hold point.
            animationView.setProgress(0);
            mAnimUpdateListener.setAnimatorUpdateListener(true);
            animationView.playAnimation();
        } else {
            mBG = v.findViewById(R.id.guide_activity_bg_1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // The same flag chooses the layout, and each layout must provide the ids looked up in
        // onViewCreated.
        return VersionCompat.SEP_90? inflater.inflate(R.layout.protected_data, container, false):
                inflater.inflate(R.layout.folder_b2c_help1, container, false);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            Log.d(TAG, "setMenuVisibility : true");
            if(VersionCompat.SEP_90) {
                // The view is null if visibility is reported before onViewCreated has run.
                if(animationView != null){
                    // An animation paused at the hold point is not animating, so each new visit
                    // rewinds and replays it up to that point.
                    if(!animationView.isAnimating()){
                        Log.d(TAG, "animation is started");
                        animationView.setProgress(0);
                        mAnimUpdateListener.setAnimatorUpdateListener(true);
                        animationView.playAnimation();
                    }
                }else{
                    Log.d(TAG, "animation is not started");
                }
            }
        }
        // The superclass is called whether the page is showing or hidden.
        super.setMenuVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title view is read here, relying on onViewCreated having run before onResume.
        Log.d(TAG,"onResume() Line count : "+mGuideTitleText.getLineCount());
    }

    class LottieAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean mListenerOn = false;
        private boolean mFaster = false;

        public void setAnimatorSpeed(boolean faster){
            this.mFaster = faster;
        }

        public void setAnimatorUpdateListener(boolean on){
            Log.d(TAG, "setAnimatorUpdateListener : " + on);
            this.mListenerOn = on;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // The flag is cleared first, so the update caused by setProgress below cannot pause
            // again; for example, a frame at 0.36 is moved back to 0.35 and stopped there.
            if(mListenerOn && animationView.getProgress() >= LOTTIE_PROGRESS){
                mListenerOn = false;
                // Hold the animation at the fixed progress point
                animationView.setProgress(LOTTIE_PROGRESS);
                animationView.pauseAnimation();
            }
        }
    }

}
