package com.samsung.knox.securefolder.foldercontainer.quickoption;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.BadgeInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.PackageUserKeyWrapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionListItem;

import java.util.List;
import java.util.Map;

/**
 * The quick option popup of a folder icon: one ItemViewDEX row per option QuickOptionManager gives
 * for the app, laid over the folder's app list below the icon until a row is clicked or the popup
 * is removed.
 */
public class QuickOptionView extends LinearLayout {
    public static final int STATE_SHOWING = 0;
    public static final int STATE_REMOVED = 1;

    private int mState = STATE_REMOVED;
    private KnoxAppInfo mKnoxAppInfo;

    public QuickOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public KnoxAppInfo getKnoxAppInfo() {
        return mKnoxAppInfo;
    }

    public int getState() {
        return mState;
    }

    /** itemIds receives the title resource id of each row shown. */
    public void show(KnoxAppInfo appInfo, View iconView, int flags, List<String> itemIds) {
        mKnoxAppInfo = appInfo;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (QuickOptionListItem option : QuickOptionManager.getInstance().getOptions(appInfo, iconView, flags)) {
            ItemViewDEX itemView = (ItemViewDEX) inflater.inflate(R.layout.item_view_dex, this, false);
            itemView.setItemGlobal(option);
            itemView.setOnClickListener(itemView);
            addView(itemView);
            itemIds.add(String.valueOf(option.getTitleRsrId()));
        }
        ViewGroup parent = ((Activity) getContext()).findViewById(R.id.knox_app_list_parent);
        Rect icon = new Rect();
        iconView.getGlobalVisibleRect(icon);
        setX(icon.left);
        setY(icon.bottom);
        parent.addView(this);
        mState = STATE_SHOWING;
    }

    public void remove(boolean animate) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mState = STATE_REMOVED;
        QuickOptionManager.getInstance().clearItemBounceAnimation();
    }

    /** This popup shows no notification rows, so there are none to trim. */
    public void trimNotifications(Map<PackageUserKeyWrapper, BadgeInfo> badges) {
    }
}
