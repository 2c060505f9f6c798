/*
 * Single-argument function whose kind picks one of three behaviours. Kind 0 passes the connection
 * argument, with an id string, a list and an ItemDao_Impl, to the DAO's query-by-ids lambda. Kind
 * 1 passes an inflated AsyncInflateView to HomeItemAdapter's bind lambda with a holder and an
 * item. Any other kind treats first, second and third as a shared holder, one SelectableItem and
 * the full item list, and receives a Boolean checked flag.
 */
package app.data.functions;

import androidx.picker.features.observable.ObservableProperty;
import androidx.picker.loader.select.SelectableItem;

import com.samsung.knox.securefolder.common.model.Item;
import com.samsung.knox.securefolder.common.room.ItemDao_Impl;
import com.samsung.knox.securefolder.common.view.AsyncInflateView;
import com.samsung.knox.securefolder.launcher.home.view.HomeItemAdapter;
import com.samsung.knox.securefolder.launcher.home.view.ItemViewHolder;

import ge.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sqlite.a_2;

import ue.b_2;

import ve.k_2;
import ve.x_2;

public final class HomeSelectionFunction implements b_2 {
    public final Object first;

    public final Object second;

    public final Object third;
    public final int kind;

    public HomeSelectionFunction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        Object items;
        // The types of first, second and third depend on kind. If they don't match, the casts
        // throw ClassCastException.
        switch (this.kind) {
            case 0:
                items = ItemDao_Impl.queryItemListByIds$lambda$21((String) this.first, (List) this.second, (ItemDao_Impl) this.third, (a_2) obj);
                return items;
            case 1:
                items = HomeItemAdapter.invokeBindWhenInflated$lambda$190((HomeItemAdapter) this.first, (ItemViewHolder) this.second, (Item) this.third, (AsyncInflateView) obj);
                return items;
            default:
                // Single selection: when an item gets checked, every other item is unchecked.
                x_2 selectedRef = (x_2) this.first;
                SelectableItem selectableItem = (SelectableItem) this.second;
                ArrayList allItems = (ArrayList) this.third;
                boolean checked = (Boolean) obj;
                items = o_2.a;
                // Unchecking does nothing and just returns o_2.a. Example: items A, B and C with B
                // checked: k is set to B, A and C get setValue(false), then B gets
                // setValueSilence(true).
                if (checked) {
                    selectedRef.k = selectableItem;
                    ArrayList others = new ArrayList();
                    for (Object candidate : allItems) {
                        if (!k_2.a((SelectableItem) candidate, selectedRef.k)) {
                            others.add(candidate);
                        }
                    }
                    Iterator it = others.iterator();
                    while (it.hasNext()) {
                        ((SelectableItem) it.next()).setValue(Boolean.FALSE);
                    }
                    // k was just set to selectableItem, so this is null only when that item was
                    // null.
                    ObservableProperty selectedProperty = (SelectableItem) selectedRef.k;
                    if (selectedProperty != null) {
                        selectedProperty.setValueSilence$picker_app_release(Boolean.TRUE);
                    }
                }
                return items;
        }
    }
}
