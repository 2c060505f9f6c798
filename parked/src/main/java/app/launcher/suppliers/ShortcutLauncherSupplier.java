/*
 * Pairs a ShortcutLauncherImpl with a fixed id, and on each invoke() returns the result of one of
 * two static methods given that launcher.
 */
package app.launcher.suppliers;

import com.samsung.knox.securefolder.launcher.util.ShortcutLauncherImpl;

import ue.a_2;

// Produces the shortcut launcher value selected by id.
public final class ShortcutLauncherSupplier implements a_2 {

    public final int id;
    public final ShortcutLauncherImpl launcher;

    public ShortcutLauncherSupplier(ShortcutLauncherImpl shortcutLauncherImpl, int n) {
        this.id = n;
        this.launcher = shortcutLauncherImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return ShortcutLauncherImpl.resolveLazyValue(this.launcher);
            }
            // Id 0 exits the switch to computeLazyValue, and any other id returns
            // resolveLazyValue.
            case 0: 
        }
        return ShortcutLauncherImpl.computeLazyValue(this.launcher);
    }
}
