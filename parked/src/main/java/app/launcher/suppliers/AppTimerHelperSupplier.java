/*
 * Keeps an AppTimerHelperImpl with a fixed id and forwards each invoke() to one of two static
 * methods on that helper.
 */
package app.launcher.suppliers;

import com.samsung.knox.securefolder.launcher.util.AppTimerHelperImpl;

import ue.a_2;

// Produces the timer helper value selected by id.
public final class AppTimerHelperSupplier implements a_2 {

    public final AppTimerHelperImpl helper;
    public final int id;

    public AppTimerHelperSupplier(AppTimerHelperImpl appTimerHelperImpl, int n) {
        this.id = n;
        this.helper = appTimerHelperImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return AppTimerHelperImpl.resolveLazyValue(this.helper);
            }
            // Id 0 exits the switch for createLazyValue, and every other id returns
            // resolveLazyValue.
            case 0: 
        }
        return AppTimerHelperImpl.createLazyValue(this.helper);
    }
}
