/*
 * Binds the app chooser screen's views to an AppChooserViewModel, using the same flow as
 * AppChooserActivityBindingLandImpl but with its own slot order for the id-mapped views.
 * mapBindings fills nine slots, the two includes become child bindings, and two buttons are wired
 * to cancel and add. Setting the view model or invalidating sets bits in mDirtyFlags.
 * executeBindings then clears those bits, forwards the view model to both children, and on a full
 * invalidate reattaches click listeners and text sizes. Clicks come back through
 * _internalCallbackOnClick.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;

/**
 * The view model field mAppChooserViewModel is inherited from AppChooserActivityBinding; this
 * class keeps only the dirty bits, child wiring and listeners.
 */
public class AppChooserActivityBindingSw600dpImpl extends AppChooserActivityBinding implements OnClickListener.Listener {

    /**
     * Slot 0 contains two includes: app_chooser_scroll_layout in slot 3 and app_chooser_empty_view
     * in slot 4.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots 5 to 8. The order differs from AppChooserActivityBindingLandImpl,
     * but each id still reaches the same constructor parameter.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Bits: 0x1 for emptyView reporting field 0, 0x2 for a new view model, 0x4 for a full
     * invalidate. The constructor replaces the all-ones start value with 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        // Nine slots: root layout (0), two buttons (1, 2), includes (3, 4), id-mapped views (5 to
        // 8).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"app_chooser_scroll_layout", "app_chooser_empty_view"},
            new int[] {3, 4},
            new int[] {com.samsung.knox.securefolder.R.layout.app_chooser_scroll_layout,
                com.samsung.knox.securefolder.R.layout.app_chooser_empty_view});
        // view ids mapped to their index in the bindings array
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131297005, 5);
        sViewsWithIds.put(2131296873, 6);
        sViewsWithIds.put(2131296664, 7);
        sViewsWithIds.put(2131296395, 8);
    }
    @NonNull
    private final com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding mboundView0;

    public AppChooserActivityBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is filled by a single walk of the root before the private constructor casts
        // each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AppChooserActivityBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1; field 0 is handled as emptyView in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[8]
            , (com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.samsung.knox.securefolder.common.widget.CustomSearchView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // These tags were used only for locating the views while mapping and are reset to null
        // afterwards.
        this.addBtn.setTag(null);
        this.appChooserLayout.setTag(null);
        // Marks each include as a child, so its rebind requests go through this binding.
        setContainedBinding(this.emptyView);
        this.mboundView0 = (com.samsung.knox.securefolder.databinding.AppChooserScrollLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 1);
        mCallback18 = new OnClickListener(this, 2);
        // Queues the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits with 0x4, which passes both tests in executeBindings, so the
                // other bits are not needed.
                mDirtyFlags = 0x4L;
        }
        // Each include tracks its own dirty state, so it is invalidated directly.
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
        // Pending work in either include also counts as pending here.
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
        // Only id 5 is handled; any other id returns false without touching state.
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
            // Marks only the view model bit. For example, 0x2 & 0x6 = 0x2 forwards the value,
            // while 0x2 & 0x4 = 0 leaves the listeners as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same lifecycle owner as this binding.
        mboundView0.setLifecycleOwner(lifecycleOwner);
        emptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyView((com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyView(com.samsung.knox.securefolder.databinding.AppChooserEmptyViewBinding EmptyView, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true; other field ids are ignored.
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
        // Reading and clearing under the lock means any update made while binding leaves bits for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel appChooserViewModel = mAppChooserViewModel;
        // Runs for a new view model or a full invalidate; a null view model is passed on
        // unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            this.emptyView.setViewModel(appChooserViewModel);
            this.mboundView0.setAppChooserViewModel(appChooserViewModel);
        }
        // Listeners and font-scaled text sizes are set only on a full invalidate. The size is
        // R.dimen.action_button_text_size in pixels.
        if ((dirtyFlags & 0x4L) != 0) {
            this.addBtn.setOnClickListener(mCallback18);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.addBtn, this.addBtn.getResources().getDimension(R.dimen.action_button_text_size));
            this.mboundView1.setOnClickListener(mCallback17);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.mboundView1, this.mboundView1.getResources().getDimension(R.dimen.action_button_text_size));
        }
        // Children bind after receiving the view model.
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
                // If the view model is null when clicked, nothing happens.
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
                // The add click is also ignored when there is no view model.
                if (appChooserViewModelJavaLangObjectNull) {
                    appChooserViewModel.onClickAdd();
                }
                break;
            }
        }
    }
}
