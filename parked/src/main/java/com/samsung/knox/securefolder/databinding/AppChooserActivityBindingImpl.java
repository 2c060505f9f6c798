/*
 * Fills in the app chooser activity binding, which owns two included bindings, the scroll layout
 * and the empty view, and keeps them in step with itself. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each pass through to both children. executeBindings hands the view model to
 * the children before running their pending bindings. Its own work is setting the two buttons'
 * click listeners and font-scaled text size on a full invalidation. Clicks return through
 * _internalCallbackOnClick, which maps callback id 1 to cancel and id 2 to add on the view model.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.widget.CustomSearchView;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt;
import com.samsung.knox.securefolder.launcher.viewmodel.AppChooserViewModel;

public class AppChooserActivityBindingImpl extends AppChooserActivityBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    /**
     * Bits: 1 empty-view binding changed, 2 view model set, 4 full invalidation; the constructor's
     * invalidateAll replaces the initial all-ones value with 4.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final AppChooserScrollLayoutBinding mboundView0;
    @NonNull
    private final AppCompatButton mboundView1;

    static {
        sIncludes.setIncludes(0, new String[]{"app_chooser_scroll_layout", "app_chooser_empty_view"}, new int[]{3, 4}, new int[]{R.layout.app_chooser_scroll_layout, R.layout.app_chooser_empty_view});
        // Views found by resource id go into slots 5 to 8, which the constructor reads as toolbar,
        // search view, loading progress and bottom bar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297005, 5);
        sViewsWithIds.put(2131296873, 6);
        sViewsWithIds.put(2131296664, 7);
        sViewsWithIds.put(2131296395, 8);
    }

    public AppChooserActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are mapped: 0 is the root layout, 1 the cancel button, 2 the add button, 3
        // and 4 the included bindings, and 5 to 8 the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AppChooserActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AppCompatButton) bindings[2], (LinearLayout) bindings[0], (LinearLayout) bindings[8], (AppChooserEmptyViewBinding) bindings[4], (LinearLayout) bindings[7], (CustomSearchView) bindings[6], (Toolbar) bindings[5]);
        this.addBtn.setTag(null);
        this.appChooserLayout.setTag(null);
        // Registering both included bindings as children lets this binding's lifecycle and
        // rebinding reach them.
        setContainedBinding(this.emptyView);
        this.mboundView0 = (AppChooserScrollLayoutBinding) bindings[3];
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Id 1 belongs to the button in slot 1 and id 2 to the add button;
        // _internalCallbackOnClick uses these ids to pick the action.
        this.mCallback3 = new OnClickListener(this, 1);
        this.mCallback4 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // The children are invalidated as well, so a full refresh here also refreshes their views.
        this.mboundView0.invalidateAll();
        this.emptyView.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts too, because executeBindings runs the
        // children.
        if (this.mboundView0.hasPendingBindings()) {
            return true;
        }
        if (!this.emptyView.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    /**
     * Only id 5, the view model, is known; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (5 != variableId) {
            handled = false;
        } else {
            setAppChooserViewModel((AppChooserViewModel) variable);
        }
        return handled;
    }

    public void setAppChooserViewModel(@Nullable AppChooserViewModel AppChooserViewModel) {
        this.mAppChooserViewModel = AppChooserViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Passed on so that LiveData observed inside the included layouts follows the same lifecycle
     * owner.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
        this.emptyView.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeEmptyView((AppChooserEmptyViewBinding) object, fieldId);
    }

    /**
     * Field id 0 sets bit 1 and returns true so a binding pass is scheduled; any other field id is
     * ignored.
     */
    private boolean onChangeEmptyView(AppChooserEmptyViewBinding EmptyView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AppChooserViewModel viewModel = this.mAppChooserViewModel;
        // Listeners and text size do not depend on the view model, so they are set only when bit
        // 4, full invalidation, is present.
        if ((dirtyFlags & 4) != 0) {
            this.addBtn.setOnClickListener(this.mCallback4);
            BindingAdapterKt.setFontScaleTextSize(this.addBtn, this.addBtn.getResources().getDimension(R.dimen.action_button_text_size));
            this.mboundView1.setOnClickListener(this.mCallback3);
            BindingAdapterKt.setFontScaleTextSize(this.mboundView1, this.mboundView1.getResources().getDimension(R.dimen.action_button_text_size));
        }
        // Example: setAppChooserViewModel sets bit 2. Since 2 & 6 is nonzero, both children get
        // the new model, and since 2 & 4 is 0, the buttons are left alone.
        if ((6 & dirtyFlags) != 0) {
            this.emptyView.setViewModel(viewModel);
            this.mboundView0.setAppChooserViewModel(viewModel);
        }
        // The children bind in this same pass, after receiving the model, so their views show it
        // at once.
        executeBindingsOn(this.mboundView0);
        executeBindingsOn(this.emptyView);
    }

    /**
     * Callback id 1 calls onClickCancel and id 2 calls onClickAdd; any other id, or a null view
     * model, makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean hasViewModel;
        if (sourceId != 1) {
            if (sourceId == 2) {
                AppChooserViewModel viewModel = this.mAppChooserViewModel;
                hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.onClickAdd();
                }
            }
        } else {
            AppChooserViewModel viewModel2 = this.mAppChooserViewModel;
            hasViewModel = viewModel2 != null;
            if (hasViewModel) {
                viewModel2.onClickCancel();
            }
        }
    }
}
