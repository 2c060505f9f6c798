/*
 * Pairs an IconDrawableCacheImpl with a fixed id and forwards each invoke() to one of two static
 * methods on that cache.
 */
package app.launcher.suppliers;

import com.samsung.knox.securefolder.launcher.util.IconDrawableCacheImpl;

import ue.a_2;

// Produces the icon cache value selected by id.
public final class IconDrawableCacheSupplier implements a_2 {

    public final IconDrawableCacheImpl cache;
    public final int id;

    public IconDrawableCacheSupplier(IconDrawableCacheImpl iconDrawableCacheImpl, int n) {
        this.id = n;
        this.cache = iconDrawableCacheImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return IconDrawableCacheImpl.resolveLazyValue(this.cache);
            }
            // Only id 0 falls through to createLazyValue; all others return resolveLazyValue.
            case 0: 
        }
        return IconDrawableCacheImpl.createLazyValue(this.cache);
    }
}
