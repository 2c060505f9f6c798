/*
 * Declares the list-item binding that holds the icon container, icon image, label and user badge
 * views passed in by the subclass, together with the bound Item. getApp returns whatever the
 * subclass's setApp last stored in mApp.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.t_2;

import com.samsung.knox.common.model.Item;
import com.samsung.knox.common.view.MaxLargeSizeTextView;

public abstract class RvAddAppsItemBinding extends t_2 {
    public final RelativeLayout icon;
    public final ImageView iconImg;
    public final MaxLargeSizeTextView label;
    /**
     * Only subclasses write this field, through their setApp implementation.
     */
    protected Item mApp;
    public final AppCompatImageView userBadge;

    public RvAddAppsItemBinding(Object _bindingComponent, View root, int _localFieldCount, RelativeLayout icon, ImageView iconImg, MaxLargeSizeTextView label, AppCompatImageView userBadge) {
        super(_bindingComponent, root, _localFieldCount);
        this.icon = icon;
        this.iconImg = iconImg;
        this.label = label;
        this.userBadge = userBadge;
    }

    public Item getApp() {
        return this.mApp;
    }

    public abstract void setApp(Item app);
}
