package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;

/**
 * A row of the quick option popup: it has the popup's width, a height its subclass sets, and the
 * key listener that moves focus between the popup's items.
 */
public class PopupItemView extends LinearLayout {

    protected int mPopupHeight;
    protected OnKeyListener mKeyListener;

    public PopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnQuickOptionKeyListener(OnKeyListener keyListener) {
        mKeyListener = keyListener;
    }

    public int getPopupWidth() {
        return getResources().getDimensionPixelSize(R.dimen.quick_option_popup_width);
    }

    public int getPopupHeight() {
        return mPopupHeight;
    }
}
