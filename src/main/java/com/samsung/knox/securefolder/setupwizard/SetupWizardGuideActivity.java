/*
 * Runs a paged guide screen that ends by returning RESULT_OK, or RESULT_CANCELED when the user
 * goes back. onCreate builds a ViewPager in code, reads the layout direction and then wires the
 * bottom bar. HelpFragmentAdapter supplies the pages, and the page-change listener keeps the
 * Skip/Next buttons and the page dots in step with the current page. mIsRTL must be known before
 * the adapter is used, because right-to-left mode reverses both the page order and the direction
 * of Next. When VersionCompat.SEP_90 holds, there is one page and the bottom button bar is hidden.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.ActivityManager;
import android.app.reflection.ActivityManagerReflection;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.reflection.ViewReflection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.util.VersionCompat;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardGuideActivity extends FragmentActivity {
    private static final String TAG = "SetupWizardGuide";

    private Context mContext = null;
    private LinearLayout btnSkip = null;
    private boolean mIsRTL = false;
    private ViewPager mPager;
    private ImageView imgNext = null;
    private TextView txtSkip = null;
    private TextView txtNext = null;
    /**
     * Number of guide pages on the non-SEP_90 path; getCount replaces it with 1 when SEP_90 holds.
     */
    private int PAGE_COUNT_LAUNCHER = 2;
    private LinearLayout mPageMark;
    /**
     * Index of the page whose dot is currently on, so onPageSelected can switch that dot off
     * before lighting the new one; starts at 0.
     */
    private int mPrevPosition = 0;
    private LinearLayout btnNext = null;
    private LinearLayout.LayoutParams params = null;
    private LinearLayout helpView;

    /**
     * Builds a new fragment for each position it is asked for; page content depends only on
     * position, mIsRTL and the SEP_90 flag.
     */
    private class HelpFragmentAdapter extends FragmentPagerAdapter {
        public HelpFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        private Fragment getFragmentByPosition(int position) {
            Log.d(TAG, "getFragmentByPosition : " + position);
            // In right-to-left mode the two pages swap positions, so the protect-data page sits at
            // index 1 and is shown first because the pager starts at the last index.
            if (!VersionCompat.SEP_90) {
                switch (position) {
                    case 0:
                        if (mIsRTL) {
                            return new MultiAccountGuideFragment();
                        } else {
                            return new ProtectDataGuideFragment();
                        }
                    case 1:
                        if (mIsRTL) {
                            return new ProtectDataGuideFragment();
                        } else {
                            return new MultiAccountGuideFragment();
                        }
                }
            }

            // On SEP_90, and for any position other than 0 or 1, this fallback gives the single
            // intro page.
            return new IntroGuideFragment();
        }

        @Override
        public int getCount() {
            int pageCount = PAGE_COUNT_LAUNCHER;

            if (VersionCompat.SEP_90) {
                pageCount = 1;
            }

            Log.d(TAG, "Page count : " + pageCount);

            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentByPosition(position);
        }
    }

    private void initBottomBar() {

        imgNext = (ImageView) findViewById(R.id.img_confirm);
        // The hover popup type is passed as the raw value 1.
        android.view.SemViewMembersKt.semSetHoverPopupType(imgNext, 1);
        imgNext.setOnHoverListener(new View.OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {

                try {
                    v.requestFocus();
                    ViewReflection.requestAccessibilityFocus(v);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
                // Returning false lets the view's normal hover handling run after focus is moved.
                return false;
            }
        });

        imgNext.setImageDrawable(getDrawable(R.drawable.guide_help_bottom_bar_btn));
        imgNext.setImageTintList(getColorStateList(R.color.guide_help_next_button_tint_color));

    }

    /**
     * Binds the Skip/Next controls, attaches the adapter and installs the touch, page-change and
     * click listeners; it needs mPager, mIsRTL and imgNext to be set first, which onCreate does.
     */
    private void tableInit() {

        btnSkip = (LinearLayout) findViewById(R.id.btn_skip);
        txtSkip = (TextView) findViewById(R.id.txt_skip);
        btnNext = (LinearLayout) findViewById(R.id.btn_confirm);
        txtNext = (TextView) findViewById(R.id.txt_confirm);

        CommonUtils.setMaxFontScale(mContext, txtSkip);
        CommonUtils.setMaxFontScale(mContext, txtNext);

        final String buttonSkipText = getString(R.string.button_description, getString(R.string.guide_skip_button));
        final String buttonNextText = getString(R.string.button_description, getString(R.string.text_next));
        final String buttonStartText = getString(R.string.button_description, getString(R.string.text_start));

        // With a single page there is nothing to skip or step through, so the whole bottom bar is
        // hidden.
        if (VersionCompat.SEP_90) {
            final SetupWizardBottomBar bottomBarLayout = (SetupWizardBottomBar) findViewById(R.id.button_layout);

            bottomBarLayout.setVisibility(View.GONE);
        }

        btnSkip.setContentDescription(buttonSkipText);
        btnNext.setContentDescription(buttonNextText);

        txtSkip.setSelected(true);
        btnNext.setSelected(true);

        mPageMark = (LinearLayout) findViewById(R.id.page_mark);

        // This local adapter is captured by the listeners below, which read getCount to find the
        // last page.
        final HelpFragmentAdapter mHelpAdapter = new HelpFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mHelpAdapter);

        mPager.setOnTouchListener(new View.OnTouchListener() {
            public float x_coord = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case (MotionEvent.ACTION_DOWN):
                        x_coord = event.getX();
                        break;
                    case (MotionEvent.ACTION_UP):

                        if (event.getX() - x_coord > x_coord) {
                            if (!mIsRTL && mPager.getCurrentItem() != 0) {

                            } else if (mIsRTL) {

                                if (mPager.getCurrentItem() == 0) {
                                }
                            } else {
                            }
                        } else {
                            if (!mIsRTL && mPager.getCurrentItem() == 0) {

                            } else if (mIsRTL) {
                                if (mPager.getCurrentItem() != 0) {
                                }
                            } else {
                            }
                        }
                        break;
                }

                return SetupWizardGuideActivity.super.onTouchEvent(event);
            }
        });

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                int currPage = mPager.getCurrentItem();
                if (mIsRTL) {
                    if (currPage != 0) {
                        btnNext.setContentDescription(buttonNextText);
                        txtNext.setText(R.string.empty);
                        btnSkip.setContentDescription(buttonSkipText);
                        txtSkip.setText(R.string.guide_skip_button);
                        btnSkip.setEnabled(true);
                        btnSkip.setVisibility(View.VISIBLE);
                        imgNext.setVisibility(View.VISIBLE);
                    } else {
                        btnNext.setContentDescription(buttonStartText);
                        txtNext.setText(R.string.text_start);
                        btnSkip.setContentDescription(getString(R.string.empty));
                        txtSkip.setText(R.string.empty);
                        btnSkip.setEnabled(false);
                        btnSkip.setVisibility(View.GONE);
                        imgNext.setVisibility(View.GONE);
                    }
                } else {
                    // Left-to-right example with two pages: page 0 satisfies 0 < 1 and shows Skip;
                    // page 1 fails 1 < 1 and shows Start.
                    if (currPage < mHelpAdapter.getCount() - 1) {
                        btnNext.setContentDescription(buttonNextText);
                        txtNext.setText(R.string.empty);
                        txtSkip.setText(R.string.guide_skip_button);
                        btnSkip.setContentDescription(buttonSkipText);
                        btnSkip.setEnabled(true);
                        btnSkip.setVisibility(View.VISIBLE);
                        imgNext.setVisibility(View.VISIBLE);
                    } else {
                        btnNext.setContentDescription(buttonStartText);
                        txtNext.setText(R.string.text_start);
                        txtSkip.setText(R.string.empty);
                        btnSkip.setContentDescription(getString(R.string.empty));
                        btnSkip.setEnabled(false);
                        btnSkip.setVisibility(View.GONE);
                        imgNext.setVisibility(View.GONE);
                    }


                }
                // mPageMark needs at least one child view per page, because the child index is the
                // page position.
                mPageMark.getChildAt(mPrevPosition).setBackgroundResource(R.drawable.guide_help_dot_off);
                mPageMark.getChildAt(position).setBackgroundResource(R.drawable.guide_help_dot_on);
                mPrevPosition = position;
            }

        });

        // RTL starts on the last index (1 of 2) so the first page sits at the right edge. The
        // page-change listener is registered above so this jump already updates the buttons and
        // dots.
        if (mIsRTL) {
            mPager.setCurrentItem(mHelpAdapter.getCount() - 1, false);
        }

        btnSkip.setEnabled(true);
        // Skip ends the guide with RESULT_OK, the same result as finishing the last page.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "guide skip");
                SALogging.getInstance().insertEventLog("051","0510");
                setResult(RESULT_OK);
                finish();
            }
        });

        // Initial labels for a page that is not the last; onPageSelected overwrites them on every
        // page change.
        txtSkip.setText(R.string.guide_skip_button);
        txtNext.setText(R.string.empty);
        btnNext.setEnabled(true);
        // Next moves one page toward the end of the guide and finishes with RESULT_OK on the final
        // page. The end is index 0 in RTL and getCount() - 1 otherwise.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currPage = mPager.getCurrentItem();
                if (mIsRTL) {
                    if (currPage != 0) {
                        // RTL example with two pages: the guide starts at 1, the first press moves
                        // to 0, and the second press takes the finish branch.
                        mPager.setCurrentItem(--currPage, true);
                        SALogging.getInstance().insertEventLog("051","0511");
                    } else {
                        Log.d(TAG, "go to next step");
                        SALogging.getInstance().insertEventLog("051", "0512");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    if (currPage < mHelpAdapter.getCount() - 1) {
                        mPager.setCurrentItem(++currPage, true);
                        SALogging.getInstance().insertEventLog("051","0511");
                    } else {
                        Log.d(TAG, "go to next step");
                        SALogging.getInstance().insertEventLog("051", "0512");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "CANC", "GuideActivity");
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait; tablets keep their current orientation setting.
        if (!CommonUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.setupwizard_guide_activity);
        mContext = this;

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        helpView = (LinearLayout) findViewById(R.id.pager);

        mPager = new ViewPager(mContext);
        // A FragmentPagerAdapter needs its ViewPager container to have a view id, so the pager
        // built in code is given one explicitly.
        mPager.setId(500);
        mPager.setLayoutParams(new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
        helpView.addView(mPager);

        // After addView, the pager's params are LinearLayout.LayoutParams, which makes this cast
        // valid. The margins come from dimension resources, and the same params object is then set
        // on the helpView container.
        params = (LinearLayout.LayoutParams) mPager.getLayoutParams();
        int padding = (int) getResources().getDimension(R.dimen.knox_help_pager_top_margin_phone_settings);
        int sidePadding = (int) getResources().getDimension(R.dimen.knox_help_view_margin);
        params.setMargins(sidePadding, padding, sidePadding, padding);
        helpView.setLayoutParams(params);

        mIsRTL = CommonUtils.isLayoutRtl(mContext);

        // initBottomBar must run first because the page-change listener in tableInit shows and
        // hides imgNext.
        initBottomBar();
        tableInit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KnoxLog.d("HelpPopup onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the system option to show button backgrounds is on, both bottom buttons get a
        // visible background drawable; this is rechecked on each resume so a changed setting takes
        // effect.
        if (CommonUtils.isEnabledShowBtnBg(getApplicationContext())) {
            btnSkip.setBackground(getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
            btnNext.setBackground(getDrawable(R.drawable.tw_btn_background_material_light_less_padding));
        }

        SALogging.getInstance().insertScreenLog("051");
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            try {
                final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am.isInLockTaskMode()) {
                    Log.d("KnoxSettingsActivity", "Pin window not supported for KNOX Settings - "
                            + "disabling it");

                    ActivityManagerReflection.stopLockTaskMode(am);

                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }
}
