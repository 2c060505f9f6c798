/*
 * Fills the backup-and-restore screen binding. Ten views are found by id through sViewsWithIds and
 * two by layout tags, and the constructor then clears those two tags and schedules a full rebind.
 * That first executeBindings pass sizes the bottom button's text from a dimension resource through
 * a font-scale binding adapter and attaches a click callback. The callback calls clickBottomButton
 * on whichever BottomButtonAction is set at tap time, so changing the action only flags it and
 * needs no view update.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

public class BackupAndRestoreActivityBindingImpl extends BackupAndRestoreActivityBinding implements com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slot indexes 2–11 of the bindings array, leaving slots 0 and 1 for the
        // two tagged views, the root LinearLayout and the button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.collapsing_app_bar, 3);
        // The toolbar id is appcompat's, which the app's R carries with the same value.
        sViewsWithIds.put(R.id.action_bar, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.start_pane, 6);
        sViewsWithIds.put(R.id.center_pane, 7);
        sViewsWithIds.put(R.id.content_frame, 8);
        sViewsWithIds.put(R.id.bottom_frame, 9);
        sViewsWithIds.put(R.id.end_pane, 10);
        sViewsWithIds.put(R.id.bottom_bar, 11);
    }

    public BackupAndRestoreActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the ten mapped ids plus the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private BackupAndRestoreActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes contentParent and slot 1 the button; the other casts follow the id map
        // above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Only the two views found by tag have their tags cleared.
        this.backupRestoreButton.setTag(null);
        this.contentParent.setTag(null);
        setRootTag(root);
        mCallback54 = new com.samsung.knox.securefolder.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit and the only bit executeBindings tests.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 11 belongs to this layout; any other id returns false.
        if (11 == variableId) {
            setButtonAction((com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonAction(@Nullable com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction ButtonAction) {
        this.mButtonAction = ButtonAction;
        synchronized(this) {
            // Bit 0x1 marks the action as changed, but executeBindings does nothing for it alone
            // because the click handler reads mButtonAction directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction buttonAction = mButtonAction;

        // Example: after setButtonAction alone dirtyFlags is 0x1, 0x1 & 0x2 is 0, and the pass
        // does nothing; after invalidateAll it is 0x2 and the button is set up.
        if ((dirtyFlags & 0x2L) != 0) {

            // getDimension returns a pixel value for the current display metrics, and that value
            // is what the adapter receives.
            com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt.setFontScaleTextSize(this.backupRestoreButton, this.backupRestoreButton.getResources().getDimension(com.samsung.knox.securefolder.R.dimen.action_button_text_size));
            this.backupRestoreButton.setOnClickListener(mCallback54);
        }
    }
    private final android.view.View.OnClickListener mCallback54;
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.samsung.knox.securefolder.provisioning.setup.view.BottomButtonAction buttonAction = mButtonAction;
        // buttonAction != null
        boolean buttonActionJavaLangObjectNull = false;



        // A null action makes the tap a no-op rather than throwing.
        buttonActionJavaLangObjectNull = (buttonAction) != (null);
        if (buttonActionJavaLangObjectNull) {


            buttonAction.clickBottomButton();
        }
    }
}
