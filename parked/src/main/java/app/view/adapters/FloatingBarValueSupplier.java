/*
 * Defers the creation or measurement of one floating app bar element until invoke, which calls a
 * static method on the stored activity. The selector picks among thirteen branches, mixing view
 * creators with height getters.
 */
package app.view.adapters;

import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity;

import ue.a_2;

// Supplies the activity value chosen by selector; some cases yield a boxed int.
public final class FloatingBarValueSupplier implements a_2 {
    public final int selector;
    public final FloatingAppBarActivity receiver;

    public FloatingBarValueSupplier(FloatingAppBarActivity receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        // Selector 0 gives the app bar layout, 1 the collapsing toolbar, 2 the toolbar, 3 the
        // content container, 4 the bottom bar, 5 the app bar height, 6 the title view, 7 the
        // toolbar height, 8 the status bar height, 9 the navigation bar height, 10 the subtitle
        // view and 11 the scroll view; anything else gives the root layout.
        return this.selector != 0 ? (this.selector != 1 ? (this.selector != 2 ? (this.selector != 3 ? (this.selector != 4 ? (this.selector != 5 ? (this.selector != 6 ? (this.selector != 7 ? (this.selector != 8 ? (this.selector != 9 ? (this.selector != 10 ? (this.selector != 11 ? FloatingAppBarActivity.createRootLayout(this.receiver) : FloatingAppBarActivity.createScrollView(this.receiver)) : FloatingAppBarActivity.createSubtitleView(this.receiver)) : FloatingAppBarActivity.getNavigationBarHeight(this.receiver)) : FloatingAppBarActivity.getStatusBarHeight(this.receiver)) : FloatingAppBarActivity.getToolbarHeight(this.receiver)) : FloatingAppBarActivity.createTitleView(this.receiver)) : FloatingAppBarActivity.getAppBarHeight(this.receiver)) : FloatingAppBarActivity.createBottomBar(this.receiver)) : FloatingAppBarActivity.createContentContainer(this.receiver)) : FloatingAppBarActivity.createToolbar(this.receiver)) : FloatingAppBarActivity.createCollapsingToolbar(this.receiver)) : FloatingAppBarActivity.createAppBarLayout(this.receiver);
    }
}
