/*
 * Disposes a list of handles in a way picked by an integer kind: kind 0 passes the whole list to a
 * static helper of the title view holder, and every other kind disposes each element in list
 * order. Elements must implement Disposable, or the loop fails with ClassCastException.
 */
package androidx.picker.features.composable.title;

import disposal.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

// Disposes a list of handles; kind 0 hands the list to the title view holder instead.
public final class ListDisposer implements Disposable {
    public final int kind;
    public final ArrayList disposables;

    public ListDisposer(ArrayList arrayList, int i) {
        this.kind = i;
        this.disposables = arrayList;
    }

    @Override // disposal.Disposable
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ComposableTitleViewHolder.disposeAll(this.disposables);
                return;
            case 1:
                // Kinds 1, 2 and the default run the same loop; an exception thrown by one element
                // stops the elements after it from being disposed.
                Iterator it = this.disposables.iterator();
                while (it.hasNext()) {
                    ((Disposable) it.next()).dispose();
                }
                return;
            case 2:
                Iterator it2 = this.disposables.iterator();
                while (it2.hasNext()) {
                    ((Disposable) it2.next()).dispose();
                }
                return;
            default:
                Iterator it3 = this.disposables.iterator();
                while (it3.hasNext()) {
                    ((Disposable) it3.next()).dispose();
                }
                return;
        }
    }
}
