/*
 * One-argument callback whose construction-time kind selects its behavior. Kind 0 forwards its
 * stored action string, receiver, context and intent, together with the Integer argument, to
 * SmartSwitchReceiver.startServiceForAction. Any other kind handles a selection toggle. The
 * Boolean argument adds or removes the item's key in the adapter's selected set and is stored
 * silently on the item. Then each wrapped item that is not both j and o has its f property
 * recomputed against the adapter's limit a.
 */
package app.picker3;

import android.content.Context;
import android.content.Intent;

import androidx.picker.features.observable.ObservableProperty;
import androidx.picker.loader.select.SelectableItem;

import com.samsung.knox.securefolder.backupandrestore.SmartSwitchReceiver;

import ge.h_2;
import ge.o_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import ue.b_2;

import ve.k_2;

import y1.c_2;

public final class SelectionLambda implements b_2 {
    public final int kind;

    public final Object holder;
    public final Object itemHolder;
    public final Object selectable;
    public final Cloneable items;

    /**
     * The fields are typed Object and Cloneable because their meaning depends on kind. For kind 0
     * they must be a String, SmartSwitchReceiver, Context and Intent; otherwise a c_2 adapter, an
     * m2.c_2 holder, a SelectableItem and an ArrayList. Intent and ArrayList both implement
     * Cloneable.
     */
    public SelectionLambda(Object holder, Object itemHolder, Object selectable, Cloneable items, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.selectable = selectable;
        this.items = items;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (kind) {
            case 0:
                String action = (String) holder;
                SmartSwitchReceiver smartSwitchReceiver = (SmartSwitchReceiver) itemHolder;
                Context context = (Context) selectable;
                Intent intent = (Intent) items;
                // The argument must be an Integer here; any other type throws ClassCastException.
                Integer number = (Integer) argument;
                return SmartSwitchReceiver.startServiceForAction(action, smartSwitchReceiver, context, intent, number);
            default:
                c_2 adapter = (c_2) holder;
                m2.c_2 itemHolder = (m2.c_2) this.itemHolder;
                ObservableProperty selectable = (SelectableItem) this.selectable;
                ArrayList activeItemWrappers = (ArrayList) items;
                Boolean value = (Boolean) argument;
                boolean isSelected = value.booleanValue();

                // The key comes from itemHolder.a.g(). HashSet ignores a repeated add or the
                // removal of an absent key, so toggling the same state twice leaves the set
                // unchanged.
                if (isSelected) {
                    HashSet hs = adapter.b;
                    // For a missing selected set, k_2.i is called; if it returns, throw null
                    // raises a NullPointerException.
                    if (hs == null) {
                        k_2.i("selectedSet");
                        throw null;
                    }
                    hs.add(itemHolder.a.g());
                } else {
                    HashSet hs = adapter.b;
                    if (hs == null) {
                        k_2.i("selectedSet");
                        throw null;
                    }
                    hs.remove(itemHolder.a.g());
                }
                // This is set before the loop, which reads isSelected() on each wrapper's
                // SelectableItem.
                selectable.setValueSilence$picker_app_release(value);

                // Each entry is an h_2 pair: k holds the item holder and l its SelectableItem.
                Iterator iterator = activeItemWrappers.iterator();
                while (iterator.hasNext()) {
                    h_2 entry = (h_2) iterator.next();
                    m2.c_2 itemHolder2 = (m2.c_2) entry.k;
                    SelectableItem selectable2 = (SelectableItem) entry.l;
                    // Items where both a.j() and a.o() are true are skipped and keep their current
                    // property value.
                    if (!itemHolder2.a.j() || !itemHolder2.a.o()) {
                        ObservableProperty property = itemHolder2.f;

                        HashSet selectedSet = adapter.b;
                        if (selectedSet == null) {
                            k_2.i("selectedSet");
                            throw null;
                        }

                        int selectedSelectedNumber = selectedSet.size();
                        int selectedLimit = adapter.a;

                        // Set only for unselected items once the selection limit is reached
                        boolean selectable3 = false;
                        // With limit 3, the third selection makes the size 3, so every unselected
                        // item gets true and every selected one false. Deselecting one drops the
                        // size to 2, and all get false again. A limit of 0 gives true to every
                        // unselected item.
                        if (selectedSelectedNumber >= selectedLimit && !selectable2.isSelected())
                            selectable3 = true;

                        property.setValueSilence$picker_app_release(selectable3);
                    }
                }

                // Both the selection path and its caller rely on o_2.a as the unit result.
                return o_2.a;
        }
    }
}
