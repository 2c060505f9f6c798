/*
 * Builds one cell of the app-picker grid: an icon, a name label and an overlaid checkbox, sized
 * from the injected device profile and the form-factor and orientation flags. onFinishInflate
 * finds the child views, and applyStyle then sets the cell height, icon size, text size and the
 * assumed number of label lines. Whenever layout bounds change, onLayout offsets the checkbox from
 * the icon and then shrinks the label if an enlarged system font would overflow the cell.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;

import javax.inject.Inject;

public class AddAppIconView extends LinearLayout {
    private LinearLayout mGridcell;
    private AnimatableCheckBox mCheck;
    private ImageView mIcon;
    private TextView mName;
    private Resources mRes;
    /**
     * Label lines (1 or 2) assumed in the height math. applyStyle sets it, adjustCheckBox and
     * calculateIconAndTextHeight multiply by it, and reduceFontSize divides by it.
     */
    private int textLineCount;

    @Inject
    DeviceProfileImpl sDeviceProfile;

    public AddAppIconView(Context context) {
        this(context, null);
    }

    public AddAppIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddAppIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AddAppIconView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Injecting here sets sDeviceProfile before onFinishInflate calls applyStyle, which reads
        // it.
        SFApplication.getFolderActivityComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRes = getResources();

        mGridcell = (LinearLayout) findViewById(R.id.folder_grid_cell);
        mCheck = (AnimatableCheckBox) findViewById(R.id.knox_app_checkbox);
        mIcon = (ImageView) findViewById(R.id.knox_app_icon);
        mName = (TextView) findViewById(R.id.knox_app_name);

        mCheck.setView();
        applyStyle();
    }

    private void applyStyle() {
        int iconSize = sDeviceProfile.iconSizePx;
        int iconDrawablePadding = sDeviceProfile.iconDrawablePaddingPx;
        int gridCellHeight;

        // Cell height is a fixed share of display height: 15.4% on phones, 12.34% on portrait
        // tablets and 15.69% on landscape tablets. For example, a display 2000 px tall gives a 308
        // px phone cell.
        if (!DeviceProfile.isTablet) {
            gridCellHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.154);
        } else {
            if (!DeviceProfile.isLandscape) {
                gridCellHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.1234);
            } else {
                gridCellHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.1569);
            }
        }

        LinearLayout.LayoutParams gridCellLayoutParams = (LinearLayout.LayoutParams) mGridcell.getLayoutParams();
        gridCellLayoutParams.height = gridCellHeight;

        ViewGroup.MarginLayoutParams mIconLayoutParams = (ViewGroup.MarginLayoutParams) mIcon.getLayoutParams();
        mIconLayoutParams.width = iconSize;
        mIconLayoutParams.height = iconSize;
        mIconLayoutParams.setMargins(0, 0, 0, iconDrawablePadding);
        mIcon.setLayoutParams(mIconLayoutParams);

        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sDeviceProfile.iconTextSizePx);

        int mAppNameMarginStart = 0;
        if (sDeviceProfile.isLandscape) {
            mAppNameMarginStart = DeviceProfile.getSize(getContext(), R.dimen.folder_app_text_margin_start, false, false);
        }

        LinearLayout.LayoutParams mNameLayoutParams = (LinearLayout.LayoutParams) mName.getLayoutParams();
        mNameLayoutParams.setMarginStart(mAppNameMarginStart);

        // Two lines unless a mobile keyboard is present or a tablet-style layout is shown in
        // landscape. A landscape phone that does not follow the tablet layout still gets 2, while
        // a landscape tablet gets 1.
        textLineCount = (((!DeviceProfile.isTablet && !DeviceProfile.isNeedToFollowTabletLayout) ||
                !DeviceProfile.isLandscape) && !DeviceProfile.isMobileKeyboard) ?
                2 : 1;

        // The label is pinned to exactly one line only when a mobile keyboard is present; in every
        // other case the count only feeds the size calculations.
        if (DeviceProfile.isMobileKeyboard) {
            mName.setMaxLines(textLineCount);
            mName.setMinLines(textLineCount);
        }
    }

    /**
     * Shrinks the label only when the system font scale is above 1.0 and the icon plus label is
     * taller than availableHeight. The overflow is split per line and subtracted from the current
     * text size before conversion and scaling. Example: 300 px needed, 260 available and two lines
     * give 20 px per line, so a 40 px text size drops to 20 px before conversion.
     */
    private void reduceFontSize(int availableHeight) {
        float fontScale = getResources().getConfiguration().fontScale;
        int calculateIconAndTextHeight = calculateIconAndTextHeight();
        int excessPerLine = calculateIconAndTextHeight > availableHeight ? (calculateIconAndTextHeight - availableHeight) / this.textLineCount : 0;
        if (fontScale <= 1.0f || calculateIconAndTextHeight <= availableHeight) {
            return;
        }
        int pixelHeightFromMetrics = (int) getTextPixelHeightFromMetrics(this.mName.getTextSize() - ((float) excessPerLine));
        this.mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontScaleHelper.getScaledTextSize(getContext(), pixelHeightFromMetrics));
    }

    /**
     * Divides by the line height a Paint gives at size 1, which yields roughly the text size whose
     * full line height is textSize pixels.
     */
    private float getTextPixelHeightFromMetrics(float textSize) {
        return textSize / getTextHeight(1.0f);
    }

    /**
     * On landscape phones that do not follow the tablet layout, only the icon counts. Otherwise
     * the rounded height of textLineCount label lines is added to DeviceProfile.iconSize.
     */
    private int calculateIconAndTextHeight() {
        if (DeviceProfile.isLandscape && !DeviceProfile.isTablet && !DeviceProfile.isNeedToFollowTabletLayout) {
            return DeviceProfile.iconSize;
        }
        return DeviceProfile.iconSize + Math.round(getTextHeight(this.mName.getTextSize()) * this.textLineCount);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when bounds change, because both steps need measured sizes. The checkbox is
        // placed before the font shrinks, so it uses the unreduced text height.
        if (changed) {
            adjustCheckBox();
            adjustPosition();
        }
    }

    private void adjustPosition() {
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        reduceFontSize(measuredHeight);
    }

    private float getTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top) + fontMetrics.leading;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void adjustCheckBox() {
        int totalVerticalSpace = getMeasuredHeight() - mIcon.getMeasuredHeight();
        int totalHorizontalSpace = getMeasuredWidth() - mIcon.getMeasuredWidth();
        int spaceAboveIcon = totalVerticalSpace;

        if (!DeviceProfile.isLandscape || DeviceProfile.isTablet) {
            // In portrait or on tablets, the icon's bottom margin and the label lines are taken
            // out of the vertical space, and half of what remains is used as the room above the
            // icon.
            spaceAboveIcon = (int) ((totalVerticalSpace - (int ) ((RelativeLayout.LayoutParams) mIcon.getLayoutParams()).bottomMargin) - (getTextHeight(mName.getTextSize()) * textLineCount));
        }
        int spaceAboveIcon1 = spaceAboveIcon / 2;

        int startMarginOfIcon = totalHorizontalSpace / 2;
        if (DeviceProfile.isLandscape && !DeviceProfile.isTablet && !DeviceProfile.isNeedToFollowTabletLayout) {
            startMarginOfIcon = (int) ((RelativeLayout.LayoutParams) mIcon.getLayoutParams()).getMarginStart();
        }
        // The desired offsets are 2.852% and 7.75% of the icon size. With a 100 px icon, that is
        // round(2.852) = 3 px up and round(7.75) = 8 px to the start, each cut down to the free
        // space when that is smaller.
        int desiredTopMargin = (int) Math.round((float) sDeviceProfile.iconSizePx * 0.092F * 0.31);
        int desiredStartMargin = (int) Math.round((float) sDeviceProfile.iconSizePx * 0.25F * 0.31);

        int topMarginOfCheckbox = desiredTopMargin <= spaceAboveIcon1 ? desiredTopMargin : spaceAboveIcon1;
        int startMarginOfCheckbox = desiredStartMargin <= startMarginOfIcon ? desiredStartMargin : startMarginOfIcon;

        RelativeLayout.LayoutParams checkboxLayoutParams = (RelativeLayout.LayoutParams) mCheck.getLayoutParams();
        // Negative margins move the checkbox up and left of its laid-out position by those
        // amounts.
        checkboxLayoutParams.topMargin = -topMarginOfCheckbox;
        checkboxLayoutParams.leftMargin = -startMarginOfCheckbox;
        mCheck.setLayoutParams(checkboxLayoutParams);
    }
}
