package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Contract for a view a popup can anchor to. It exposes its view, title and badge hiding, and the
 * icon and text-alpha animator default to null.
 */
public interface PopupAnchorView {
    default ObjectAnimator createTextAlphaAnimator(boolean z) {
        return null;
    }

    View getView();

    void setBadgeHidden(int i);

    default Drawable getIcon() {
        return null;
    }

    String getTitle();
}
