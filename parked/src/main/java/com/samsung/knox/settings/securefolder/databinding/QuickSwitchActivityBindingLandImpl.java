/*
 * Binds the landscape quick switch screen, where the app bar height follows a live value from
 * QuickSwitchActivityViewModel and the side key settings button opens side settings through the
 * view model. The constructor passes null for the two layouts this variant lacks and tells the
 * base class there is one observed field. executeBindings registers the view model's expandable
 * app bar height as field 0. A change to it comes back through onFieldChange, sets bit 1 and
 * triggers a rebind that reapplies the height. The listener and button shape are set only on a
 * full rebind.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.q0_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.view.BindingAdapters;
import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.settings.securefolder.viewmodel.QuickSwitchActivityViewModel;

public class QuickSwitchActivityBindingLandImpl extends QuickSwitchActivityBinding implements OnClickListener.Listener {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;
    private final View.OnClickListener clickCallback;
    /**
     * Bit 1 marks a height change, bit 2 a new view model and bit 4 a full rebind. The
     * constructor's invalidateAll replaces -1 with 4.
     */
    private long mDirtyFlags = -1L;

    public QuickSwitchActivityBindingLandImpl(f_2 bindingComponent, View root) {
        // Eight slots: 0 is the root, 1 the app bar, 2 the button, and 3 to 7 are the ids in
        // sViewsWithIds.
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private QuickSwitchActivityBindingLandImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Toolbar) bindings[4], (AppBarLayout) bindings[1]
                , (CardView) bindings[5], (CollapsingToolbarLayout) bindings[3]
                , null, (ImageView) bindings[6], null, (TextView) bindings[7], (Button) bindings[2]
        );
        this.appBar.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.sideKeySettingsButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int nFieldIndex, Object object, int propertyId) {
        switch (nFieldIndex) {
            // Index 0 is the only field executeBindings registers, so any other index returns
            // false.
            case 0 : return onChangeViewModelExpandableAppBarHeight((q0_2) object, propertyId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {dirtyFlags = this.mDirtyFlags;mDirtyFlags = 0L;}
        int viewModelExpandableAppBarHeight = 0;
        QuickSwitchActivityViewModel viewModel = mViewModel;
        // Mask 7 covers all three bits, so a new view model, a height change or a full rebind each
        // rereads the height. With no view model, null is registered under index 0.
        if ((7L & dirtyFlags) != 0) {
            l0_2 viewModelExpandableAppBarHeightLiveData = viewModel != null ? viewModel.getExpandableAppBarHeight() : null;
            updateLiveDataRegistration(0, viewModelExpandableAppBarHeightLiveData);
            // With no live data present, null is handed to safeUnbox instead of a value.
            viewModelExpandableAppBarHeight = t_2.safeUnbox(viewModelExpandableAppBarHeightLiveData != null ? (Integer) viewModelExpandableAppBarHeightLiveData.d() : null);
        }
        if ((7L & dirtyFlags) != 0) { BindingAdapters.setExpandableAppBarHeight(appBar, viewModelExpandableAppBarHeight); }
        // Example: setViewModel alone leaves flags at 2, so 7 & 2 reapplies the height, while 4 &
        // 2 is 0 and the listener is left as it was.
        if ((dirtyFlags & 4L) != 0) {
            sideKeySettingsButton.setOnClickListener(this.clickCallback);
            BindingAdapters.setButtonShapeEnabled(sideKeySettingsButton, true);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        QuickSwitchActivityViewModel viewModel = mViewModel;
        if (viewModel != null) { viewModel.onClickOpenSideSettingsButton(); }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {mDirtyFlags = 4L;}
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() { synchronized (this) {return mDirtyFlags != 0L;} }

    @Override
    public void setViewModel(QuickSwitchActivityViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {mDirtyFlags |= 2L;}
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    private boolean onChangeViewModelExpandableAppBarHeight(q0_2 ViewModelExpandableAppBarHeight, int i) {
        // Only the all-properties id marks the height dirty. Any other property id reports no
        // change, and nothing is rebound.
        if (i == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    } static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.collapsing_app_bar, 3);
        sViewsWithIds.put(R$id.action_bar, 4);
        sViewsWithIds.put(R$id.card_view, 5);
        sViewsWithIds.put(R$id.quick_switch_image, 6);
        sViewsWithIds.put(R$id.quick_switch_summary_view, 7);
    }
}
