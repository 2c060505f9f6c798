/*
 * Passes an Integer from the bottom bar, with the stored activity as receiver, to one of two
 * static DivideBottomBarActivity handlers chosen by the selector.
 */
package app.view.adapters;

import com.samsung.knox.securefolder.common.view.DivideBottomBarActivity;

import ue.b_2;

// Forwards an Integer value to the activity handler chosen by selector.
public final class DivideBarIntegerDispatcher implements b_2 {
    public final int selector;
    public final DivideBottomBarActivity receiver;

    public DivideBarIntegerDispatcher(DivideBottomBarActivity receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object object) {
        // Selector 0 reports a state change; any nonzero value, not only 1, reports a visibility
        // change.
        return this.selector != 0 ? DivideBottomBarActivity.onBottomBarVisibilityChanged(this.receiver, (Integer) object) : DivideBottomBarActivity.onBottomBarStateChanged(this.receiver, (Integer) object);
    }
}
