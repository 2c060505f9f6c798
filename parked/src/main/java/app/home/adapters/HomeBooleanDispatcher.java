/*
 * Hands a Boolean result, together with the stored receiver, to one of three static
 * HomeViewModelBase post methods; the method is fixed by the selector given at construction.
 */
package app.home.adapters;

import androidx.lifecycle.m0_2;

import com.samsung.knox.securefolder.launcher.home.viewmodel.HomeViewModelBase;

import ue.b_2;

// Forwards a Boolean value to the view model handler chosen by selector.
public final class HomeBooleanDispatcher implements b_2 {
    public final int selector;
    public final m0_2 receiver;

    public HomeBooleanDispatcher(m0_2 receiver, int n) {
        this.selector = n;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object object) {
        // Selector 0 reaches postMenuItemFinish, 1 reaches postItemFinish, and every other value
        // reaches postFolderCloserFinish. A non-Boolean argument throws ClassCastException.
        return this.selector != 0 ? (this.selector != 1 ? HomeViewModelBase.postFolderCloserFinish(this.receiver, (Boolean)object) : HomeViewModelBase.postItemFinish(this.receiver, (Boolean)object)) : HomeViewModelBase.postMenuItemFinish(this.receiver, (Boolean)object);
    }
}
