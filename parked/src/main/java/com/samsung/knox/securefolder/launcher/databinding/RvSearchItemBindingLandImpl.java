/*
 * Fills a search-result row from an App, setting an icon from the app's icon bytes and a label
 * from its text, and routes a click on the row to a SearchViewModel. Each setter records the new
 * variable, ORs in its own dirty bit and asks for a rebind. executeBindings then clears the bits
 * and updates only what they mark. Bit 0x1 stands for the view model, 0x2 for the app and 0x4 for
 * a full invalidation, and the bits are only read or written under the object lock. The view model
 * and app are read again when a click happens, not copied into views.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import com.samsung.knox.securefolder.launcher.BR;

public class RvSearchItemBindingLandImpl extends RvSearchItemBinding implements com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.i_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.view.View.OnClickListener mCallback;

    public RvSearchItemBindingLandImpl(e_2 bindingComponent, View root) {
        // Three views are mapped: the root row at slot 0, the icon at 1 and the label at 2. No
        // includes and no id-only views exist, hence the two null tables.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RvSearchItemBindingLandImpl(e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.samsung.knox.securefolder.common.widget.MaxLargeSizeTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener(this, 1);
        // Runs after the field initializer, so the all-ones flags become just 0x4. That value
        // makes the first pass set icon, label and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Sets only bit 0x1, which none of the masks 0x6 and 0x4 in executeBindings include. A new
     * view model therefore updates no view and takes effect on the next click.
     */
    public void setSearchViewModel(com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel SearchViewModel) {
        this.mSearchViewModel = SearchViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.searchViewModel);
        super.requestRebind();
    }
    /**
     * Example: setApp after the first bind leaves flags 0x2. The 0x6 test passes and icon and
     * label are redrawn; the 0x4 test fails and the listener stays as it is.
     */
    public void setApp(com.samsung.knox.common.model.App App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.app);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked (the super constructor got 0), so no field change ever asks
     * for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock keeps a bit set by a concurrent
        // setter for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appLabel = null;
        byte[] appIcon = null;
        com.samsung.knox.common.model.App app = mApp;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null app, icon and label stay null and are still handed to the views.
                if (app != null) {
                    // read app.icon
                    appIcon = app.getIcon();
                    // read app.label
                    appLabel = app.getLabel();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.samsung.knox.launcher.view.BindingAdapterKt.setIconConvertToDrawable(this.icon, appIcon);
            v0.d_2.c(this.label, appLabel);
        }
        // mCallback is final, so attaching it once per full invalidation is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // searchViewModel
        com.samsung.knox.securefolder.launcher.search.viewmodel.SearchViewModel searchViewModel = mSearchViewModel;
        // app
        com.samsung.knox.common.model.App app = mApp;
        // searchViewModel != null
        boolean searchViewModelJavaLangObjectNull = false;



        searchViewModelJavaLangObjectNull = (searchViewModel) != (null);
        // Without a view model or clicked view the click is dropped, while a null app is forwarded
        // unchanged.
        if (searchViewModelJavaLangObjectNull && callbackArg_0 != null) {


            int andVariable3Len = 0;
            andVariable3Len = callbackArg_0.getMeasuredWidth();
            int andVariable4 = 0;
            andVariable4 = callbackArg_0.getMeasuredHeight();
            int andVariable5 = 0;
            andVariable5 = callbackArg_0.getMeasuredWidth();
            int andVariable6 = 0;
            andVariable6 = callbackArg_0.getMeasuredHeight();
            android.app.ActivityOptions fromCurrentAct = android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0,0, andVariable5,andVariable6);

            // The animation grows from the clicked view's top-left corner at its measured size;
            // for example, a 300x120 row starts from a 300x120 rectangle at 0,0 inside that view.
            searchViewModel.onClickApp(app, android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0,0, callbackArg_0.getMeasuredWidth(),callbackArg_0.getMeasuredHeight()));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
