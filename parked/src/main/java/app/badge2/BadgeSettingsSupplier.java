/*
 * Zero-argument supplier over a BadgeSettingsHelperImpl. Kind 0 looks up the main user id, kind 1
 * builds the badge-type Uri, and every other kind builds the badge-state Uri.
 */
package app.badge2;

import com.samsung.knox.securefolder.launcher.home.helper.BadgeSettingsHelperImpl;

import ue.a_2;

public final class BadgeSettingsSupplier implements a_2 {
    public final BadgeSettingsHelperImpl impl;
    public final int kind;

    public BadgeSettingsSupplier(BadgeSettingsHelperImpl bshi, int kind) {
        this.kind = kind;
        impl = bshi;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return BadgeSettingsHelperImpl.lookupMainUserId(impl);
            case 1:
                return BadgeSettingsHelperImpl.buildBadgeTypeUri(impl);
            // Reached by any kind other than 0 or 1.
            default:
                return BadgeSettingsHelperImpl.buildBadgeStateUri(impl);
        }
    }
}
