/*
 * Passes an Integer, with the stored activity as receiver, to one of two static
 * FloatingAppBarActivity handlers chosen by the selector.
 */
package app.view.adapters;

import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity;

import ue.b_2;

// Forwards an Integer value to the activity handler chosen by selector.
public final class FloatingBarIntegerDispatcher implements b_2 {
    public final int selector;
    public final FloatingAppBarActivity receiver;

    public FloatingBarIntegerDispatcher(FloatingAppBarActivity receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object object) {
        // Selector 0 handles an app bar offset change, and any other value handles a content
        // scroll change; a non-Integer argument fails the cast.
        return this.selector != 0 ? FloatingAppBarActivity.onContentScrollChanged(this.receiver, (Integer) object) : FloatingAppBarActivity.onAppBarOffsetChanged(this.receiver, (Integer) object);
    }
}
