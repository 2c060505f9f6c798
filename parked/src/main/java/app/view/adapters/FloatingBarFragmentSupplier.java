/*
 * Builds one piece of the floating app bar layout on demand by calling a static creator on the
 * stored activity, and the piece is fixed by the selector.
 */
package app.view.adapters;

import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity;

import ue.a_2;

// Supplies the activity value chosen by selector.
public final class FloatingBarFragmentSupplier implements a_2 {
    public final int selector;
    public final FloatingAppBarFragmentActivity receiver;

    public FloatingBarFragmentSupplier(FloatingAppBarFragmentActivity receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        // Selector 0 makes the app bar layout, 1 makes the toolbar, and all other values make the
        // fragment container.
        return this.selector != 0 ? (this.selector != 1 ? FloatingAppBarFragmentActivity.createFragmentContainer(this.receiver) : FloatingAppBarFragmentActivity.createToolbar(this.receiver)) : FloatingAppBarFragmentActivity.createAppBarLayout(this.receiver);
    }
}
