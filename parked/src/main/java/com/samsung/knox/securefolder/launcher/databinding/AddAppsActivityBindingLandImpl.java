/*
 * Binds the landscape variant of the add-apps layout to an AddAppsViewModel, using the same view
 * slots, dirty bits and adapters as AddAppsActivityBindingImpl. It differs in two ways: it sets
 * the empty-state layout's start margin rather than its top margin, and it numbers its callbacks 1
 * to 3. Change notifications and setViewModel mark bits, executeBindings consumes them to refresh
 * only the affected views, and clicks return to the view model through _internalCallbackOnClick.
 */
package com.samsung.knox.securefolder.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.l0_2;
import androidx.picker.widget.SeslAppPickerSelectLayout;

import com.samsung.knox.common.view.BindingAdapters;
import com.samsung.knox.launcher.home.HomeBinding;
import com.samsung.knox.securefolder.launcher.BR;
import com.samsung.knox.securefolder.launcher.R$id;
import com.samsung.knox.securefolder.launcher.addapps.viewmodel.AddAppsViewModel;
import com.samsung.knox.securefolder.launcher.generated.callback.OnClickListener;

import java.util.List;

public class AddAppsActivityBindingLandImpl extends AddAppsActivityBinding implements OnClickListener.Listener {
    private static final p_2 sIncludes = null;
    /**
     * Gives the toolbar and the select-all and button rows slots 8, 9 and 10. With the eleven-slot
     * array mapped in the public constructor, slots 0 to 7 remain for the views the private
     * constructor casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 is the selected count, 2 the picker items, 4 the total count, 8 a new view model and
     * 16 a full rebind. Every access after construction holds the lock on this.
     */
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final ConstraintLayout mboundView3;
    /**
     * mCallback1, mCallback2 and mCallback3 carry source ids 1, 2 and 3, which
     * _internalCallbackOnClick maps to select-all, cancel and add.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    static {
        sViewsWithIds.put(R$id.toolbar, 8);
        sViewsWithIds.put(R$id.select_all_button_layout, 9);
        sViewsWithIds.put(R$id.button_layout, 10);
    }

    public AddAppsActivityBindingLandImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AddAppsActivityBindingLandImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the number of observed fields, matching slots 0 to 2 in onFieldChange. Slots
        // 1 to 7 and 10, 9, 8 are cast in the order the superclass constructor takes them.
        super(bindingComponent, root, 3, (AppCompatButton) bindings[7], (SeslAppPickerSelectLayout) bindings[4], (LinearLayout) bindings[10], (AppCompatButton) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[9], (AppCompatCheckBox) bindings[1], (AppCompatTextView) bindings[2], (Toolbar) bindings[8]);
        // This value only lasts until invalidateAll, which overwrites it with 16.
        this.mDirtyFlags = -1;
        this.addButton.setTag((Object) null);
        this.appPickerSelectLayout.setTag((Object) null);
        this.cancelButton.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.noAppsLayout.setTag((Object) null);
        this.selectAllCheckBox.setTag((Object) null);
        this.selectAllText.setTag((Object) null);
        setRootTag(root);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        // Queues the first full pass, which attaches the listeners and fills every bound view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including 16 from construction, counts as pending work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment, because bit 16 is part of every mask that executeBindings
            // checks. For example, after this call, (16 & 25) != 0, so the add button is refreshed
            // as well.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These cases must match the slots passed to updateLiveDataRegistration: 0 for the
        // selected count, 1 for the picker items and 2 for the total count.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelSelectedCount((l0_2) object, fieldId);
            case 1:
                return onChangeViewModelAppPickerItems((l0_2) object, fieldId);
            case 2:
                return onChangeViewModelTotalCount((l0_2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSelectedCount(l0_2 viewModelSelectedCount, int fieldId) {
        // Only BR._all counts. Other field ids report that nothing changed and set no bit.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelAppPickerItems(l0_2 viewModelAppPickerItems, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelTotalCount(l0_2 viewModelTotalCount, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public void setViewModel(AddAppsViewModel viewModel) {
        // The new model is stored before marking bit 8, so the pass requested below reads it.
        // Click callbacks need no rebinding because they look up mViewModel each time.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags together means that a change arriving mid-pass sets
            // its bit again for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AddAppsViewModel viewModel = this.mViewModel;
        // These are the fallback values when mViewModel is null. Each is applied only under a mask
        // contained in the mask that computed it, so a skipped computation never leaks its default
        // into a view.
        List appPickerItemsValue = null;
        String searchQuery = null;
        float recyclerViewWidthPercent = 0.0f;
        boolean isHome = false;
        int selectedCountValue = 0;
        int totalCountValue = 0;
        boolean hasApps = false;
        boolean noApps = false;
        // 31 covers all five bits, so no observed value is read when nothing is dirty.
        if ((dirtyFlags & 31) != 0) {
            // The width and the home flag have no observed slot, so only bit 8 or 16 refreshes
            // them.
            if ((dirtyFlags & 24) != 0 && viewModel != null) {
                recyclerViewWidthPercent = viewModel.getRecyclerViewWidthPercent();
                isHome = viewModel.isHome();
            }
            if ((dirtyFlags & 29) != 0) {
                l0_2 selectedCount = null;
                l0_2 totalCount = null;
                if (viewModel != null) {
                    selectedCount = viewModel.getSelectedCount();
                    totalCount = viewModel.getTotalCount();
                }
                updateLiveDataRegistration(0, selectedCount);
                updateLiveDataRegistration(2, totalCount);
                Integer selectedCountBoxed = selectedCount != null ? (Integer) selectedCount.d() : null;
                Integer totalCountBoxed = totalCount != null ? (Integer) totalCount.d() : null;
                selectedCountValue = t_2.safeUnbox(selectedCountBoxed);
                totalCountValue = t_2.safeUnbox(totalCountBoxed);
                // Example: with a total of 0, noApps becomes true and hasApps false. A
                // selection-only change (bit 1) skips this step because 28 excludes bit 1.
                if ((dirtyFlags & 28) != 0) {
                    hasApps = totalCountValue > 0;
                    noApps = totalCountValue == 0;
                }
            }
            if ((dirtyFlags & 26) != 0) {
                l0_2 appPickerItems = null;
                if (viewModel != null) {
                    appPickerItems = viewModel.getAppPickerItems();
                    // The query has no observed slot of its own. It refreshes only together with
                    // the items, on a new view model, or on a full rebind.
                    searchQuery = viewModel.getSearchQuery();
                }
                updateLiveDataRegistration(1, appPickerItems);
                if (appPickerItems != null) {
                    appPickerItemsValue = (List) appPickerItems.d();
                }
            }
        }
        // Attached only on a full rebind, since the callbacks do not depend on any view model
        // value.
        if ((dirtyFlags & 16) != 0) {
            this.addButton.setOnClickListener(this.mCallback3);
            BindingAdapters.setButtonShapeEnabled(this.addButton, true);
            this.cancelButton.setOnClickListener(this.mCallback2);
            BindingAdapters.setButtonShapeEnabled(this.cancelButton, true);
            this.selectAllCheckBox.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 25) != 0) {
            com.samsung.knox.securefolder.launcher.BindingAdapters.setAddButtonEnabled(this.addButton, selectedCountValue);
        }
        if ((dirtyFlags & 26) != 0) {
            com.samsung.knox.securefolder.launcher.BindingAdapters.setAppPickerList(this.appPickerSelectLayout, appPickerItemsValue, searchQuery);
        }
        if ((dirtyFlags & 24) != 0) {
            HomeBinding.bindRecyclerViewWidthPercent(this.mboundView3, recyclerViewWidthPercent);
            // In landscape the empty-state layout is offset by its start margin, whereas the
            // portrait binding offsets its top margin.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setAddAppsFolderMarginStart(this.noAppsLayout, isHome);
        }
        if ((dirtyFlags & 28) != 0) {
            com.samsung.knox.securefolder.launcher.BindingAdapters.setVisibility(this.noAppsLayout, noApps);
            this.selectAllCheckBox.setEnabled(hasApps);
        }
        if ((dirtyFlags & 29) != 0) {
            // Example: with 3 of 8 apps selected, this receives (3, 8). It reruns when the
            // selected count, the total count, the view model or everything changes.
            com.samsung.knox.securefolder.launcher.BindingAdapters.setToolbarText(this.selectAllText, selectedCountValue, totalCountValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Select-all also receives the clicked view, while cancel and add take no arguments. Each
        // branch does nothing when no view model is bound.
        if (sourceId == 1) {
            AddAppsViewModel addAppsViewModel = this.mViewModel;
            if (addAppsViewModel != null) {
                addAppsViewModel.onClickSelectAll(callbackArg_0);
            }
        } else if (sourceId == 2) {
            AddAppsViewModel addAppsViewModel2 = this.mViewModel;
            if (addAppsViewModel2 != null) {
                addAppsViewModel2.onClickCancel();
            }
        } else if (sourceId == 3) {
            AddAppsViewModel addAppsViewModel3 = this.mViewModel;
            if (addAppsViewModel3 != null) {
                addAppsViewModel3.onClickAdd();
            }
        }
    }
}
