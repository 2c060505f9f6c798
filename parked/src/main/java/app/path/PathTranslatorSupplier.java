/*
 * Zero-argument supplier that queries the held PathTranslatorImpl: kind 0 returns the secure
 * folder id, and any other kind returns the external path.
 */
package app.path;

import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslatorImpl;

import ue.a_2;

public final class PathTranslatorSupplier implements a_2 {
    public final PathTranslatorImpl impl;
    public final int kind;

    public PathTranslatorSupplier(PathTranslatorImpl pti, int kind) {
        this.kind = kind;
        impl = pti;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PathTranslatorImpl.querySecureFolderId(impl);
            // Every kind except 0 takes this query.
            default:
                return PathTranslatorImpl.queryExternalPath(impl);
        }
    }
}
