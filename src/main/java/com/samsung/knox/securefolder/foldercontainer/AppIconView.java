/*
 * Lays out one app tile in the folder grid: an icon with a multi-select checkbox and a
 * notification badge on its corners, plus a name label that can have a theme background drawn
 * behind it. onFinishInflate finds the child views, reads the badge setting once, sizes icon and
 * text for the 4-column or other grid, and applies theme colors and badge styling. onMeasure
 * forces a height that fits maxGridYCount rows into the parent. onLayout then uses the space left
 * around icon and text to pull badge and checkbox partly outside the icon. onBindView refreshes
 * the badge count and spoken description per app, and dispatchDraw paints the label background
 * beneath the children.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.common.wrappers.CheckBoxWrapper;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.OpenThemeManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.theme.ThemeItems;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

public class AppIconView extends LinearLayout {
    private static final String TAG = AppIconView.class.getSimpleName();

    private TextView mBadge;
    private CheckBox  mCheck;
    private ImageView mIcon;
    private TextView  mName;

    private RelativeLayout mIconBg;
    private Resources mRes;
    /**
     * Icon edge length in pixels, chosen by applyStyle; setBoundTextBackground reuses it to place
     * the landscape label background to the right of the icon.
     */
    int iconSize;
    /**
     * Theme title background, loaded on the first decorate and left null when the theme supplies
     * none; while null, no label background is drawn.
     */
    private Drawable mIconTextBackground;

    /**
     * Badge mode, read once at inflation: -1 keeps the badge hidden, 0 shows a numbered badge, and
     * 1 shows a background-only badge.
     */
    private int mBadgeSettingValue;
    /**
     * Label lines reserved beside or under the icon (1 or 2); set in applyStyle and subtracted
     * from the free height in adjustPosition.
     */
    private int textLineCount;

    public AppIconView(Context context) {
        super(context);
    }

    public AppIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRes = getResources();

        mBadge = (TextView) findViewById(R.id.knox_app_badge_icon);
        mCheck = (CheckBox) findViewById(R.id.knox_app_checkbox);
        mIcon = (ImageView) findViewById(R.id.knox_app_icon);
        mName = (TextView) findViewById(R.id.knox_app_name);
        mIconBg = findViewById(R.id.knox_app_icon_bg);
        // Read before decorateViewComponent, because its badge styling branches on this value.
        mBadgeSettingValue = NotificationManager.getBadgeSettingValue(this.getContext());

        applyStyle();
        decorateViewComponent();
    }

    /**
     * Height is the parent height minus the spacing between maxGridYCount rows, divided evenly.
     * For example, a 1000px parent with 5 rows and 20px spacing gives (1000 - 4*20) / 5 = 184px.
     * Width keeps the spec the parent passed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AppIconView should have fixed height
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((((View) getParent()).getHeight()
                        - (DeviceProfile.maxGridYCount - 1)
                        * Utils.getSize(this.getContext(), R.dimen.gridview_vertical_spacing, false, true))
                        / DeviceProfile.maxGridYCount, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout has sized icon and badge, and only when bounds change. The
        // margin edits below request another layout, so this guard keeps them from repeating when
        // the bounds stay the same.
        if (changed) {
            adjustPosition();
        }
    }

    private void adjustPosition() {
        // Free space is whatever the icon does not occupy; badge and checkbox may overhang the
        // icon by at most half of it.
        int remainVerticalSpace = this.getMeasuredHeight() - mIcon.getMeasuredHeight();
        int remainHorizontalSpace = this.getMeasuredWidth() - mIcon.getMeasuredWidth();

        // When the label sits under the icon (portrait, or any tablet), the icon's bottom margin
        // and the reserved label lines also take vertical space. For example, a 300px tile with a
        // 120px icon, a 10px margin and 2 lines of 30px leaves 300-120-10-60 = 110.
        if (!DeviceProfile.isLandscape || DeviceProfile.isTablet) {
            remainVerticalSpace -= ((RelativeLayout.LayoutParams) mIcon.getLayoutParams()).bottomMargin;
            float textHeight = getTextHeight(mName.getTextSize());
            remainVerticalSpace -= textLineCount * textHeight;
        }
        adjustPositionBadge(remainVerticalSpace);
        adjustPositionCheckbox(remainVerticalSpace, remainHorizontalSpace);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so the label background sits behind the text.
        drawTextBackground(canvas);
        super.dispatchDraw(canvas);
    }

    public void onBindView(KnoxAppInfo info) {
        updateBadgeCount(info);
    }

    private void applyStyle() {
        int textSize = 0;
        int iconMarginBottom = 0, iconMarginStart = 0, textMarginStart = 0;

        // A 4-column grid uses the 4x4 dimensions; any other column count uses the 5x5 set.
        // Portrait puts a bottom margin under the icon, while landscape instead indents both icon
        // and label from the start.
        if (DeviceProfile.maxGridXCount == 4) {
            textSize = mRes.getDimensionPixelSize(R.dimen.folder_app_text_size_4x4);
            iconSize = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_size_4x4, false,
                    false);
            if (!DeviceProfile.isLandscape) {
                iconMarginBottom = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_margin_bottom_4x4,false, false);
            } else {
                iconMarginStart = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_margin_start_4x4, false, false);
                textMarginStart = Utils.getSize(this.getContext(), R.dimen.folder_app_text_margin_start_4x4, false, false);
            }
        } else {
            textSize = mRes.getDimensionPixelSize(R.dimen.folder_app_text_size_5x5);
            iconSize = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_size_5x5, false,
                    false);
            if (!DeviceProfile.isLandscape) {
                iconMarginBottom = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_margin_bottom_5x5, false, false);
            } else {
                iconMarginStart = Utils.getSize(this.getContext(), R.dimen.folder_app_icon_margin_start_5x5, false, false);
                textMarginStart = Utils.getSize(this.getContext(), R.dimen.folder_app_text_margin_start_5x5, false, false);
            }
        }
        // The checkbox drawable is made square, using the width dimension for both sides.
        CheckBoxWrapper.semSetButtonDrawableSize(mCheck, (int) getResources().getDimensionPixelSize(R.dimen.multi_select_checkbox_width),
                (int) getResources().getDimensionPixelSize(R.dimen.multi_select_checkbox_width));

        ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) mIcon.getLayoutParams();
        iconParams.width = iconSize;
        iconParams.height = iconSize;
        iconParams.setMargins(iconMarginStart, 0, 0, iconMarginBottom);
        mIcon.setLayoutParams(iconParams);

        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        ((LinearLayout.LayoutParams) mName.getLayoutParams()).setMarginStart(textMarginStart);

        // One line on a landscape tablet or a mobile-keyboard device, otherwise two. Only the
        // mobile-keyboard case pins the TextView to exactly that many lines.
        textLineCount = (DeviceProfile.isTablet && DeviceProfile.isLandscape) || DeviceProfile.isMobileKeyboard ? 1 : 2;
        if(DeviceProfile.isMobileKeyboard) {
            mName.setMaxLines(textLineCount);
            mName.setMinLines(textLineCount);
        }
    }

    private void decorateViewComponent() {
        OpenThemeManager tm = OpenThemeManager.getInstance();
        // Loaded only the first time this runs; it stays null if the theme has no title
        // background.
        if (mIconTextBackground == null) mIconTextBackground = tm.getPreloadDrawable(ThemeItems.TITLE_BACKGROUND.value());

        // Label colors come from the theme only for the pink theme or when a title background
        // exists. A color equal to 0x1ffffff leaves the existing text or highlight color, and for
        // the shadow it clears the shadow layer.
        if (tm.isPinkTheme() || mIconTextBackground != null) {
            int textColor = tm.getPreloadColor(ThemeItems.HOME_TEXT_COLOR.value());
            int hightlightColor = tm.getPreloadColor(ThemeItems.TEXT_HIGHLIGHT.value());
            int shadowColor = tm.getPreloadColor(ThemeItems.TEXT_SHADOW_COLOR.value());

            if (textColor != 0x1ffffff) mName.setTextColor(textColor);
            if (hightlightColor != 0x1ffffff) mName.setHighlightColor(hightlightColor);

            if (shadowColor != 0x1ffffff) {
                mName.setShadowLayer(mName.getShadowRadius(), mName.getShadowDx(), mName.getShadowDy(), shadowColor);
            } else {
                mName.setShadowLayer(0, 0, 0, 0);
            }
        }
        updateBadgeBgDrawable();
    }

    private float getTextHeight(float textSize) {
        float textHeight;
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height from a default Paint's font metrics at the label's text size, including
        // leading; adjustPosition multiplies it by textLineCount.
        textHeight = fm.bottom - fm.top + fm.leading;
        return textHeight;
    }

    private void adjustPositionBadge(int remainVerticalSpace) {
        int absoluteTop, absoluteRight;
        // The badge may overhang only into the top half of the free space and is pushed out by 27%
        // of its size. For example, a 40px badge gets round(10.8) = 11px. This is kept when half
        // the space is at least 11; otherwise both edges use that half minus the top-margin
        // dimension.
        int remainVerticalSpaceToTop = remainVerticalSpace / 2;
        int badgeWidth = mBadge.getWidth();
        int badgeHeight = mBadge.getHeight();

        absoluteTop = Math.round(badgeHeight * 0.27f);
        absoluteRight = Math.round(badgeWidth * 0.27f);
        if (absoluteTop > remainVerticalSpaceToTop) {
            absoluteTop = remainVerticalSpaceToTop - mRes.getDimensionPixelSize( R.dimen.folder_app_icon_badge_margin_top);
            absoluteRight = remainVerticalSpaceToTop - mRes.getDimensionPixelSize( R.dimen.folder_app_icon_badge_margin_top);
        }

        RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) mBadge.getLayoutParams();
        // Negative margins shift the badge outward past its anchor edges by the computed overhang.
        badgeParams.topMargin = -absoluteTop;
        badgeParams.rightMargin = -absoluteRight;
        mBadge.setLayoutParams(badgeParams);
    }

    private void adjustPositionCheckbox(int remainVerticalSpace, int remainHorizontalSpace) {
        int remainVerticalSpaceToTop = remainVerticalSpace / 2;
        int remainHorizontalSpaceToLeft = remainHorizontalSpace / 2;

        // In landscape, the icon's start margin, not half the horizontal free space, bounds the
        // left overhang.
        if (DeviceProfile.isLandscape) {
            remainHorizontalSpaceToLeft = ((RelativeLayout.LayoutParams)
                    mIcon.getLayoutParams()).getMarginStart();
        }

        Drawable checboxDrawable = mCheck.getButtonDrawable();
        // Overhang is 9.2% of the drawable height and 25% of its width, each clamped to the
        // available space. For example, a 48px drawable gives round(4.416) = 4 up and 12 left.
        int absoluteTop = Math.round((float) checboxDrawable.getIntrinsicHeight() * 0.092f);
        int absoluteLeft = Math.round((float) checboxDrawable.getIntrinsicWidth() * 0.25f);
        if (absoluteTop > remainVerticalSpaceToTop) absoluteTop = remainVerticalSpaceToTop;
        if (absoluteLeft > remainHorizontalSpaceToLeft) absoluteLeft = remainHorizontalSpaceToLeft;

        RelativeLayout.LayoutParams checkParams = (RelativeLayout.LayoutParams) mCheck.getLayoutParams();
        checkParams.topMargin = -absoluteTop;
        checkParams.leftMargin = -absoluteLeft;
        mCheck.setLayoutParams(checkParams);
    }

    private void updateBadgeBgDrawable() {
        OpenThemeManager tm = OpenThemeManager.getInstance();
        Drawable bgDrawable;

        // Setting 1 passes true to preloadBadgeDrawable and other settings pass false. The default
        // theme instead uses bundled drawables, with an easy-mode variant for settings other than
        // 1.
        if (mBadgeSettingValue == 1) {
            if (!tm.isDefaultTheme()) {
                bgDrawable = OpenThemeManager.getInstance().preloadBadgeDrawable(true);
            } else {
                bgDrawable = mRes.getDrawable(R.drawable.tw_noti_badge_mtrl);
            }
        } else {
            if (!tm.isDefaultTheme()) {
                bgDrawable = OpenThemeManager.getInstance().preloadBadgeDrawable(false);
            } else {
                if (DeviceProfile.isEasyMode) {
                    bgDrawable = mRes.getDrawable(R.drawable.homescreen_badge_easymode);
                } else {
                    bgDrawable = mRes.getDrawable(R.drawable.homescreen_badge);
                }
            }
        }

        mBadge.setBackground(bgDrawable);

        // Values other than -1, 0 and 1 leave visibility and text style unchanged.
        switch (mBadgeSettingValue) {
            case -1:
                mBadge.setVisibility(INVISIBLE);
                break;
            case 0:
                mBadge.setTextAppearance(R.style.Badge);
                mBadge.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Background-only badge without text
                mBadge.setTextSize(0.f);
                mBadge.setPadding(0, 0, 0, 0);
                mBadge.setVisibility(View.VISIBLE);
                break;
        }

        // Text badges start at the minimum dimensions, and updateBadgeCount widens them by digit
        // count; the background-only badge takes the drawable's own size.
        int badgeWidth = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_min_width);
        int badgeHeight = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_height);
        if (mBadgeSettingValue == 1) {
            badgeWidth = bgDrawable.getIntrinsicWidth();
            badgeHeight = bgDrawable.getIntrinsicHeight();
        }

        mBadge.setWidth(badgeWidth);
        mBadge.setHeight(badgeHeight);

        if (mBadge != null) {
            int badgeTextFontColor = tm.getPreloadColor(ThemeItems.BADGE_TEXT_COLOR.value());
            // Falls back to sf_update_badge_text_color when the theme returns 0x1ffffff.
            if (badgeTextFontColor == 0x1ffffff) {
                badgeTextFontColor = getResources().getColor(R.color.sf_update_badge_text_color, null);
            }
            mBadge.setTextColor(badgeTextFontColor);
        }
    }

    private void updateBadgeCount(KnoxAppInfo itemInfo) {
        int badgeCount = itemInfo.getBadgeCount();
        String contentDescription;

        // cap the badge count
        if (badgeCount > 999) {
            badgeCount = 999;
        }
        // The spoken description is the app name plus a new-item phrase. A count of 0 adds
        // nothing, 1 adds the singular string, and more adds the plural string formatted with the
        // count. For example, 1500 becomes 999 in both badge text and description.
        contentDescription = itemInfo.getName();
        if (badgeCount > 1) {
            contentDescription += ", " + String.format(mRes.getString(R.string.new_items),
                    badgeCount);
        } else if (badgeCount == 1) {
            contentDescription += ", " + mRes.getString(R.string.new_item);
        }
        setContentDescription(contentDescription);

        // Zero or negative counts hide the badge. Positive counts show it unless the setting is
        // -1, and only setting 0 writes the number and resizes the badge for it.
        if (badgeCount < 1) {
            mBadge.setVisibility(INVISIBLE);
        } else {
            // Only the numbered badge style shows the count as text
            if (mBadgeSettingValue == 0) {
                String badgeCountValue = String.valueOf(badgeCount);
                mBadge.setText(badgeCountValue);
                mBadge.setWidth(getBadgeWidth(badgeCount));
            }
            if (mBadgeSettingValue != -1) {
                mBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    private int getBadgeWidth(int number) {
        int badgeWidth = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_min_width);
        // Width steps by digit count: 7 uses the minimum width, 42 the 2-digit width and 999 the
        // 3-digit width.
        if (number > 99) {
            badgeWidth = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_wide_3_digit);
        } else if (number > 9) {
            badgeWidth = mRes.getDimensionPixelSize(R.dimen.folder_app_icon_badge_wide_2_digit);
        }
        return badgeWidth;
    }

    private void drawTextBackground(Canvas canvas) {
        // Bounds are recomputed on every draw from the widest laid-out line. The background is
        // painted only for a visible label under a non-default theme.
        if (mName.getText() != null && mIconTextBackground != null) {
            if (mName.getText().length() > 0) {
                int maxLineWidth = 0;
                int lineCount = mName.getLineCount();
                Layout layout = mName.getLayout();
                for (int i = 0; i < lineCount; i++) {
                    int lineWidth = (int) layout.getLineWidth(i);
                    if (maxLineWidth < lineWidth) {
                        maxLineWidth = lineWidth;
                    }
                }
                setBoundTextBackground(maxLineWidth, lineCount);

                int visibility = mName.getVisibility();
                if (visibility == View.VISIBLE) {
                    if (!OpenThemeManager.getInstance().isDefaultTheme()) {
                        mIconTextBackground.draw(canvas);
                    }
                }
            }
        }
    }

    private void setBoundTextBackground(int maxLineWidth, int lineCount) {
        int left, right, top, bottom;
        int rightExtraPadding = (int) OpenThemeManager.getInstance().mTextBackgroundExtraPadding;
        int bottomExtraPadding = (int) OpenThemeManager.getInstance().mTextBackgroundExtraPaddingBottom;
        int textLineHeight = mName.getLineHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();

        // right holds a width, not an edge: setBounds below uses left + right as the right edge.
        right = maxLineWidth + rightExtraPadding;
        // In landscape the label is beside the icon, so the background is centred vertically on
        // the text lines. It starts after the icon's left margin, the icon and the text margin,
        // and is trimmed to the view width.
        if (DeviceProfile.isLandscape) {
            top = (getHeight() - lineCount * textLineHeight - rightExtraPadding) / 2;
            bottom = getHeight() - top + rightExtraPadding / 2;
            left = lp.leftMargin + iconSize + mRes.getDimensionPixelSize(R.dimen.folder_app_text_margin_start) - rightExtraPadding / 2;
            if (getWidth() < left + right) {
                right = getWidth() - left;
            }
        } else {    // Portrait mode
            // In portrait the background is centred horizontally below the icon background.
            // Example: a 200px tall, 180px wide view with a 120px icon background, a 40px label, 2
            // lines of 30px, 5px bottom padding, a 150px widest line and 10px right padding. That
            // gives top 140, bottom 205 clamped to 200, width 160 and left 10, so the bounds are
            // (10, 140, 170, 200).
            top = (getHeight() + mIconBg.getMeasuredHeight() - mName.getMeasuredHeight()) / 2;
            bottom = top + lineCount * textLineHeight + bottomExtraPadding;
            left = (getWidth() - right) / 2;
            // If the padded width exceeds the view, the background spans the full view width.
            if (getWidth() < right) {
                left = 0;
                right = getWidth();
            }
            if (bottom > getHeight()) {
                bottom = getHeight();
            }
        }
        mIconTextBackground.setBounds(left, top, left + right, bottom);
    }
}
