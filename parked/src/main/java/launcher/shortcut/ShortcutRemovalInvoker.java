/*
 * Pairs a RemoveShortcutMethod with an integer code. invoke() calls one of three static accessors
 * on the stored instance (main user id, launcher setting URI or content resolver) and returns the
 * result as is.
 */
package launcher.shortcut;

import com.samsung.knox.securefolder.launcher.caller.RemoveShortcutMethod;

import ue.a_2;

public final class ShortcutRemovalInvoker implements a_2 {
    // Selects which RemoveShortcutMethod accessor invoke() calls
    public final int kind;
    public final RemoveShortcutMethod target;

    public ShortcutRemovalInvoker(RemoveShortcutMethod removeShortcutMethod, int i) {
        this.kind = i;
        this.target = removeShortcutMethod;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RemoveShortcutMethod removeShortcutMethod = this.target;
        switch (i) {
            case 0:
                return RemoveShortcutMethod.mainUserIdOf(removeShortcutMethod);
            case 1:
                return RemoveShortcutMethod.launcherSettingUriOf(removeShortcutMethod);
            // Every code other than 0 and 1 comes here, so an unknown code yields
            // contentResolverOf.
            default:
                return RemoveShortcutMethod.contentResolverOf(removeShortcutMethod);
        }
    }
}
