/*
 * Routes a checked-state change by type: 0 goes to the all-apps switch holder with its item, and
 * any other value goes to the debug-screen checkbox holder with its DebugData. The button and its
 * new state pass through unchanged.
 */
package androidx.picker.features.composable.widget;

import android.widget.CompoundButton;

import androidx.picker.loader.select.AllAppsSelectableItem;

import com.samsung.knox.securefolder.common.debug.debugscreen.model.DebugData;
import com.samsung.knox.securefolder.common.debug.debugscreen.view.CheckBoxViewHolder;

public final class DispatchingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;
    public final Object arg;

    public DispatchingCheckedChangeListener(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The casts follow type, so an instance built with the wrong pair fails with a
        // ClassCastException on the first change.
        switch (this.type) {
            case 0:
                ComposableAllAppSwitchViewHolder.d((ComposableAllAppSwitchViewHolder) this.target, (AllAppsSelectableItem) this.arg, compoundButton, isChecked);
                return;
            default:
                CheckBoxViewHolder.handleCheckedChange((CheckBoxViewHolder) this.target, (DebugData) this.arg, compoundButton, isChecked);
                return;
        }
    }
}
