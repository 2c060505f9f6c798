/*
 * Styles one cell of the add-apps grid once its children are inflated. It chooses icon size, text
 * size and margins from DeviceProfile's column count and orientation, sets the cell height from
 * the screen height, and gives the checkbox a square drawable. After the first layout pass it
 * places the checkbox with margins taken from its drawable size and capped by the measured space
 * left around the icon.
 */
package com.samsung.knox.securefolder.foldercontainer.addapps;

import com.samsung.knox.securefolder.common.wrappers.CheckBoxWrapper;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.AppIconView;
import com.samsung.knox.securefolder.foldercontainer.DeviceProfile;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

public class AddAppIconView extends LinearLayout {
    private static final String TAG = AppIconView.class.getSimpleName();
    private CheckBox mCheck;
    private ImageView mIcon;
    private TextView mName;
    private LinearLayout mGridcell;
    private RelativeLayout mIconBg;
    private Resources mRes;
    /**
     * 1 on a landscape tablet or with a mobile keyboard, otherwise 2; it is applied to the label
     * only with a mobile keyboard.
     */
    private int textLineCount;

    public AddAppIconView(Context context) {
        super(context);
    }

    public AddAppIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddAppIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddAppIconView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // The children must be inflated before applyStyle reads and changes their layout params.
        super.onFinishInflate();
        mRes = getResources();
        mGridcell = (LinearLayout)findViewById(R.id.folder_grid_cell);
        mCheck  = (CheckBox)findViewById(R.id.knox_app_checkbox);
        mIcon = (ImageView)findViewById(R.id.knox_app_icon);
        mName = (TextView)findViewById(R.id.knox_app_name);
        mIconBg = (RelativeLayout)findViewById(R.id.knox_app_icon_bg);
        applyStyle();
    }

    private void applyStyle() {
        int appIconWidth=0;
        int margin_btn=0;
        int margin_sides=0;
        int margin_text=0;
        int appIconText=0;
        // A column count of exactly 4 uses the 4x4 dimensions, and every other count uses the 5x5
        // ones. Portrait sets only a bottom margin under the icon. Landscape sets only start
        // margins on the icon and the label, leaving the other margins at 0.
        if(DeviceProfile.maxGridXCount == 4) {
            if (!DeviceProfile.isLandscape) {
                appIconWidth = Utils.getSize(getContext(), R.dimen.folder_app_icon_size_4x4, false, false);
                appIconText = mRes.getDimensionPixelSize(R.dimen.folder_add_app_icon_text_size);
                margin_btn = Utils.getSize(getContext(), R.dimen.folder_app_icon_margin_bottom_4x4, false, false);
            } else {
                appIconWidth = Utils.getSize(getContext(), R.dimen.folder_app_icon_size_4x4, false, false);
                appIconText = mRes.getDimensionPixelSize(R.dimen.folder_add_app_icon_text_size);
                margin_sides = Utils.getSize(getContext(), R.dimen.folder_app_icon_margin_start_4x4, false, false);
                margin_text = Utils.getSize(getContext(), R.dimen.folder_app_text_margin_start_4x4, false, false);
            }
        } else {
            if (!DeviceProfile.isLandscape) {
                appIconWidth = Utils.getSize(getContext(), R.dimen.folder_app_icon_size_5x5, false, false);
                appIconText = mRes.getDimensionPixelSize(R.dimen.folder_add_app_icon_text_size_5X6);
                margin_btn = Utils.getSize(getContext(), R.dimen.folder_app_icon_margin_bottom_5x5, false, false);
            } else {
                appIconWidth = Utils.getSize(getContext(), R.dimen.folder_app_icon_size_5x5, false, false);
                appIconText = mRes.getDimensionPixelSize(R.dimen.folder_add_app_icon_text_size_5X6);
                margin_sides = Utils.getSize(getContext(), R.dimen.folder_app_icon_margin_start_5x5, false, false);
                margin_text = Utils.getSize(getContext(), R.dimen.folder_app_text_margin_start_5x5, false, false);
            }
        }

        // Grid cell height is a fixed share of the screen height
        int iconMarginPer = (int)(getResources().getDisplayMetrics().heightPixels * 0.154);

        // For example, a 2000 px tall screen gives (int)308.0 = 308 px for the cell height.
        LinearLayout.LayoutParams gridCellLp = (LinearLayout.LayoutParams)mGridcell.getLayoutParams();
        gridCellLp.height = iconMarginPer;

        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)mIcon.getLayoutParams();
        lp1.width = appIconWidth;
        lp1.height = appIconWidth;
        // Only one of margin_sides and margin_btn is non-zero, depending on orientation.
        lp1.setMargins(margin_sides, 0, 0, margin_btn);
        mIcon.setLayoutParams(lp1);

        // Pixel units, because getDimensionPixelSize already returns pixels.
        mName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, appIconText);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams)mName.getLayoutParams();
        nameParams.setMarginStart(margin_text);
        textLineCount = (DeviceProfile.isTablet && DeviceProfile.isLandscape) || DeviceProfile.isMobileKeyboard? 1: 2;
        if (DeviceProfile.isMobileKeyboard) {
            // Fixing both min and max lines gives every label the same height.
            mName.setMaxLines(textLineCount);
            mName.setMinLines(textLineCount);
        }
        // The width dimension is used for both sides, so the drawable is always square.
        CheckBoxWrapper.semSetButtonDrawableSize(mCheck, getResources().getDimensionPixelSize(R.dimen.multi_select_checkbox_width),
                getResources().getDimensionPixelSize(R.dimen.multi_select_checkbox_width));
        // Runs after the first measure pass, so the measured heights are set.
        post(() -> adjustCheckBox(mIconBg.getMeasuredHeight()));
    }

    /**
     * Both margins start at a quarter of the drawable's intrinsic width, capped by the free height
     * above the icon. The 4x4 bottom margin is subtracted whatever the grid size. Example: a 48 px
     * drawable gives 12; with cellHeight 100, icon 72 and bottom margin 20 the free height is 8,
     * so both margins become 8. In landscape both margins are instead replaced by half the height
     * beside the icon: (100 - 72) / 2 = 14.
     */
    private void adjustCheckBox(int cellHeight){
        int headerHeight = cellHeight - mIcon.getMeasuredHeight() - Utils.getSize(getContext(), R.dimen.folder_app_icon_margin_bottom_4x4, false, false);
        Drawable checboxDrawable = mCheck.getButtonDrawable();
        int cd_Top = Math.round(((float)checboxDrawable.getIntrinsicWidth())/4);
        int cd_Left = Math.round(((float)checboxDrawable.getIntrinsicWidth())/4);
        if(cd_Top > headerHeight){
            cd_Top = headerHeight;
        }
        if(cd_Left > headerHeight){
            cd_Left = headerHeight;
        }
        RelativeLayout.LayoutParams cBoxLayoutParam = (RelativeLayout.LayoutParams) mCheck.getLayoutParams();
        cBoxLayoutParam.topMargin = cd_Top;
        cBoxLayoutParam.leftMargin = cd_Left;
        if(DeviceProfile.isLandscape){
            headerHeight =  (cellHeight - mIcon.getMeasuredHeight())/2;
            cd_Top = headerHeight;
            cd_Left = headerHeight;
            cBoxLayoutParam.topMargin = cd_Top;
            cBoxLayoutParam.leftMargin = cd_Left;
        }
        mCheck.setLayoutParams(cBoxLayoutParam);
    }
}
