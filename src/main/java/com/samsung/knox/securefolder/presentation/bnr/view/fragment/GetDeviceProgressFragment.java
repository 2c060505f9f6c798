/*
 * Shows either a progress view or a no-devices layout inside one inflated view, chosen by a string
 * state that callers may set at any time. setState stores the state and applies it only once the
 * view exists, so a state set before onCreateView takes effect when the view is built. On view
 * creation a path-line animation is loaded from a raw SVG and started through a simulated click.
 * The inner listener supplies its per-path timing.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alleno.path_animation.PathAnimatorListener;
import com.alleno.path_animation.PathLineAnimationView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class GetDeviceProgressFragment extends Fragment {
    /**
     * STATE_PROGRESS is matched case-sensitively and STATE_NO_DEVICES case-insensitively in
     * setConfiguration; any other string leaves both layouts as they are.
     */
    public static String STATE_PROGRESS = "progress_state";
    public static String STATE_NO_DEVICES = "no_device_state";
    private View mRootView;
    /**
     * Created in onCreate so it already exists when onCreateView hands it to the animation view.
     */
    private NoItemAnimatiorListener noItemAnimatiorListener;
    private PathLineAnimationView pathLineAnimationView;
    private View text;
    /**
     * Defaults to progress, so a fragment whose setState is never called shows the progress view.
     */
    private String mCurrentState = STATE_PROGRESS;

    /**
     * Can be called before the view exists: setConfiguration then returns early on a null root,
     * and onCreateView applies the stored state later.
     */
    public void setState(String state){
        mCurrentState = state;
        setConfiguration();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noItemAnimatiorListener = new NoItemAnimatiorListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.get_devices_progress_layout, container, false);

        pathLineAnimationView = mRootView.findViewById(R.id.no_item_animation);
        // Each click on the animation replays the intro; performClick below goes through this same
        // listener to run it once on creation.
        pathLineAnimationView.setOnClickListener((v) -> showInitAnimation());
        pathLineAnimationView.setOnPathAnimatorListener(noItemAnimatiorListener);
        try {
            pathLineAnimationView.setSVG(R.raw.icloud);
        } catch (IllegalArgumentException e) {
            // the animation is skipped if the SVG can't be loaded
        }
        pathLineAnimationView.performClick();
        // Applies whichever state was stored before the view existed.
        setConfiguration();

        return mRootView;
    }

    /**
     * Shows exactly one of the two layouts for the current state; for example STATE_NO_DEVICES
     * makes no_items_layout VISIBLE and sets the progress view to GONE so it takes no space.
     */
    private void setConfiguration() {
        if (mRootView == null) {
            return;
        }

        if(mCurrentState.equals(STATE_PROGRESS)) {
            mRootView.findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.no_items_layout).setVisibility(View.GONE);
        }
        else if (mCurrentState.equalsIgnoreCase(STATE_NO_DEVICES)) {
            mRootView.findViewById(R.id.no_items_layout).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.knox_restore_fragment_progress).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the path drawing and, in parallel, moves text to translationY 0 over 500 ms and fades
     * it to alpha 1 over 333 ms; ofFloat with a single value animates from the property's current
     * value to that target.
     */
    private void showInitAnimation() {
        pathLineAnimationView.start();

        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(text, "translationY", 0f);
        translationAnim.setDuration(500);
        translationAnim.setInterpolator(ViInterpolator.getInterploator(35));

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(text, "alpha",  1f);
        alphaAnim.setDuration(333);
        alphaAnim.setInterpolator(ViInterpolator.getInterploator(30));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, translationAnim);
        animatorSet.start();
    }


    /**
     * Supplies per-path animation settings by index from parallel arrays of six entries, so
     * indexes 0 to 5 are valid and a higher index throws ArrayIndexOutOfBoundsException. For
     * example index 4 runs for 300 ms after a 350 ms delay, with direction -1 and ViInterpolator
     * 33.
     */
    public class NoItemAnimatiorListener implements PathAnimatorListener {
        private int mDuration[] = new int[]{333, 200, 200, 200, 300, 200};
        private int mDelay[] = new int[]{0, 150, 200, 250, 350, 400};
        /**
         * Only the first path uses direction 1; the other five use -1.
         */
        private int mDirection[] = new int[]{1, -1, -1, -1, -1, -1};
        private TimeInterpolator mInterpolator[] = new TimeInterpolator[]{
                ViInterpolator.getInterploator(24), ViInterpolator.getInterploator(24),
                ViInterpolator.getInterploator(24), ViInterpolator.getInterploator(24),
                ViInterpolator.getInterploator(33), ViInterpolator.getInterploator(33)};

        @Override
        public int getStartPoint(int index) {
            // Every path starts at point 0 and, below, repeats zero times with repeat mode 0.
            return 0;
        }

        @Override
        public TimeInterpolator getInterpolator(int index) {
            return mInterpolator[index];
        }

        @Override
        public long getDuration(int index) {
            return mDuration[index];
        }

        @Override
        public long getDelay(int index) {
            return mDelay[index];
        }

        @Override
        public int getDirection(int index) {
            return mDirection[index];
        }

        @Override
        public int getRepeatCount(int index) {
            return 0;
        }

        @Override
        public int getRepeatMode(int index) {
            return 0;
        }
    }
}
