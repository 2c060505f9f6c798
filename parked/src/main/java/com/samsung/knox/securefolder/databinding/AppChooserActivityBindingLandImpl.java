/*
 * Binds the app chooser screen's views to an AppChooserViewModel. mapBindings fills a nine-slot
 * bindings array from the inflated tree, the two included layouts become child bindings, and two
 * buttons are wired to the view model's cancel and add actions. Setting the view model or
 * invalidating sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, pushes the view model into both children, and on a full invalidate reattaches
 * click listeners and text sizes. Clicks return through _internalCallbackOnClick, which reads the
 * current view model at click time.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;

/**
 * The view model field mAppChooserViewModel is inherited from AppChooserActivityBinding; this
 * class owns the dirty bits, the child wiring and the two listeners.
 */
public class AppChooserActivityBindingLandImpl extends AppChooserActivityBinding implements OnClickListener.Listener {

    /**
     * Lists the includes under slot 0: app_chooser_scroll_layout goes to slot 3 and
     * app_chooser_empty_view to slot 4, each built as its own binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views found by resource id rather than by tag; each put sends one id to a slot from 5
     * to 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    /**
     * Bit 0x1 marks a change reported by emptyView, 0x2 a new view model, and 0x4 a full
     * invalidate. It starts as all ones, but the constructor's invalidateAll replaces that with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Nine slots: 0 is the root layout, 1 and 2 are the two buttons, 3 and 4 are the includes,
        // and 5 to 8 are the id-mapped views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"app_chooser_scroll_layout", "app_chooser_empty_view"},
            new int[] {3, 4},
            new int[] {com.samsung.knox.securefolder.R.layout.app_chooser_scroll_layout,
                com.samsung.knox.securefolder.R.layout.app_chooser_empty_view});
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297005, 5);
        sViewsWithIds.put(2131296395, 6);
        sViewsWithIds.put(2131296873, 7);
        sViewsWithIds.put(2131296664, 8);
    }
    @NonNull
    private final com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding mboundView0;

    public AppChooserActivityBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the array; the private constructor then casts
        // each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AppChooserActivityBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count; onFieldChange treats local field 0 as emptyView.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.samsung.knox.securefolder.common.widget.CustomSearchView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // These tags were needed only to locate the views while mapping, so they are reset to
        // null.
        this.addBtn.setTag(null);
        this.appChooserLayout.setTag(null);
        // Registers each include as a child of this binding, so a rebind the child requests goes
        // through this one.
        setContainedBinding(this.emptyView);
        this.mboundView0 = (com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new OnClickListener(this, 1);
        mCallback44 = new OnClickListener(this, 2);
        // Schedules the first full bind, which sets the listeners, text sizes and view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Bit 0x4 alone makes executeBindings run both
                // blocks, so dropping 0x1 or 0x2 loses nothing.
                mDirtyFlags = 0x4L;
        }
        // The children keep their own dirty bits, so they must be invalidated separately.
        mboundView0.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if either child still has work, even when this binding is clean.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the only variable id accepted; any other id returns false and the value is ignored.
        if (5 == variableId) {
            setAppChooserViewModel((com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAppChooserViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel appChooserViewModel) {
        this.mAppChooserViewModel = appChooserViewModel;
        synchronized(this) {
            // Only 0x2 is set, so the next pass pushes the view model but leaves the listeners
            // alone. For example, 0x2 & 0x6 = 0x2 passes and 0x2 & 0x4 = 0 skips.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same owner to both includes, so every observed value in the screen follows one
        // lifecycle.
        mboundView0.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyView((com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyView(com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding EmptyView, int fieldId) {
        // Only field id 0 from emptyView dirties this binding (bit 0x1); any other id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed under the lock, so a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel appChooserViewModel = mAppChooserViewModel;
        // 0x6 covers a new view model (0x2) or a full invalidate (0x4); a bare 0x1 change skips
        // this block. Null is forwarded as is.
        if ((dirtyFlags & 0x6L) != 0) {
            this.emptyView.setViewModel(appChooserViewModel);
            this.mboundView0.setAppChooserViewModel(appChooserViewModel);
        }
        // Only a full invalidate reattaches the listeners and passes each button, with
        // R.dimen.action_button_text_size read in pixels by getDimension, to setFontScaleTextSize.
        if ((dirtyFlags & 0x4L) != 0) {
            this.addBtn.setOnClickListener(mCallback44);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.addBtn, this.addBtn.getResources().getDimension(R.dimen.action_button_text_size));
            this.mboundView1.setOnClickListener(mCallback43);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.mboundView1, this.mboundView1.getResources().getDimension(R.dimen.action_button_text_size));
        }
        // Runs the children's pending bindings after they have received the view model.
        executeBindingsOn(mboundView0);
        executeBindingsOn(emptyView);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel appChooserViewModel = mAppChooserViewModel;
                boolean appChooserViewModelJavaLangObjectNull = false;

                appChooserViewModelJavaLangObjectNull = (appChooserViewModel) != (null);
                // If no view model is set, the cancel click is dropped.
                if (appChooserViewModelJavaLangObjectNull) {
                    appChooserViewModel.onClickCancel();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean appChooserViewModelJavaLangObjectNull = false;
                com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel appChooserViewModel = mAppChooserViewModel;

                appChooserViewModelJavaLangObjectNull = (appChooserViewModel) != (null);
                // The same null guard applies to the add button.
                if (appChooserViewModelJavaLangObjectNull) {
                    appChooserViewModel.onClickAdd();
                }
                break;
            }
        }
    }
}
