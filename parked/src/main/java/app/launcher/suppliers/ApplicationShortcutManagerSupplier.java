/*
 * Stores an ApplicationShortcutManagerImpl and a fixed id, and each time invoke() runs it returns
 * one of two static results computed from that manager.
 */
package app.launcher.suppliers;

import com.samsung.knox.securefolder.launcher.util.ApplicationShortcutManagerImpl;

import ue.a_2;

// Produces the shortcut manager value selected by id.
public final class ApplicationShortcutManagerSupplier implements a_2 {

    public final ApplicationShortcutManagerImpl manager;
    public final int id;

    public ApplicationShortcutManagerSupplier(ApplicationShortcutManagerImpl applicationShortcutManagerImpl, int n) {
        this.id = n;
        this.manager = applicationShortcutManagerImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return ApplicationShortcutManagerImpl.createLazyValue(this.manager);
            }
            // Case 0 is empty, so id 0 reaches resolveLazyValue after the switch, while all other
            // ids, negatives too, get createLazyValue.
            case 0: 
        }
        return ApplicationShortcutManagerImpl.resolveLazyValue(this.manager);
    }
}
