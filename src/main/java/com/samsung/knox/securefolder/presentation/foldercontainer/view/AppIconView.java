/*
 * Shows one app in a folder grid as a cell with an icon, a name, a count badge and a multi-select
 * checkbox, and turns touches on it into launches, selection toggles, quick-option menus or drags.
 * Sizing runs in order: onMeasure forces an exact cell size taken from the parent's size split
 * over the maximum grid rows and columns, then onLayout moves the badge and checkbox into the
 * space left around the icon and may shrink the label. onBindView restyles and refills the badge
 * from a KnoxAppInfo, while click handling reads the app from the view's tag. The sDimension
 * buffer and mCurrentLanguage are static, so every instance shares them.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.animation.AppIconBounceAnimation;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.anim.IdentityAnimation;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragOutlineHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.LaunchAppWrapperUtil;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.StringHelper;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.ThemeItems;

import java.util.Locale;

import javax.inject.Inject;

public class AppIconView extends LinearLayout implements PopupAnchorView {
    /**
     * Equal to -2 by bitwise complement; a badge count with this value shows "N" instead of a
     * number, and setBadgeHidden treats it like a positive count.
     */
    private static final int N_BADGE = ~0x01;

    static int lastOrientation;
    /**
     * Position of the latest touch event, stored before any other touch handling so
     * performLongClick can copy it as the long-press origin.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Origin of the current long press; ACTION_MOVE events are measured against it to decide when
     * to start a drag.
     */
    private float mLongPressedX;
    private float mLongPressedY;
    /**
     * Set by performLongClick when the tag is a KnoxAppInfo and cleared on up, cancel or outside
     * events, so only moves after a long press can start a drag.
     */
    private boolean mLongPressed;

    private TextView mBadge;
    private AnimatableCheckBox mCheck;
    private RelativeLayout mIconBg;
    private ImageView mIcon;
    private LinearLayout mGridCell;
    private TextView mName;

    /**
     * Last count passed through updateBadgeCount, read later by setBadgeHidden.
     */
    private int mBadgeCount;
    /**
     * Badge style: -1 hides the badge, 1 shows the badge drawable with zero text size and no
     * padding, and 0 shows the count as text with the Badge style.
     */
    private int mBadgeSettingValue;

    /**
     * Theme drawable painted behind the name; loaded once in decorateViewComponent, while its
     * bounds are set again on every draw.
     */
    private Drawable mIconTextBackground;
    /**
     * Created on each ACTION_DOWN outside multi-select mode and released on up, cancel or outside,
     * so the icon springs back after every press.
     */
    private AppIconBounceAnimation mBounceAnim;
    private Activity mActivity;
    private FolderContract.Presenter mPresenter;
    private BaseController mBaseController;
    private Resources mRes;

    private static final String TAG = "[Folder]." + AppIconView.class.getSimpleName();
    /**
     * Animator property that fades a TextView's text and its shadow together;
     * createTextAlphaAnimator uses it on the name.
     */
    public static final Property<TextView, Float> TEXT_ALPHA_PROPERTY =
            new Property<TextView, Float>(Float.class, "textAlpha") {
                @Override
                public Float get(TextView textView) {
                    return textView.getAlpha();
                }

                @Override
                public void set(TextView textView, Float alpha) {
                    setShadowAlpha(textView, alpha);
                    textView.setAlpha(alpha);
                }

                private void setShadowAlpha(TextView v, Float alpha) {
                    // The shadow alpha is the text alpha times the shadow's original alpha. For
                    // example, 0.5 times 200 gives 100, clamped to the range 0..255.
                    Object baseAlpha = v.getTag(R.id.knox_app_name);
                    // The original shadow alpha is cached in a tag on the first call, so every
                    // fade scales from that value instead of compounding; without it, a fade to 0
                    // would leave the shadow at 0 for every later fade-in.
                    if (!(baseAlpha instanceof Integer)) {
                        baseAlpha = Color.alpha(v.getShadowColor());
                        v.setTag(R.id.knox_app_name, baseAlpha);
                    }
                    final int shadowColor = setColorAlphaBound(
                            v.getShadowColor(), Math.round(alpha * (Integer) baseAlpha));
                    v.setShadowLayer(v.getShadowRadius(), v.getShadowDx(), v.getShadowDy(), shadowColor);
                }
            };
    /**
     * Shared [height, width] buffer that every instance overwrites in onMeasure; the -1 starting
     * values are replaced before they are read.
     */
    private static int[] sDimension = new int[]{-1, -1};

    /**
     * Static, so the last inflated cell sets the language used by every cell when it formats badge
     * digits.
     */
    private static String mCurrentLanguage;

    /**
     * Icon edge length from the device profile, set in applyStyle and used to place the themed
     * text background in landscape.
     */
    private int iconSize;
    /**
     * Maximum number of name lines; it multiplies the line height in layout math, and
     * reduceFontSize divides by it with integer division, so a value of zero would throw.
     */
    private int textLineCount;

    @Inject
    DeviceProfileImpl mDeviceProfile;

    public AppIconView(Context context) {
        this(context, null);
    }

    public AppIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AppIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The context must be an Activity that also implements BaseController, or these casts
        // throw ClassCastException; the presenter is fetched once here and kept.
        mActivity = (Activity) context;
        mBaseController = (BaseController) context;
        mPresenter = mBaseController.getPresenter();
        // Injection fills mDeviceProfile, which applyStyle and onMeasure need, so it must happen
        // before inflation finishes.
        SFApplication.getFolderActivityComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRes = getResources();
        mGridCell = (LinearLayout) findViewById(R.id.folder_grid_cell);
        mBadge = (TextView) findViewById(R.id.knox_app_badge_icon);
        mCheck = (AnimatableCheckBox) findViewById(R.id.knox_app_checkbox);
        mIcon = (ImageView) findViewById(R.id.knox_app_icon);
        mName = (TextView) findViewById(R.id.knox_app_name);
        mIconBg = (RelativeLayout) findViewById(R.id.knox_app_icon_bg);
        mCheck.setView();
        mBadgeSettingValue = mBaseController.getBadgeSettingValue();

        // Only the first configured locale counts; its language code decides whether badge digits
        // are converted.
        mCurrentLanguage = getResources().getConfiguration().getLocales().get(0).getLanguage();

        applyStyle();
        decorateViewComponent();
    }

    /**
     * Splits the parent's inner height and width over the maximum rows and columns after removing
     * the gaps between them. For example, height 1000 with 20 padding on each side, 4 rows and
     * spacing 40 gives (1000 - 40 - 3 * 40) / 4 = 210. The view must already have a parent View.
     */
    private void calculateMeasurementPerCell(int[] dimension) {
        View parentView = (View) getParent();

        int maxCellHeight = (parentView.getHeight() - parentView.getPaddingTop()
                - parentView.getPaddingBottom()
                - (DeviceProfile.maxGridYCount - 1)
                * mDeviceProfile.getValueFractionByGridName("gridview_vertical_spacing", false))
                / DeviceProfile.maxGridYCount;
        int maxCellWidth = (parentView.getWidth() - parentView.getPaddingEnd()
                - parentView.getPaddingStart()
                - (DeviceProfile.maxGridXCount - 1)
                * mDeviceProfile.getValueFractionByGridName("gridview_horizontal_spacing", true))
                / DeviceProfile.maxGridXCount;

        // Index 0 holds height and index 1 holds width; onMeasure reads them in that order.
        dimension[0] = maxCellHeight;
        dimension[1] = maxCellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs offered by the parent are ignored and exact sizes forced, so every cell
        // matches the size computed from the parent's last layout whatever its content.
        calculateMeasurementPerCell(sDimension);
        super.onMeasure(MeasureSpec.makeMeasureSpec(sDimension[1], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(sDimension[0], MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Badge, checkbox and font adjustments are redone only when the bounds changed, not on
        // every layout pass.
        if (changed) adjustPosition();
    }

    private void adjustPosition() {
        int cellHeight = getMeasuredHeight();
        int cellWidth = getMeasuredWidth();

        // Free space under and beside the icon. When the name sits below the icon (portrait or
        // tablet), the icon's bottom margin and the name's lines are also removed from the
        // vertical space. For example, cell height 210, icon 120, margin 10 and two lines of 20
        // leave 40, and the badge and checkbox then use half of that.
        int marginLandBottom = cellHeight - mIcon.getMeasuredHeight();
        int marginLandRight = cellWidth - mIcon.getMeasuredWidth();
        if (!DeviceProfile.isLandscape || DeviceProfile.isTablet) {
            // subtract icon margin and text height
            marginLandBottom -= ((RelativeLayout.LayoutParams) mIcon.getLayoutParams()).bottomMargin;
            marginLandBottom -= getTextHeight(mName.getTextSize()) * textLineCount;
        }

        adjustPositionBadge(marginLandBottom, marginLandRight);
        adjustPositionCheckbox(marginLandBottom, marginLandRight);

        reduceFontSize(cellHeight);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The background is drawn before the children so the name text is painted over it.
        drawTextBackground(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * The badge drawable is rebuilt only when the setting changed, but the count is refreshed on
     * every bind.
     */
    public void onBindView(final KnoxAppInfo app, int badgeSetting) {
        if(mBadgeSettingValue != badgeSetting) {
            mBadgeSettingValue = badgeSetting;
            updateBadgeBgDrawable();
        }
        updateBadgeCount(app);
    }

    private void applyStyle() {
        iconSize = mDeviceProfile.iconSizePx;
        int iconDrawablePaddingPx = mDeviceProfile.iconDrawablePaddingPx;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIcon.getLayoutParams();
        lp.width = iconSize;
        lp.height = iconSize;

        // Portrait puts the gap below the icon; phone landscape puts it after the icon; tablet
        // landscape keeps the margins from the layout.
        if (!mDeviceProfile.isLandscape) {
            lp.setMargins(0, 0, 0, iconDrawablePaddingPx);
        } else if (mDeviceProfile.isPhone && mDeviceProfile.isLandscape) {
            lp.setMarginEnd(iconDrawablePaddingPx);
        }

        mIcon.setLayoutParams(lp);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeviceProfile.iconTextSizePx);
        ((LinearLayout.LayoutParams) mName.getLayoutParams()).setMarginStart(0);

        // Stored so layout math can estimate the name block as line height times this count.
        textLineCount = mDeviceProfile.iconTextMaxLines;
    }

    private void decorateViewComponent() {
        OpenThemeManager tm = OpenThemeManager.getInstance();

        if (mIconTextBackground == null) {
            mIconTextBackground = tm.getPreloadDrawable(ThemeItems.TITLE_BACKGROUND.value());
        }
        // Theme text colors apply only for the pink theme or when a title background drawable
        // exists; when the theme defines no shadow color, the shadow is removed.
        if (tm.isPinkTheme() || mIconTextBackground != null) {
            int homeTextColor = tm.getPreloadColor(ThemeItems.HOME_TEXT_COLOR.value());
            int textHighlight = tm.getPreloadColor(ThemeItems.TEXT_HIGHLIGHT.value());
            int shadowColor = tm.getPreloadColor(ThemeItems.TEXT_SHADOW_COLOR.value());
            // 33554431 means the theme does not define the color
            if (homeTextColor != 33554431) {
                mName.setTextColor(homeTextColor);
            }
            if (textHighlight != 33554431) {
                mName.setHighlightColor(textHighlight);
            }
            if (shadowColor != 33554431) {
                mName.setShadowLayer(mName.getShadowRadius(), mName.getShadowDx(), mName.getShadowDy(), shadowColor);
            } else {
                mName.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }

        updateBadgeBgDrawable();
    }

    private float getTextHeight(float textSize) {
        // A fresh Paint with the default typeface is used, not the TextView's own paint, so the
        // result is the default font's line height at this size: bottom minus top plus leading.
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics metrics = p.getFontMetrics();
        return metrics.bottom - metrics.top + metrics.leading;
    }

    private void adjustPositionBadge(int aHeight, int aWidth) {
        // Half the free space caps how far the badge may stick out. The offset is 27% of the badge
        // size, or 18.7% in landscape; a badge 40 high gives round(10.8) = 11. If the cap is 8,
        // the offset becomes 8 minus the margin dimension, clamped to 0. Before the badge is laid
        // out its size is 0, so both offsets are 0.
        int cellHeight = aHeight / 2;
        int cellWidth = aWidth / 2;

        int badgeWidth = mBadge.getWidth();
        int badgeHeight = mBadge.getHeight();

        int badgeTopMargin = Math.round(badgeHeight * 0.27f);
        int badgeStartMargin = Math.round(badgeWidth * 0.27f);

        if (DeviceProfile.isLandscape) {
            badgeTopMargin = Math.round(badgeHeight * 0.187f);
            badgeStartMargin = Math.round(badgeWidth * 0.187f);
        }

        if (badgeTopMargin > cellHeight) {
            badgeTopMargin = cellHeight - mRes
                    .getDimensionPixelSize(R.dimen.folder_app_icon_badge_margin_top);
            if (badgeTopMargin <= 0) {
                badgeTopMargin = 0;
            }
        }

        if (badgeStartMargin > cellWidth) {
            badgeStartMargin = cellWidth - mRes
                    .getDimensionPixelSize(R.dimen.folder_app_icon_badge_margin_top);
            if (badgeStartMargin <= 0) {
                badgeStartMargin = 0;
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBadge.getLayoutParams();
        // Negative margins push the badge past the icon's top and right edges.
        layoutParams.topMargin = -badgeTopMargin;
        layoutParams.rightMargin = -badgeStartMargin;
        mBadge.setLayoutParams(layoutParams);
    }

    private void adjustPositionCheckbox(int aHeight, int aWidth) {
        int cellHeight = aHeight / 2;
        int cellWidth = aWidth / 2;

        // Offsets come from the icon size times fixed factors. For an icon of 120, top = round(120
        // * 0.092 * 0.31) = 3 and start = round(120 * 0.25 * 0.31) = 9. In phone landscape the
        // start limit becomes the icon's start margin and top becomes round(120 * 0.187 * 0.31) =
        // 7.
        int hourGlassIconSize = mDeviceProfile.iconSizePx;

        int checkboxTopMargin = (int) Math.round(hourGlassIconSize * 0.092f * 0.31);
        int checkboxStartMargin = (int) Math.round(hourGlassIconSize * 0.25f * 0.31);

        if (DeviceProfile.isLandscape && !DeviceProfile.isTablet) {
            cellWidth = ((RelativeLayout.LayoutParams) mIcon.getLayoutParams()).getMarginStart();
            checkboxTopMargin = (int) Math.round(hourGlassIconSize * 0.187f * 0.31);
        }

        // A top offset larger than half the free space drops to 1dp, while the start offset is
        // capped at its limit.
        if (checkboxTopMargin > cellHeight) checkboxTopMargin = Utils.dpToPx(1);
        if (checkboxStartMargin > cellWidth) checkboxStartMargin = cellWidth;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCheck.getLayoutParams();
        layoutParams.topMargin = -checkboxTopMargin;
        layoutParams.leftMargin = -checkboxStartMargin;
        mCheck.setLayoutParams(layoutParams);
    }


    private void updateBadgeBgDrawable() {
        Drawable drawable;
        OpenThemeManager tm = OpenThemeManager.getInstance();

        // Non-default themes supply their own badge drawable; otherwise the drawable depends on
        // the style, easy mode and phone landscape.
        if (mBadgeSettingValue == 1) {
            if (!tm.isDefaultTheme()) {
                drawable = OpenThemeManager.getInstance().preloadBadgeDrawable(true);
            } else if (DeviceProfile.isPhoneLandscape){
                drawable = mRes.getDrawable(R.drawable.tw_noti_badge_mtrl_land, null);
            } else {
                drawable = mRes.getDrawable(R.drawable.tw_noti_badge_mtrl);
            }
        } else {
            if (!tm.isDefaultTheme()) {
                drawable = OpenThemeManager.getInstance().preloadBadgeDrawable(false);
            } else if (DeviceProfile.isEasyMode) {
                drawable = mRes.getDrawable(R.drawable.homescreen_badge_easymode);
            } else if (DeviceProfile.isPhoneLandscape){
                drawable = mRes.getDrawable(R.drawable.homescreen_badge_land, null);
            } else {
                drawable = mRes.getDrawable(R.drawable.homescreen_badge);
            }
        }

        mBadge.setBackground(drawable);

        // Values other than -1, 0 and 1 leave the badge text and visibility unchanged.
        switch (mBadgeSettingValue) {
            case -1:
                mBadge.setTextSize(0);
                mBadge.setVisibility(INVISIBLE);
                break;
            case 1:
                mBadge.setTextSize(0);
                mBadge.setPadding(0, 0, 0, 0);
                mBadge.setVisibility(VISIBLE);
                break;
            case 0:
                mBadge.setTextAppearance(R.style.Badge);
                mBadge.setVisibility(VISIBLE);
                break;
        }

        int badgeWidth = mRes
                .getDimensionPixelSize(R.dimen.folder_app_icon_badge_min_width);
        int badgeHeight = mRes
                .getDimensionPixelSize(R.dimen.folder_app_icon_badge_height);
        // Style 1 sizes the badge to the drawable's intrinsic size; the other styles use the
        // dimension resources, which updateBadgeCount may widen later.
        if (mBadgeSettingValue == 1) {
            badgeWidth = drawable.getIntrinsicWidth();
            badgeHeight = drawable.getIntrinsicHeight();
        }
        RelativeLayout.LayoutParams badgeViewParam = (RelativeLayout.LayoutParams) mBadge
                .getLayoutParams();
        badgeViewParam.width = badgeWidth;
        badgeViewParam.height = badgeHeight;
        mBadge.setLayoutParams(badgeViewParam);

        int textColor = tm.getPreloadColor(ThemeItems.BADGE_TEXT_COLOR.value());
        // Falls back to the app's own badge text color when the theme leaves it undefined.
        if(textColor == 33554431) {
            textColor = getResources().getColor(R.color.sf_update_badge_text_color, null);
        }
        mBadge.setTextColor(textColor);
    }


    private void updateBadgeCount(final KnoxAppInfo app) {
        // The count is stored for setBadgeHidden before any branch, so a hidden badge still
        // records its count.
        int badgeCount = mBadgeCount = app.getBadgeCount();

        Log.d(TAG, "Badge Count: " + badgeCount + "Badge Setting: " + mBadgeSettingValue);

        // A count of 0 or -1, or the hidden style, hides the badge and leaves only the app name
        // for accessibility.
        if ((badgeCount == 0 || badgeCount == -1) || mBadgeSettingValue == -1) {
            mBadge.setVisibility(INVISIBLE);
            // hide the badge view
            setContentDescription(app.getName());
        } else {
            // add content description
            String contentDescription = app.getName();
            // A count of 5 appends the formatted plural string with 5. N_BADGE (-2) matches
            // neither branch, so the description stays the bare name while the badge still shows
            // "N".
            if(badgeCount > 1) {
                contentDescription += ", " + String.format(mRes.getString(R.string.new_items), badgeCount);
            } else if(badgeCount == 1) {
                contentDescription += ", " + mRes.getString(R.string.new_item);
            }
            setContentDescription(contentDescription);

            // Badge number Type
            if (mBadgeSettingValue == 0) {
                String text = getBadgeCountString(badgeCount);
                mBadge.setText(text);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBadge.getLayoutParams();
                params.width = getBadgeWidth(badgeCount);
                params.height = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_height);

                mBadge.setLayoutParams(params);
                // For the AI suggestion app, outside multi-select and while the identity animation
                // is required, the badge is set VISIBLE but fully transparent.
                if (AISuggestion.isFeatureActive() && app.getPkgName().equals(AISuggestion.getPackageName())
                        && !mPresenter.isMultiSelectionMode() && IdentityAnimation.isIsAnimationRequired()) {
                    mBadge.setAlpha(0f);
                }
            }
            mBadge.setVisibility(VISIBLE);
        }
    }

    private String getBadgeCountString(int aBadgeCount) {
        String count;

        // For example, 1500 gives "999+", 42 gives "42" and N_BADGE gives "N"; Arabic and Persian
        // languages then get their own digits. Comparing against Locale-normalized codes keeps the
        // check in line with what getLanguage returns.
        if (aBadgeCount == N_BADGE) {
            count = "N";
        } else if (aBadgeCount > 999) {
            count = "999+";
        } else {
            count = Integer.toString(aBadgeCount);
        }

        //change to arabic number in case of arabian
        if (new Locale("ar").getLanguage().equals(mCurrentLanguage) ||
                new Locale("fa").getLanguage().equals(mCurrentLanguage)){
            return StringHelper.toArabicDigits(count, mCurrentLanguage);
        }
        return count;
    }

    private int getBadgeWidth(int aBadgeCount) {
        // 5 keeps the minimum width, 42 uses the two-digit width, 420 the three-digit width, and
        // 1500 the three-digit width plus 6dp for "999+". Negative counts such as N_BADGE keep the
        // minimum.
        int width = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_min_width);

        if (aBadgeCount > 999) {
            width = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_wide_3_digit) + Utils.dpToPx(6);
        } else if (aBadgeCount > 99) {
            width = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_wide_3_digit);
        } else if (aBadgeCount > 9) {
            width = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_wide_2_digit);
        }

        return width;
    }

    private void drawTextBackground(Canvas canvas) {
        if (mName.getText() != null && mIconTextBackground != null) {
            if (mName.getText().length() > 0) {
                // The widest laid-out line sets the background width. The name must already have a
                // layout, which holds once it has non-empty text and has been laid out.
                final int lineCount = mName.getLineCount();
                Layout layout = mName.getLayout();

                int maxWidth = 0;
                for (int i = 0; i < lineCount; ++i) {
                    int lineWidth = (int) layout.getLineWidth(i);
                    if (maxWidth < lineWidth) {
                        maxWidth = lineWidth;
                    }
                }

                // Bounds are updated even when nothing is drawn, but the drawable is painted only
                // for a visible name under a non-default theme.
                setBoundTextBackground(maxWidth, lineCount);
                if (mName.getVisibility() == VISIBLE &&
                        !OpenThemeManager.getInstance().isDefaultTheme()) {
                    mIconTextBackground.draw(canvas);
                }
            }
        }
    }

    private void setBoundTextBackground(int maxWidth, int lineCount) {

        int offsetStart;
        int offsetTop;
        int offsetEndColor;
        int textBackgroundExtraPadding = OpenThemeManager.getInstance().mTextBackgroundExtraPadding;
        int textBackgroundExtraPaddingBottom = OpenThemeManager.getInstance().mTextBackgroundExtraPaddingBottom;

        final int lineHeight = mName.getLineHeight();
        RelativeLayout.LayoutParams iconViewLayoutParams = (RelativeLayout.LayoutParams) mIcon
                .getLayoutParams();

        // In landscape the text sits beside the icon and is centered vertically. For example,
        // height 200, two lines of 30 and padding 20 give top (200 - 60 - 20) / 2 = 60 and bottom
        // 140 + 10 = 150. The start follows the icon's margin, the icon and the text margin, minus
        // half the padding, and the width is trimmed to fit the cell.
        if (DeviceProfile.isLandscape) {
            offsetTop = (getHeight() - lineHeight * lineCount - textBackgroundExtraPadding) / 2;
            offsetEndColor = getHeight() - offsetTop;
            offsetEndColor += textBackgroundExtraPadding / 2;

            offsetStart = iconViewLayoutParams.leftMargin + iconSize
                    + mRes.getDimensionPixelSize(R.dimen.folder_app_text_margin_start)
                    - (textBackgroundExtraPadding / 2);

            if (getWidth() < offsetStart + maxWidth + textBackgroundExtraPadding) {
                maxWidth = getWidth() - offsetStart - textBackgroundExtraPadding;
            }
        } else {
            final int extraPadding = textBackgroundExtraPadding;
            // Below the icon the background is centered horizontally. For example, width 200, text
            // width 100 and padding 20 give start 40 and right edge 160. If the text is wider than
            // the cell, the background starts at 0 and fills the width, and the bottom is clamped
            // to the cell height.
            final int textMarginTop = (getHeight() + mIconBg.getMeasuredHeight()
                    - mName.getMeasuredHeight()) / 2;
            offsetTop = textMarginTop;
            offsetStart = (getWidth() - (maxWidth + extraPadding)) / 2;
            offsetEndColor = offsetTop + (lineHeight * lineCount) + textBackgroundExtraPaddingBottom;

            if (getWidth() < maxWidth + extraPadding) {
                offsetStart = 0;
                maxWidth = getWidth() - extraPadding;
            }


            if (offsetEndColor > getHeight()) {
                offsetEndColor = getHeight();
            }
        }

        mIconTextBackground.setBounds(offsetStart, offsetTop, offsetStart + maxWidth + textBackgroundExtraPadding, offsetEndColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The position is recorded even in drag mode, so the long-press origin stays current.
        mLastX = ev.getX();
        mLastY = ev.getY();

        // Returning without calling super means no click or long press is detected while the
        // presenter is in drag mode.
        if (mPresenter.isDragMode()) return false;

        boolean result = super.onTouchEvent(ev);

        final int action = ev.getAction();
        // This is the button state bitmask, compared for equality with BUTTON_SECONDARY, so a
        // right press combined with another button does not match.
        final int source = ev.getButtonState();
        final float x = ev.getX();
        final float y = ev.getY();
        int dragDistance = 0;

        if (action == MotionEvent.ACTION_UP) {
            if (mLongPressed) {
                QuickOptionManager.updateAnchorView(this);
            }

        }

        // After a long press, moving more than the dismiss distance on either axis starts a drag,
        // and moves are consumed even below that distance.
        if (mLongPressed && action == MotionEvent.ACTION_MOVE) {
            dragDistance = mActivity.getResources().getInteger(R.integer.quick_options_dismiss_distance);
            if (Math.abs(mLongPressedX - x) > dragDistance ||
                    Math.abs(mLongPressedY - y) > dragDistance) {
                startDrag(this);
            }
            result = true;
        }

        // In desktop mode a right-button press opens the quick options directly instead of waiting
        // for a long press.
        if (DesktopModeHelper.isDesktopMode() && action == MotionEvent.ACTION_DOWN
                && source == MotionEvent.BUTTON_SECONDARY) {
            if ((getTag() instanceof KnoxAppInfo) && !mPresenter.isMultiSelectionMode()) {
                final KnoxAppInfo app = (KnoxAppInfo) getTag();
                QuickOptionManager.showQuickOption(this, app);
            }
            result = true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (source != MotionEvent.BUTTON_SECONDARY) {
                    if (!mPresenter.isMultiSelectionMode()) {
                        LaunchAppWrapperUtil.startActivityTouchDown(mActivity, this);
                        mBounceAnim = new AppIconBounceAnimation(mIcon);
                        mBounceAnim.animateDown();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending the drag here restores the grid cell that startDrag hid; the case then
                // falls through to reset the long-press flag and the bounce.
                boolean isDragging = DragManager.getInstance().isDragging();
                if (isDragging) {
                    DragManager.getInstance().endDrag();
                    mGridCell.setVisibility(View.VISIBLE);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mLongPressed = false;
                if (source != MotionEvent.BUTTON_SECONDARY) {
                    if (mBounceAnim != null) mBounceAnim.animateUp();
                    mBounceAnim = null;
                }
                break;
        }

        return result;
    }

    @Override
    public boolean performClick() {
        // Clicks are ignored while the activity is not resumed or while dragging.
        if (!mActivity.isResumed()) {
            return false;
        }
        if (mPresenter.isDragMode()) {
            return false;
        }
        // super runs first so any attached click listener fires before selection or launch.
        boolean result = super.performClick();

        if (getTag() instanceof KnoxAppInfo) {
            final KnoxAppInfo app = (KnoxAppInfo) getTag();

            if (mPresenter.isMultiSelectionMode()) {
                // In multi-select mode an app with removeableFlag 5 cannot be chosen; an app with
                // addibleFlag 4 toggles its selected state, the MultiSelectManager list, the
                // checkbox and the spoken description together. Any other app keeps the result
                // from super.
                if (app.removeableFlag == 5) {
                    result = false;
                } else if (app.addibleFlag == 4) {
                    MultiSelectManager selectManager = mPresenter.getMultiSelectManager();
                    String talkbackText;
                    if (app.getIsSelected() == 1) {
                        app.setIsSelected(0);
                        talkbackText = mRes.getString(R.string.not_selected_accessibity);
                        selectManager.removeCheckedApp(app);
                    } else {
                        app.setIsSelected(1);
                        talkbackText = mRes.getString(R.string.selected_accessibity);
                        selectManager.addCheckedApp(app);
                    }
                    mCheck.toggle();
                    setContentDescription(app.getName() + ", " + talkbackText);
                    result = true;
                }
            } else {
                // Launch failures are only logged, and the click still counts as handled.
                try {
                    mBaseController.requestAppLaunch(app.mPkgName, app.activityName, this, app.mPersonaId);
                } catch (Exception exception) {
                    Log.e(TAG, "Exception : " + exception.getMessage());
                }
                result = true;
            }

            // The click sound plays for every tagged app, including a blocked selection.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }

    @Override
    public boolean performLongClick() {
        boolean result = super.performLongClick();

        // In desktop mode outside stand-alone mode a long press starts a drag at once, with no
        // haptic feedback or quick options.
        if (DesktopModeHelper.isDesktopMode() && !DesktopModeHelper.isIsStandAloneMode()) {
            startDrag(this);
            return true;
        }

        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Stops the parent from intercepting later move events, so this view receives them and can
        // decide when to start a drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (getTag() instanceof KnoxAppInfo) {
            final KnoxAppInfo app = (KnoxAppInfo) getTag();
            // The icon is reset from the app and the badge hidden before the quick options open;
            // the touch origin is then saved for the drag-distance check in onTouchEvent.
            mIcon.setImageDrawable(app.getIcon());
            mBadge.setVisibility(INVISIBLE);
            if ((!DesktopModeHelper.isDesktopMode()) || DesktopModeHelper.isIsStandAloneMode()) {
                QuickOptionManager.getInstance().callQuickOption(this, app);
            }

            mLongPressedX = mLastX;
            mLongPressedY = mLastY;
            mLongPressed = true;

            result = true;
        }
        return result;
    }


    private void startDrag(View v) {
        boolean dragging = DragManager.getInstance().isDragging();
        // Nothing happens if a drag is already running, so repeated moves start at most one drag.
        if (dragging) return;

        // The tag must be a KnoxAppInfo or this cast throws.
        final KnoxAppInfo app = (KnoxAppInfo) v.getTag();

        // The name is hidden before the shadow builder draws the view, so the drag shadow does not
        // include the label.
        mName.setVisibility(INVISIBLE);

        ClipData.Item item = new ClipData.Item(v.getTag().toString());
        String[] clipDescription = new String[1];
        clipDescription[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;

        ClipData mClipData = new ClipData(v.getTag().toString(), clipDescription, item);
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
        v.startDrag(mClipData, myShadow, v, 1049088);

        final int width = v.getWidth();
        final int height = v.getHeight();

        // The touch point is the cell center, rounded up for odd sizes: width 101 gives 51.
        int touchCenterX = width - (width / 2);
        int touchCenterY = height - (height / 2);

        Drawable outline = DragOutlineHelper.createDragOutline(v.getContext(), v, mIcon, app, 0xfffafafa);


        int outlineColor = DesktopModeHelper.isDesktopMode() ? mRes.getColor(R.color.dark_text_color, null) : mRes.getColor(R.color.white80, null);
        // A single empty state set matches every view state, so the outline takes one tint
        // everywhere.
        ColorStateList stateList = new ColorStateList(new int[][]{new int[0]}, new int[]{outlineColor});
        outline.setTintList(stateList);

        DragManager.getInstance().startDrag(v, app, outline, touchCenterX, touchCenterY);

        // The cell stays hidden for the whole drag; onTouchEvent makes it visible again on
        // ACTION_UP.
        mGridCell.setVisibility(INVISIBLE);
    }

    private void reduceFontSize(int cellHeight) {
        float fontScaleValue = getResources().getConfiguration().fontScale;

        int calculatedHeightIconAndText = calculateIconAndTextHeight();
        // The font shrinks only when the user's font scale is above 1 and the estimated icon and
        // text height exceeds the cell. For example, cell 200, estimate 240 and two lines give
        // heightDiff 20; a line height of 60 becomes 40. If the font measured 1.2 pixels of height
        // per unit of size, 40 / 1.2 would give size 33 after truncation before scaling.
        if (fontScaleValue > 1 && calculatedHeightIconAndText > cellHeight) {
            int heightDiff = (calculatedHeightIconAndText - cellHeight) / textLineCount;
            int reducedTextSizeFromMetrics = (int) getTextPixelHeightFromMetrics(getTextHeight(mName.getTextSize()) - heightDiff);
            mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontScaleHelper.getScaledTextSize(getContext(), reducedTextSizeFromMetrics));
            Log.d(TAG, "reduceFontSize: cellheight[" + cellHeight + "] heightDiff[" + heightDiff + "] calculatedHeightIconAndText[" + calculatedHeightIconAndText + "] reducedTextSize[" + reducedTextSizeFromMetrics + "]");
        }
    }

    private int calculateIconAndTextHeight() {
        int height;
        // In phone landscape, unless the tablet layout is followed, the text sits beside the icon,
        // so only the icon height counts.
        if(DeviceProfile.isLandscape && !DeviceProfile.isTablet && !DeviceProfile.isNeedToFollowTabletLayout) {
            height = DeviceProfile.iconSize;
        } else {
            float textHeight = getTextHeight(mName.getTextSize());
            height = DeviceProfile.iconSize + Math.round(textHeight * textLineCount) + mDeviceProfile.iconDrawablePaddingPx;
        }
        return height;
    }

    private float getTextPixelHeightFromMetrics(float textSizePx) {
        // Text height grows in proportion to text size, so dividing a target height by the height
        // at size 1 gives the size that yields that height.
        float fontHeight = getTextHeight(1);
        return textSizePx / fontHeight;
    }

    @Override
    public String getTitle() {
        return mName.getText().toString();
    }

    @Override
    public ObjectAnimator createTextAlphaAnimator(boolean fadeIn) {
        // The animator runs from the current alpha to the target and fades the name's shadow with
        // it.
        float toAlpha = fadeIn ? 1f : 0f;
        return ObjectAnimator.ofFloat(mName, TEXT_ALPHA_PROPERTY, toAlpha);
    }

    @Override
    public void setBadgeHidden(int visibility) {
        // Only a badge that has something to show is affected; counts of 0, -1 and other negatives
        // leave it hidden.
        if (mBadgeCount > 0 || mBadgeCount == N_BADGE) {
            mBadge.setVisibility(visibility);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    private static int setColorAlphaBound(int color, int alpha) {
        // The alpha is clamped to 0..255 and replaces the top byte while RGB is kept; 0x80FF0000
        // with alpha 300 becomes 0xFFFF0000.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }

        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
