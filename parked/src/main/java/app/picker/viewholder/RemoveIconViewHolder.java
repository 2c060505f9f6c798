/*
 * Grid app item with a remove icon on top of the base item. Binding shows the icon unless the
 * app's data is hidden and sets the grid background. When accessibility is on, the row is
 * described with a remove phrase built from the title. Enabling changes only the root view.
 */
package app.picker.viewholder;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.samsung.knox.securefolder.R;

import java.util.Arrays;

import item.AppItem;
import item.PickerItem;

import ve.Intrinsics;

public final class RemoveIconViewHolder extends ItemViewHolder2 {
    public final ImageView removeIcon;

    public RemoveIconViewHolder(final View view) {
        super(view);
        Intrinsics.e("view", view);
        View findViewById = view.findViewById(R.id.remove_icon);
        Intrinsics.b(findViewById);
        this.removeIcon = (ImageView) findViewById;
    }

    @Override // app.picker.viewholder.ItemViewHolder2, app.picker.viewholder.BaseViewHolder
    public final void bindData(final PickerItem pickerItem) {
        Intrinsics.e("data", pickerItem);
        super.bindData(pickerItem);
        if (pickerItem instanceof AppItem) {
            // 8 is View.GONE and 0 is View.VISIBLE, so hidden apps show no remove icon.
            this.removeIcon.setVisibility(((AppItem) pickerItem).appData.isHidden() ? 8 : 0);
            this.itemLayout.setBackgroundResource(R.drawable.picker_app_grid_background);
        }
        Object systemService = this.itemView.getContext().getSystemService("accessibility");
        // A missing service, or one that is not an AccessibilityManager, yields null, and the
        // early return then keeps the superclass description.
        AccessibilityManager accessibilityManager = systemService instanceof AccessibilityManager ? (AccessibilityManager) systemService : null;
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }
        View view = this.rootView;
        // accs_remove is a format string whose single argument is the title, which the superclass
        // bind has already set.
        String obj = view.getContext().getResources().getText(R.string.accs_remove).toString();
        Object[] objArr = new Object[1];
        objArr[0] = this.titleView.getText();
        view.setContentDescription(String.format(obj, Arrays.copyOf(objArr, objArr.length)));
    }

    /**
     * Replaces the breadth-first walk, so child views, including the remove icon, keep their
     * enabled state and image alpha.
     */
    @Override // app.picker.viewholder.BaseViewHolder
    public final void setEnabledRecursively(final boolean z) {
        this.rootView.setEnabled(z);
    }
}
