/*
 * A vertical option button that takes its label and icon from XML attributes. It applies them to
 * whichever added child contains the expected icon and text views, and it keeps references to both
 * so they can be dimmed or relabelled later. It can also draw a button-shape background and clears
 * accessibility focus when Back is pressed.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;

public class OptionView extends LinearLayout {
    private String mOptionLabel;
    private Drawable mOptionImage;

    private ImageView mIcon;
    private TextView mLabel;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the Option styleable is read as the label and index 1 as the icon. Both may
        // be null when the attribute is not set, and the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.Option);

        //Retrieve text and image
        mOptionLabel = a.getString(0);
        mOptionImage = a.getDrawable(1);
        a.recycle();

        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        // Each added child is searched for the icon and text ids. When a child contains them, the
        // XML label and icon are applied, and the last matching child becomes the target for
        // setEnableOption and setLabel.
        super.onViewAdded(child);

        ImageView img = (ImageView) child.findViewById(R.id.folder_icon_button_img);
        if(img != null) {
            img.setImageDrawable(mOptionImage);
            mIcon = img;
        }

        TextView label = (TextView) child.findViewById(R.id.folder_icon_button_txt);
        if(label != null) {
            label.setText(mOptionLabel);
            mLabel = label;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (DesktopModeHelper.isDesktopMode()) {
        }
        // The button-shape background is applied only when this static device profile flag is set.
        if (DeviceProfile.isEnabledShowBtnBg) {
            Drawable d = getResources().getDrawable(R.drawable.show_button_shape_background);
            setBackground(d);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first drops accessibility focus from this view, then continues with the normal key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isAccessibilityFocused()) {
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A disabled option dims its icon to 0.4 and its label to 0.3 and stops taking focus. Enabling
     * it restores full opacity. A part that was never found in an added child is skipped.
     */
    public void setEnableOption(boolean enable) {
        if(enable) {
            if (mIcon != null) {
                mIcon.setAlpha(1.0f);
            }

            if (mLabel != null) {
                mLabel.setAlpha(1.0f);
            }
        } else {
            if (mIcon != null) {
                mIcon.setAlpha(0.4f);
            }

            if (mLabel != null) {
                mLabel.setAlpha(0.3f);
            }
        }

        setFocusable(enable);
    }

    public void setLabel(@StringRes int id) {
        // Before a child holding the label view has been added, this call has no effect.
        if(mLabel != null) {
            mLabel.setText(id);
        }
    }
}
