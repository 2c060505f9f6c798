/*
 * A row view for a quick-option popup. setItemGlobal binds a QuickOptionListItem: it fills the
 * child TextView from a string resource or a plain title, sets the spoken description and
 * background, and stores the item's type. onClick uses that type either to run the item's callback
 * or to start its shortcut through the folder container's deep shortcut manager, then closes the
 * quick option view.
 */
package com.samsung.knox.securefolder.foldercontainer.quickoption;

import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionListItem;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.util.CommonUtils;

public class ItemViewDEX extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ItemViewDEX.class.getSimpleName() + CommonUtils.LOG_SUFFIX;

    private QuickOptionListItem mOptionItem;

    public ItemViewDEX(Context context) {
        super(context);
    }

    public ItemViewDEX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDEX(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copied from the bound item's type; 0 selects the callback path in onClick, any other value
     * the shortcut path.
     */
    int mType = 0;

    public void setType(int type){
        mType = type;
    }

    public void setItemGlobal(QuickOptionListItem option) {
        this.mOptionItem = option;
        TextView textView = findViewById(R.id.item);
        Log.d(TAG, "setItemGlobal: " + option.toString());

        // Type 0 items carry a string resource title; others carry a plain title
        if (option.getType() == 0) {
            textView.setText(option.getTitleRsrId());
        } else {
            textView.setText(option.getTitle());
        }
        // TextView only scrolls a marquee title while selected.
        textView.setSelected(true);
        setType(option.getType());

        // An id of 0 or less means no spoken title, so the content description stays unchanged.
        if (option.getTtsTitleRsrId() > 0)
            setContentDescription(getResources().getString(option.getTtsTitleRsrId()));

        setBackgroundResource(R.drawable.item_view_dex_drawable);
    }

    @Override
    public void onClick(View v) {
        if(mType == 0){
            if (mOptionItem.getCallback() != null)
                mOptionItem.getCallback().run();
        } else {
            FolderContainer.getInstance().getDeepShortcutManager().startShortcut(mOptionItem.getShortcutKey());
        }
        // Runs after either branch, dismissing the popup once the option is acted on.
        QuickOptionManager.getInstance().removeQuickOptionView(true);
    }
}
