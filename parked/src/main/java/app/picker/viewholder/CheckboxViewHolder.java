/*
 * Grid item holder that adds a visible checkbox tied to an AppItem's selected property. bindData
 * first runs the parent binding. It then subscribes to the selected property and attaches a click
 * listener built from that property and this holder. recycle runs the parent cleanup, then removes
 * the listener and disposes that subscription. When accessibility is on, the checkbox leaves focus
 * and click handling and the row is described by its title.
 */
package app.picker.viewholder;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CheckBox;

import androidx.picker.features.observable.ObservableProperty;
import androidx.picker.features.composable.widget.a_2;

import com.samsung.knox.securefolder.R;

import callback.KindedConsumer;

import item.AppItem;
import item.PickerItem;

import subscription.Subscription;

import ve.Intrinsics;

public final class CheckboxViewHolder extends ItemViewHolder2 {
    public final CheckBox checkBox;
    /**
     * Kept apart from the parent's subscriptions, so recycle must dispose it in addition to the
     * parent cleanup.
     */
    public Subscription checkedSubscription;

    public CheckboxViewHolder(final View view) {
        super(view);
        Intrinsics.e("view", view);
        View findViewById = view.findViewById(R.id.check_widget);
        Intrinsics.b(findViewById);
        CheckBox checkBox = (CheckBox) findViewById;
        // 0 is View.VISIBLE, so the layout's checkbox is shown for this holder type.
        checkBox.setVisibility(0);
        this.checkBox = checkBox;
    }

    @Override // app.picker.viewholder.ItemViewHolder2, app.picker.viewholder.BaseViewHolder
    public final void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        super.bindData(pickerItem);
        if (pickerItem instanceof AppItem) {
            ObservableProperty observableProperty = ((AppItem) pickerItem).selectedProperty;
            if (observableProperty != null) {
                Subscription subscription = this.checkedSubscription;
                // Disposing first keeps a reused holder from receiving checked updates from two
                // items at once.
                if (subscription != null) {
                    subscription.dispose();
                }
                this.checkedSubscription = observableProperty.bind$picker_app_release(new KindedConsumer(7, this));
                this.checkBox.setOnClickListener(new a_2(14, observableProperty, this));
            }
            // After the parent binding, the row background is reset to the plain grid drawable.
            this.itemLayout.setBackgroundResource(R.drawable.picker_app_grid_background);
        }
        Object systemService = this.itemView.getContext().getSystemService("accessibility");
        AccessibilityManager accessibilityManager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        // With a screen reader active, focus and clicks go to the row itself, which is announced
        // by its title, instead of to the checkbox.
        this.checkBox.setFocusable(false);
        this.checkBox.setClickable(false);
        this.rootView.setContentDescription(this.titleView.getText());
    }

    @Override // app.picker.viewholder.BaseViewHolder
    public final void recycle() {
        super.recycle();
        this.checkBox.setOnClickListener(null);
        Subscription subscription = this.checkedSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
