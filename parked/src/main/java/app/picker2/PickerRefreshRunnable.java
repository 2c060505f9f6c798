/*
 * Runs one of two refresh actions on an AppPickerView, chosen by kind. Kind 0 calls
 * notifyDataSetChanged on view.k. Every other kind rebuilds the all-apps item from the view's
 * current items.
 */
package app.picker2;

import androidx.picker.loader.select.AllAppsSelectableItem;
import androidx.picker.loader.select.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public final class PickerRefreshRunnable implements Runnable {
    public final int kind;
    public final AppPickerView view;

    public PickerRefreshRunnable(AppPickerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AppPickerView view = this.view;
        switch(kind) {
            case 0: {
                view.k.notifyDataSetChanged();
                return;
            }
            default: {
                ArrayList selectableItems = new ArrayList();
                // Only m2.c_2 entries with a non-null c contribute and all other entries are
                // skipped, so the list can be empty and is still passed to reset.
                for(m2.i_2 item : (List<m2.i_2>)view.n.m) {
                    if(item instanceof m2.c_2) {
                        SelectableItem selectableItem = ((m2.c_2)item).c;
                        if(selectableItem != null) {
                            selectableItems.add(selectableItem);
                        }
                    }
                }

                j2.e_2 selector = view.o;
                AllAppsSelectableItem allAppsItem = selector.b;
                // When view.o holds no all-apps item, the collected list is simply dropped.
                if(allAppsItem != null) {
                    allAppsItem.reset(selectableItems);
                }

                return;
            }
        }
    }
}
