/*
 * Shows a proximity guide over the keyguard: a text bubble with an optional side arrow, kept
 * moving for as long as the host asks for it. updateGuidePopup is the entry point. Showing cancels
 * any pending hide, makes the view visible and calls setBiometricGuideText, which lays the bubble
 * out for the display rotation and starts playMoveAnimation. That slide-and-fade ends by starting
 * playArrowAnimation, which reposts itself every second while mIsShowing stays true. Hiding posts
 * mHidePopupRunnable two seconds later, which clears the text and arrows, snaps the bubble back
 * through dismissAnimation and reset, and tells the host.
 */
package com.samsung.knox.securefolder.keyguard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

public class KeyguardProximityGuidePopup extends RelativeLayout {

    private static final String TAG = "KnoxKeyguardProximityPopup";
    private Context mContext = null;
    /**
     * True from the start of the slide-in until reset clears it, so playMoveAnimation runs only
     * once per show-dismiss cycle even when updateGuidePopup(true) is called repeatedly.
     */
    private boolean mIsAnimating = false;
    /**
     * Last state requested through updateGuidePopup; the arrow loop checks it at the end of each
     * cycle to decide whether to schedule another.
     */
    private boolean mIsShowing = false;
    /**
     * Set from the rotation before any layout or animation is built. True puts the bubble on the
     * left margins with negative translation offsets; false puts it on the right with positive
     * ones.
     */
    private boolean mIsLeftArrow;
    private Display mDisplay;
    private int mTranslationXPosition;
    private LinearLayout mKeyguardGuidePopup;
    private TextView mGuideText;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Holds only the most recently started set, because each animation method replaces it, so
     * reset can cancel only that one.
     */
    private AnimatorSet mAnimatorSet;
    private KnoxKeyguardViewHost mSecurityCallback = null;
    /**
     * Bound to the looper of the thread that constructs the view, so both runnables run on that
     * thread.
     */
    private final Handler mHandler;
    private final AccessibilityManager mAccessibilityManager;

    /**
     * Pause in milliseconds between the end of one four-step arrow cycle and the start of the
     * next.
     */
    private static final int ARROW_REPEAT_DURATION = 1000;
    /**
     * Delay in milliseconds between a hide request and the actual clearing; each new hide request
     * restarts it.
     */
    private static final int HIDE_POPUP_DURATION = 2000;

    private final Runnable mPlayArrowAnimationRunnable = this::playArrowAnimation;

    /**
     * Runs after the hide delay. It clears the views and resets the animation state, then lets the
     * host hide its proximity view, which is skipped when no host is set.
     */
    private final Runnable mHidePopupRunnable = () -> {
        clearGuidePopup(true);
        if (mSecurityCallback != null) {
            mSecurityCallback.handleProximityViewVisibility(false);
        }
    };

    public void setSecurityCallback(KnoxKeyguardViewHost callback) {
        mSecurityCallback = callback;
    }

    public KeyguardProximityGuidePopup(Context context) {
        this(context, null);
    }

    public KeyguardProximityGuidePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
        mHandler = new Handler(Looper.myLooper());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        android.util.Log.d(TAG, "onFinishInflate()");
        // Starts hidden; only updateGuidePopup(true) makes it visible.
        setVisibility(View.GONE);

        mKeyguardGuidePopup = findViewById(R.id.keyguard_proximity_guide_popup);
        mLeftArrow = findViewById(R.id.ic_iris_proximity_indicator_arrow_left);
        mRightArrow = findViewById(R.id.ic_iris_proximity_indicator_arrow_right);
        mGuideText = findViewById(R.id.keyguard_guide_text);
    }

    /**
     * Hides the text and both arrows, guarded on mGuideText because the child lookups happen in
     * onFinishInflate. When isClearGuideAnimation is true it also snaps the bubble back and clears
     * the animation state. This view's own visibility is not changed here.
     */
    void clearGuidePopup(boolean isClearGuideAnimation) {
        if (mGuideText != null) {
            mGuideText.setVisibility(View.GONE);
            mLeftArrow.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
        }

        if (isClearGuideAnimation) {
            dismissAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Shows the guide, or schedules its hiding, only in landscape (rotation 90 or 270) or at
     * rotation 0 in desktop mode that is not dual mode. Rotation 0 otherwise, rotation 180 and a
     * null display leave everything untouched.
     */
    void updateGuidePopup(boolean isShowing) {
        if (mDisplay != null) {
            switch (mDisplay.getRotation()) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    break;
                case Surface.ROTATION_0:
                    if (Utils.isDesktopMode(mContext) && !Utils.isDualMode(mContext)) {
                        break;
                    }
                    //Falls through
                default:
                    return;
            }
            String errString = getResources().getString(R.string.kg_iris_proximity_guide_text);
            mIsShowing = isShowing;
            if (mIsShowing) {
                // Cancelling a pending hide means a show that arrives within two seconds of a hide
                // keeps the popup up.
                mHandler.removeCallbacks(mHidePopupRunnable);
                setVisibility(View.VISIBLE);
                mSecurityCallback.handleProximityViewVisibility(isShowing);
                setBiometricGuideText(errString);
            } else {
                // Cancelling the queued arrow repeat stops the loop from restarting. An arrow set
                // already running still finishes, and its end listener sees mIsShowing false and
                // posts nothing.
                mHandler.removeCallbacks(mPlayArrowAnimationRunnable);
                mHandler.removeCallbacks(mHidePopupRunnable);
                // Removing first leaves only one pending hide, so the two-second delay counts from
                // the latest hide request.
                mHandler.postDelayed(mHidePopupRunnable, HIDE_POPUP_DURATION);
            }
            // A hide request does not change this view's visibility, so while accessibility is on
            // the guide text is announced for hide requests as well as show requests.
            if (getVisibility() == View.VISIBLE && mAccessibilityManager != null && mAccessibilityManager.isEnabled()) {
                announceForAccessibility(errString);
            }
        }
    }

    private void setBiometricGuideText(String text) {
        if (mGuideText != null) {
            mGuideText.setText(text);
            mGuideText.setVisibility(View.VISIBLE);
            showProximityErrorMessage();
        }
    }

    /**
     * Positions the guide popup and its arrow for the current rotation, then starts the move
     * animation.
     */
    private void showProximityErrorMessage() {
        RelativeLayout.LayoutParams layoutParams;

        // Rotation 90 gives a left arrow and rotation 270 a right arrow. Rotation 0 and any other
        // value go through getDefaultLayoutParams, which itself picks the left-arrow layout in
        // desktop, non-dual mode, the only rotation-0 case that updateGuidePopup lets through.
        switch (mDisplay.getRotation()) {
            case Surface.ROTATION_0:
                layoutParams = getDefaultLayoutParams();
                break;
            case Surface.ROTATION_90:
                // Must be set before getViewParams, which picks its margins from it, and before
                // playMoveAnimation, which picks the slide direction from it.
                mIsLeftArrow = true;
                layoutParams = getViewParams();
                mLeftArrow.setVisibility(View.VISIBLE);
                break;
            case Surface.ROTATION_270:
                mIsLeftArrow = false;
                layoutParams = getViewParams();
                mRightArrow.setVisibility(View.VISIBLE);
                break;
            default:
                layoutParams = getDefaultLayoutParams();
                break;
        }

        // Padding and max width are reapplied on each show, so the text keeps these values
        // whichever layout branch ran.
        final int padding =
                mContext.getResources()
                        .getDimensionPixelSize(
                                R.dimen.kg_biometric_recognition_small_icon_padding);
        mGuideText.setPaddingRelative(padding, padding, padding, padding);

        final int maxWidth =
                mContext.getResources()
                        .getDimensionPixelSize(
                                R.dimen.kg_biometric_recognition_small_icon_text_max_width_landscape);
        mGuideText.setMaxWidth(maxWidth);

        RelativeLayout.LayoutParams keyguardGuideContainerParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        keyguardGuideContainerParams.addRule(RelativeLayout.START_OF);
        setLayoutParams(keyguardGuideContainerParams);
        mKeyguardGuidePopup.setLayoutParams(layoutParams);

        // Animate the view
        playMoveAnimation();
    }

    /**
     * Builds wrap-content params for an arrow layout. A left arrow gets left and top margins, and
     * a right arrow gets right and bottom margins; the side margin uses the same dimension that
     * playMoveAnimation slides by.
     */
    private RelativeLayout.LayoutParams getViewParams() {
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        int marginRL =
                mContext.getResources()
                        .getDimensionPixelSize(
                                R.dimen.kg_biometric_guide_popup_translation_x_position);
        int marginTop =
                mContext.getResources()
                        .getDimensionPixelSize(R.dimen.kg_biometric_guide_popup_top_margin);
        int marginBot =
                mContext.getResources()
                        .getDimensionPixelSize(R.dimen.kg_biometric_guide_popup_bottom_margin);

        if (mIsLeftArrow) {
            layoutParams.addRule(RelativeLayout.ALIGN_END);
            layoutParams.leftMargin = marginRL;
            layoutParams.topMargin = marginTop;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.rightMargin = marginRL;
            layoutParams.bottomMargin = marginBot;
        }

        return layoutParams;
    }

    /**
     * In desktop, non-dual mode this switches to the left-arrow layout, setting mIsLeftArrow and
     * showing the left arrow itself. Otherwise it returns wrap-content params with only a top
     * margin and shows no arrow.
     */
    private RelativeLayout.LayoutParams getDefaultLayoutParams() {
        final RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (Utils.isDesktopMode(mContext) && !Utils.isDualMode(mContext)) {
            mIsLeftArrow = true;
            mLeftArrow.setVisibility(View.VISIBLE);
            return getViewParams();
        }

        layoutParams.addRule(RelativeLayout.RIGHT_OF);

        final int topMargin =
                mContext.getResources()
                        .getDimensionPixelSize(R.dimen.kg_biometric_recognition_small_icon_top_margin);

        layoutParams.topMargin = topMargin;

        return layoutParams;
    }

    /**
     * Slides the bubble to its resting offset while fading it in, then hands over to the arrow
     * loop when the set ends.
     */
    private void playMoveAnimation() {
        // Skipped while mIsAnimating is set, so a repeated show neither restarts the slide nor
        // starts a second arrow loop.
        if (mIsAnimating) {
            return;
        }

        // The offset is the translation dimension, negated for a left arrow. With a dimension of
        // 20 px, the bubble slides to translationX -20 on the left or +20 on the right.
        if (mIsLeftArrow) {
            mTranslationXPosition = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.kg_biometric_guide_popup_translation_x_position) * -1;
        } else {
            mTranslationXPosition = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.kg_biometric_guide_popup_translation_x_position);
        }
        // Only an end value is given, so the slide starts from the current translationX. The 400
        // ms slide and the 300 ms fade from 0 to 1 start together.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mKeyguardGuidePopup, "translationX", (float) mTranslationXPosition);
        translateAnimator.setDuration(400);
        translateAnimator.setInterpolator(new KeyguardBiometricProximityInterpolator());

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mKeyguardGuidePopup, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(translateAnimator, alphaAnimator);

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Called when the slide set finishes. reset removes the listeners before
                // cancelling, so a set it cancels does not reach here.
                playArrowAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        mAnimatorSet.start();
    }

    /**
     * Plays one nudge cycle of four 283 ms steps, 1132 ms in all, moving between the resting
     * offset d and d plus the arrow distance a. For a left arrow the targets are -(d+a), -d,
     * -(d+a), -d; for a right arrow they are the same values, positive.
     */
    private void playArrowAnimation() {
        float mTranslationX =
                mContext.getResources()
                        .getDimensionPixelSize(R.dimen.kg_biometric_guide_popup_translation_x_position);
        float mArrowTransitionX =
                mContext.getResources()
                        .getDimensionPixelSize(
                                R.dimen.kg_biometric_guide_popup_and_arrow_translation_x_position);

        ObjectAnimator translateAnimator2, translateAnimator1, translateAnimator3, translateAnimator4;

        if (mIsLeftArrow) {
            translateAnimator1 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                    "translationX", -1 * mTranslationX + -1 * mArrowTransitionX);
            translateAnimator2 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                    "translationX", -1 * mTranslationX);
            translateAnimator3 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                    "translationX", -1 * mTranslationX + -1 * mArrowTransitionX);
            translateAnimator4 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                "translationX", -1 * mTranslationX);
        } else {
            translateAnimator1 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                    "translationX",mTranslationX + mArrowTransitionX);
            translateAnimator2 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                "translationX", mTranslationX);
            translateAnimator3 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                    "translationX", mTranslationX + mArrowTransitionX);
            translateAnimator4 = ObjectAnimator.ofFloat(mKeyguardGuidePopup,
                "translationX", mTranslationX);
        }
        translateAnimator1.setDuration(283);
        translateAnimator2.setDuration(283);
        translateAnimator3.setDuration(283);
        translateAnimator4.setDuration(283);

        translateAnimator1.setInterpolator(new SineInOut70());
        translateAnimator2.setInterpolator(new SineInOut70());
        translateAnimator3.setInterpolator(new SineInOut70());
        translateAnimator4.setInterpolator(new SineInOut70());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(translateAnimator1, translateAnimator2,
                translateAnimator3, translateAnimator4);

        mAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // ignore
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Another cycle is scheduled ARROW_REPEAT_DURATION later only while the guide is
                // showing. Removing queued callbacks first keeps at most one repeat pending, and
                // any pending hide is dropped.
                if (mIsShowing) {
                    mHandler.removeCallbacks(mHidePopupRunnable);
                    mHandler.removeCallbacks(mPlayArrowAnimationRunnable);
                    mHandler.postDelayed(mPlayArrowAnimationRunnable, ARROW_REPEAT_DURATION);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // ignore
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // ignore
            }
        });

        mAnimatorSet.start();
    }

    /**
     * Uses zero-duration animators to set translationX to 0 and alpha to 1, so the bubble snaps
     * back in place at full opacity. It then calls reset from either the end or the cancel
     * callback.
     */
    private void dismissAnimation() {
        mTranslationXPosition = 0;

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mKeyguardGuidePopup, "translationX", (float) mTranslationXPosition);
        translateAnimator.setDuration(0);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mKeyguardGuidePopup, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(0);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(translateAnimator, alphaAnimator);

        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // ignore
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                reset();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                reset();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // ignore
            }
        });

        mAnimatorSet.start();
    }

    /**
     * Clears the animation state so the next show can slide in again. The set is cancelled and
     * dropped only if it is running or mIsAnimating is still set. Its listeners are removed before
     * cancel so that the cancel callbacks, including this set's own, do not call reset again.
     */
    private void reset() {
        if (mAnimatorSet != null) {
            if (mIsAnimating || mAnimatorSet.isRunning()) {
                mAnimatorSet.removeAllListeners();
                mAnimatorSet.cancel();
                mAnimatorSet = null;
            }
        }
        mIsAnimating = false;
    }

    /**
     * Cubic Bezier curve with control points (0.33, 0) and (0.3, 1), used for each arrow step.
     */
    class SineInOut70 extends PathInterpolator {
        public SineInOut70() {
            super(0.33f, 0f, 0.3f, 1.0f);
        }
    }

    /**
     * Cubic Bezier curve with control points (0.17, 0.16) and (0.4, 1), used for the initial
     * slide.
     */
    public class KeyguardBiometricProximityInterpolator extends PathInterpolator {
        public KeyguardBiometricProximityInterpolator() {
            super(0.17f, 0.16f, 0.4f, 1.0f);
        }
    }
}
