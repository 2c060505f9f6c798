/*
 * Binds the portrait quick switch screen, styling its summary text and side key settings button
 * and routing button taps to a QuickSwitchActivityViewModel. The constructor reads ten views from
 * a positional array, passes nine to the base binding, keeps the root layout and creates one click
 * callback before a full invalidate. All view work happens in executeBindings, and only when the
 * full-rebind bit is set. Text sizes come from dimension resources through a font-scale adapter,
 * and the button gets its listener and button shape. The view model is read only when the button
 * is tapped.
 */
package com.samsung.knox.settings.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.knox.common.view.BindingAdapters;
import com.samsung.knox.securefolder.common.view.BindingAdapterKt;
import com.samsung.knox.settings.securefolder.BR;
import com.samsung.knox.settings.securefolder.R$dimen;
import com.samsung.knox.settings.securefolder.R$id;
import com.samsung.knox.settings.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.settings.securefolder.viewmodel.QuickSwitchActivityViewModel;

public class QuickSwitchActivityBindingImpl extends QuickSwitchActivityBinding implements OnClickListener.Listener {

    private static final p_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;
    private final View.OnClickListener clickCallback;
    /**
     * Bit 1 marks a new view model and bit 2 a full rebind. The constructor's invalidateAll
     * overwrites the -1 start value with 2.
     */
    private long mDirtyFlags = -1L;

    public QuickSwitchActivityBindingImpl(f_2 bindingComponent, View root) {
        // Ten slots: 0 is the root, 1 the summary text, 2 the button, and 3 to 9 are the ids
        // registered in sViewsWithIds.
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private QuickSwitchActivityBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[5], (AppBarLayout) bindings[3], (CardView) bindings[8]
                , (CollapsingToolbarLayout) bindings[4], (LinearLayout) bindings[6], (ImageView) bindings[9]
                , (RelativeLayout) bindings[7], (TextView) bindings[1], (Button) bindings[2]
        );
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        quickSwitchSummaryView.setTag(null);
        sideKeySettingsButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The field is read at tap time, so a view model set after binding is still used. With
        // none set, the tap is dropped.
        QuickSwitchActivityViewModel viewModel = mViewModel;
        if (viewModel != null) {viewModel.onClickOpenSideSettingsButton();}
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {dirtyFlags = this.mDirtyFlags;mDirtyFlags = 0L;}
        // Bit 1 from setViewModel is never tested, so a new view model does not restyle the views
        // or reattach the listener.
        if ((dirtyFlags & 2) != 0) {
            // Each size is looked up from its own view's resources and passed on as a float pixel
            // value.
            BindingAdapterKt.setFontScaleTextSize(quickSwitchSummaryView, quickSwitchSummaryView.getResources().getDimension(R$dimen.quick_switch_summary_text_size));
            sideKeySettingsButton.setOnClickListener(this.clickCallback);
            BindingAdapters.setButtonShapeEnabled(sideKeySettingsButton, true);
            BindingAdapterKt.setFontScaleTextSize(sideKeySettingsButton, sideKeySettingsButton.getResources().getDimension(R$dimen.about_fragment_button_text_size));
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) { return false; }

    @Override
    public void invalidateAll() {
        synchronized (this){mDirtyFlags = 2L;}
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {synchronized (this){ return mDirtyFlags != 0L; }}

    @Override
    public void setViewModel(QuickSwitchActivityViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {mDirtyFlags |= 1L;}
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.app_bar, 3);
        sViewsWithIds.put(R$id.collapsing_app_bar, 4);
        sViewsWithIds.put(R$id.action_bar, 5);
        sViewsWithIds.put(R$id.content_layout, 6);
        sViewsWithIds.put(R$id.quick_switch_layout, 7);
        sViewsWithIds.put(R$id.card_view, 8);
        sViewsWithIds.put(R$id.quick_switch_image, 9);
    }
}
