/*
 * Runs a two-page intro guide: a pager tracks the current page, and each page change rebuilds the
 * buttons, the title and description text and the Lottie illustration. onCreateView picks a layout
 * by keyboard state. onViewCreated builds the button labels, wires the views, the pager listener,
 * the fade animation and the click handlers, then draws the first page. On the last page a shared
 * fade-out on the text and buttons ends by swapping in the second-page text and a Start label and
 * fading them back in. The inner update listener halts the first-page animation at a fixed
 * progress, and the last page plays on from there.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.reflection.ViewReflection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * Registered with the pager as its page-selected listener, so every page change reruns
 * setIntroPageView.
 */
public class IntroGuideFragment extends Fragment implements PagerManager.OnPageSelectedListener {
    Context mContext;
    LottieAnimationView animationView;


    TextView mGuideText;
    TextView mGuideTitleText;
    String buttonNextText;
    String buttonSkipText;
    String buttonStartText;

    RelativeLayout mWelcome_02;

    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private LinearLayout mNextButton;
    private PagerManager mPagerManager;
    private AlphaAnimation mFadeOutAnimation;
    private LinearLayout mSkipButton;
    private LottieAnimationView mImageAnimationView;

    private static final String TAG = "IntroGuideFragment";

    // Control Panel
    private static final int TOTAL_PAGE = 2;
    /**
     * Progress fraction of the Lottie animation, from 0 to 1: page one plays from 0 and stops
     * here, and the last page resumes from here.
     */
    private static final float LOTTIE_PROGRESS = 0.35f;
    private static final long FADE_IN_OUT_DURATION_MILLIS = 400;
    /**
     * The fade-in lasts 400 ms and waits 300 ms before starting; the fade-out has no offset.
     */
    private static final long FADE_IN_OUT_OFFSET_MILLIS = 300;

    private Activity activity = null;

    /**
     * One instance is shared by setAnimation and startImageAnimation, which flip its flag for each
     * page.
     */
    private LottieAnimatorUpdateListener mAnimUpdateListener = new LottieAnimatorUpdateListener();

    private TextView txtSkip;
    private TextView txtNext;
    private ImageView imgNext = null;
    private boolean mIsRTL = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        // Each string is the button_description format applied to a visible label and serves as a
        // content description, so the spoken button text matches the label.
        buttonSkipText = getString(R.string.button_description, getString(R.string.guide_skip_button));
        buttonNextText = getString(R.string.button_description, getString(R.string.text_next));
        buttonStartText = getString(R.string.button_description, getString(R.string.text_start));

        // Must run after the label strings above exist, because setIntroPageView assigns them as
        // content descriptions.
        makeServiceIntroPage(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Context, activity and the RTL flag are cached before onViewCreated, which uses activity
        // for drawables and for finishing.
        mContext = getContext();
        activity = getActivity();
        mIsRTL = CommonUtils.isLayoutRtl(mContext);
        Configuration conf = getResources().getConfiguration();

        // The value 1 equals Configuration.HARDKEYBOARDHIDDEN_NO, meaning a hardware keyboard is
        // exposed, so the keypad layout is used.
        if(conf.hardKeyboardHidden == 1){
            return inflater.inflate(R.layout.setupwizard_fragment_guide_keypad_intro, container, false);
        } else {
            return inflater.inflate(R.layout.setupwizard_fragment_guide_intro, container, false);
        }
    }

    /**
     * Order matters: the pager must exist before setAnimation and setIntroPageView, because
     * isLastPage reads it. setAnimation must create mFadeOutAnimation before setIntroPageView can
     * start it.
     */
    private void makeServiceIntroPage(View view) {
        Log.i(TAG, "makeServiceIntroPage");

        mNextButton = view.findViewById(R.id.btn_confirm);
        mSkipButton = view.findViewById(R.id.btn_skip);
        mSkipButton.setSelected(true);
        mNextButton.setSelected(true);
        mNextButton.setEnabled(true);

        txtSkip = view.findViewById(R.id.txt_skip);
        txtNext = view.findViewById(R.id.txt_confirm);
        imgNext = view.findViewById(R.id.img_confirm);
        android.view.SemViewMembersKt.semSetHoverPopupType(imgNext, 1);
        // Hovering moves input and accessibility focus to the image. Exceptions from the
        // reflective call are only logged, and returning false leaves the hover event to the
        // default handling.
        imgNext.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                try {
                    v.requestFocus();
                    ViewReflection.requestAccessibilityFocus(v);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
                return false;
            }
        });
        imgNext.setImageDrawable(activity.getDrawable(R.drawable.guide_help_bottom_bar_btn));
        imgNext.setImageTintList(activity.getColorStateList(R.color.guide_help_next_button_tint_color));
        imgNext.setVisibility(View.GONE);
        mTitleTextView = view.findViewById(R.id.intro_pager_tips_1);
        CommonUtils.setMaxFontScale(mContext, mTitleTextView);
        mDescriptionTextView = view.findViewById(R.id.intro_pager_tips_2);
        // The pager is built for TOTAL_PAGE pages, and its current page number drives isLastPage.
        mPagerManager = new PagerManager(mContext, TOTAL_PAGE, (SetupWizardViewPager) view.findViewById(R.id.intro_pager));
        mPagerManager.setOnPageSelectedListener(this);
        // Touches on the text scroll area are also forwarded to the pager, so a swipe over the
        // text can turn the page. Returning false lets the scroll view still handle the touch.
        view.findViewById(R.id.intro_pager_text_scrollview).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                mPagerManager.dispatchTouchEvent(event);
                return false;
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On page 0 this advances the pager, which calls back onPageSelected. On page 1
                // the button acts as Start and closes the guide.
                if (isLastPage()) {
                    Log.i(TAG, "Start button is clicked.");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    mPagerManager.goToNextPage();
                }
            }
        });
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "Skip button is clicked.");
                Log.d(TAG, "guide skip");
                // Skip returns the same RESULT_OK as Start, so the caller cannot tell the two
                // apart by result code.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        setAnimation(view);
        setIntroPageView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume; when it reports true, both buttons get the material background
        // drawable.
        if (CommonUtils.isEnabledShowBtnBg(mContext)) {
            mNextButton.setBackground(activity.getDrawable(R.drawable.tw_btn_background_material_light));
            mSkipButton.setBackground(activity.getDrawable(R.drawable.tw_btn_background_material_light));
        }
    }

    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
        // The pager is released once the view is gone, and mPagerManager must not be used after
        // this.
        mPagerManager.release();
    }

    public void onPageSelected() {
        Log.i(TAG, "onPageSelected");
        setIntroPageView();
    }

    private void setAnimation(View view) {
        mImageAnimationView = view.findViewById(R.id.animation_view);

        // The update listener is attached before any playback so it can cap page one. Progress 0
        // with the flag on puts the view in first-page mode.
        mImageAnimationView.addAnimatorUpdateListener(mAnimUpdateListener);
        mImageAnimationView.setProgress(0f);
        mAnimUpdateListener.setAnimatorUpdateListener(true);
        mImageAnimationView.setAnimation("help_secure_folder.json");
        mImageAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.i(TAG, "onAnimationRepeat");
                // Looping is turned off at the first repeat, so playback ends with the current
                // pass.
                mImageAnimationView.loop(false);
            }
        });

        // One fade-out instance is started on the title, the description and both buttons when the
        // last page is shown. Its end handler puts in the second-page content.
        mFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        mFadeOutAnimation.setDuration(FADE_IN_OUT_DURATION_MILLIS);
        mFadeOutAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                mTitleTextView.setText(getString(R.string.guide_2nd_title));
                mDescriptionTextView.setText(getString(R.string.guide_2nd_body));

                // Skip is hidden and disabled here and is not faded back in, so only Start
                // remains.
                mSkipButton.setVisibility(View.GONE);
                mSkipButton.setEnabled(false);

                txtNext.setText(getString(R.string.text_start));
                mNextButton.setContentDescription(buttonStartText);

                // With a 300 ms offset and 400 ms duration, the new content starts reappearing 300
                // ms after the swap and is fully opaque at 700 ms.
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(FADE_IN_OUT_DURATION_MILLIS);
                fadeInAnimation.setStartOffset(FADE_IN_OUT_OFFSET_MILLIS);
                mTitleTextView.startAnimation(fadeInAnimation);
                mDescriptionTextView.startAnimation(fadeInAnimation);
                mNextButton.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                Log.d(TAG, "onAnimationRepeat");
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                Log.d(TAG, "onAnimationStart");
            }
        });
    }

    /**
     * Each step reads isLastPage on its own, so all three follow the same current page.
     */
    private void setIntroPageView() {
        setButtonView();
        setDescriptionView();
        startImageAnimation();
    }

    /**
     * On the last page this only starts the fade-out; the Start label is set in the fade-out end
     * handler. Otherwise it restores the page-one labels and re-enables and shows Skip, undoing
     * the last-page state when the user goes back.
     */
    private void setButtonView() {
        if (isLastPage()) {
            mNextButton.startAnimation(mFadeOutAnimation);
            mSkipButton.startAnimation(mFadeOutAnimation);
        } else {
            mNextButton.setContentDescription(buttonNextText);
            txtNext.setText(R.string.text_next);
            txtSkip.setText(R.string.guide_skip_button);
            mSkipButton.setContentDescription(buttonSkipText);
            mSkipButton.setEnabled(true);
            mSkipButton.setVisibility(View.VISIBLE);

            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            }
        }
    }

    /**
     * The last page gets only the fade-out here; its text is set when the fade ends. Page one
     * picks a tablet or phone body text.
     */
    private void setDescriptionView() {
        if (isLastPage()) {
            mTitleTextView.startAnimation(mFadeOutAnimation);
            mDescriptionTextView.startAnimation(mFadeOutAnimation);
        } else {
            mTitleTextView.setText(getString(R.string.guide_1st_title));

            if (CommonUtils.isTablet()) {
                mDescriptionTextView.setText(R.string.guide_1st_body_tablet);
            } else {
                mDescriptionTextView.setText(getString(R.string.guide_1st_body));
            }
        }
    }

    /**
     * Any running playback is paused first, so the new progress starts from a stopped state. On
     * the last page the flag goes off and play resumes from 0.35. On page one the flag goes on and
     * play starts from 0, and the update listener pauses it at 0.35.
     */
    private void startImageAnimation() {
        Log.d(TAG, "startImageAnimation");
        if (mImageAnimationView.isAnimating() == true) {
            Log.d(TAG, "isAnimating() : true. pauseAnimation");
            mImageAnimationView.pauseAnimation();
        }
        if (isLastPage() == true) {
            Log.d(TAG, "last page : play animation");
            mAnimUpdateListener.setAnimatorUpdateListener(false);
            mImageAnimationView.setProgress(LOTTIE_PROGRESS);
            mImageAnimationView.playAnimation();
        } else {
            Log.d(TAG, "first page : play animation");
            mAnimUpdateListener.setAnimatorUpdateListener(true);
            mImageAnimationView.setProgress(0f);
            mImageAnimationView.playAnimation();
        }
    }

    /**
     * Pages count from 0, so with TOTAL_PAGE 2 the last page is page 1.
     */
    private boolean isLastPage() {
        return (mPagerManager.getCurrentPageNumber() == TOTAL_PAGE - 1);
    }


    /**
     * Pauses first-page playback at LOTTIE_PROGRESS. mListenerOn arms the stop, and the listener
     * disarms itself after one stop, so it acts once per play.
     */
    class LottieAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private boolean mListenerOn = false;
        private boolean mFaster = false;

        public void setAnimatorSpeed(boolean faster) {
            mFaster = faster;
        }

        public void setAnimatorUpdateListener(boolean listenerOn) {
            Log.d(TAG, "setAnimatorUpdateListener : " + listenerOn);
            mListenerOn = listenerOn;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The outer test passes when armed or on the last page, but the inner test requires
            // not being on the last page. Only an armed first page is acted on. For example,
            // progress 0.36 on page 0 is reset to 0.35 and paused.
            if ((mListenerOn == true || isLastPage() == true)) {
                if (isLastPage() == false && mImageAnimationView.getProgress() >= LOTTIE_PROGRESS) {
                    mListenerOn = false;
                    Log.d(TAG, "animation listener off");
                    mImageAnimationView.setProgress(LOTTIE_PROGRESS);
                    mImageAnimationView.pauseAnimation();
                }
            }

        }
    }
}
