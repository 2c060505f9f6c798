/*
 * Builds an option button from a LinearLayout that reads its icon, label text and minimised flag
 * from XML attributes and applies them to its icon and text children as they are added. After
 * inflation it sizes the icon, tints the icon and the label with the title text colour, and styles
 * the label when the view is not minimised. The controller dims or restores the button through
 * setEnableOption and relabels it through setLabel. Both of those tolerate missing children, but
 * onFinishInflate needs both the icon and the label to exist.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.wrappers.TextViewWrapper;

import javax.inject.Inject;

public class OptionView extends LinearLayout {
    private ImageView mIcon;
    private TextView mLabel;
    private String mOptionLabel;
    private Drawable mOptionImage;
    private boolean isMinimisedView;

    /**
     * Filled by the injection call at the end of the two-argument constructor, so it is set before
     * onFinishInflate reads a dimension from it.
     */
    @Inject
    DeviceProfileImpl sDeviceProfile;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices into R.styleable.Option: 0 = image, 1 = label, 2 = minimised flag
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Option);
        mOptionLabel = typedArray.getString(1);
        mOptionImage = typedArray.getDrawable(0);
        isMinimisedView = typedArray.getBoolean(2, false);
        typedArray.recycle();
        SFApplication.getFolderActivityComponent().inject(this);
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);

        // Each added child is searched by id, so the icon and label can sit anywhere inside that
        // child; if several added children contain a match, the last one found is kept.
        ImageView icon = view.findViewById(R.id.folder_icon_button_img);
        if (icon != null) {
            icon.setImageDrawable(mOptionImage);
            mIcon = icon;
        }

        TextView label = view.findViewById(R.id.folder_icon_button_txt);
        if (label != null) {
            label.setText(mOptionLabel);
            mLabel = label;
        }

        // Hides the label as soon as it is attached, for views added at any time; onFinishInflate
        // hides it again for the inflated tree.
        if (isMinimisedView) {
            if (mLabel != null) {
                mLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        boolean isDesktopMode = DesktopModeHelper.isDesktopMode();

        int folderImageSize = sDeviceProfile.getDimen(R.dimen.folder_container_option_panel_minimised_image_size);

        // Assumes the inflated layout contained both the icon and label ids; otherwise mIcon or
        // mLabel is still null here and this method throws.
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) mIcon.getLayoutParams();
        if (isDesktopMode || isMinimisedView) {
            // The minimised image size is used for the icon in desktop mode or when minimised.
            imageParams.width = folderImageSize;
            imageParams.height = folderImageSize;
        }

        if (isMinimisedView) {
            mLabel.setVisibility(View.GONE);
            // Only a right margin is kept, taken from the add-app button dimension; the other
            // three margins are set to 0.
            imageParams.setMargins(
                    0,
                    0,
                    (int) getResources().getDimension(
                            R.dimen.folder_container_add_app_btn_right_margin
                    ),
                    0
            );
            mIcon.setLayoutParams(imageParams);
        } else {
            mIcon.setLayoutParams(imageParams);
            FontScaleHelper.setMaxFontScale(getContext(), mLabel);
            // isInEditMode is true in the layout editor preview, where the platform button-shape
            // call is skipped.
            if (!isInEditMode())
                TextViewWrapper.semSetButtonShapeEnabled(mLabel, true, getResources().getColor(R.color.black, null));
            // These padding values are raw pixels, not dp, so their on-screen size varies with
            // screen density.
            if (DeviceProfile.isEnabledShowBtnBg)
                mLabel.setPadding(20, 10, 20, 10);

        }
        setColorFilter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears accessibility focus but does not consume the key, so the back event still reaches
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isAccessibilityFocused()) {
            this.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A disabled option stays visible, but its icon drops to 0.4 alpha and its label to 0.3, and
     * it stops taking focus; enabling it restores full opacity and focusability.
     */
    public void setEnableOption(boolean enable) {
        if (enable) {
            if (mIcon != null) mIcon.setAlpha(1f);
            if (mLabel != null) mLabel.setAlpha(1f);
        } else {
            if (mIcon != null) mIcon.setAlpha(0.4f);
            if (mLabel != null) mLabel.setAlpha(0.3f);
        }
        this.setFocusable(enable);
    }

    public void setLabel(int resId) {
        if (mLabel != null) mLabel.setText(resId);
    }

    private void setColorFilter() {
        // LightingColorFilter computes each colour channel as source times multiply plus add. With
        // a multiply of 0, an icon pixel such as (200, 50, 10) becomes exactly the title text
        // colour's RGB. Alpha, which the filter leaves unchanged, keeps the icon's shape.
        int colorCodeAlpha = 0;
        ColorFilter colorFilter = new LightingColorFilter(colorCodeAlpha, ContextCompat.getColor(getContext(), R.color.folder_container_title_text_color));
        mIcon.setColorFilter(colorFilter);
        mLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.folder_container_title_text_color));
    }
}
