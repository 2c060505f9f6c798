/*
 * Bundles a client holder with its session, cast to IdentitySession, and gives each instance its
 * own new observable and TargetDelegate.
 */
package identity;

import core.ClientHolder;

import app.picker2.TargetDelegate;

public final class UpdateHolder {
    public final TargetDelegate guard;
    public final androidx.picker.features.observable.e_2 observable;
    public final ClientHolder parent;
    public final IdentitySession session;

    /**
     * Both branches build the same state, so every kind gives an identical holder; parent.session
     * must be an IdentitySession or the cast throws ClassCastException.
     */
    public UpdateHolder(ClientHolder parent, int kind) {
        switch (kind) {
            case 1:
                this.observable = new androidx.picker.features.observable.e_2("f");
                this.guard = new TargetDelegate(22);
                this.parent = parent;
                this.session = (IdentitySession)parent.session;
                break;
            default:
                this.observable = new androidx.picker.features.observable.e_2("f");
                this.guard = new TargetDelegate(22);
                this.parent = parent;
                this.session = (IdentitySession)parent.session;
                break;
        }
    }
}
