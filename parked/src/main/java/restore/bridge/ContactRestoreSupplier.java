/*
 * Returns one value from a ContactRestoreWorkImpl per call: index 0 gets the broadcast receiver
 * parameters, and any other index looks up the contact package name.
 */
package restore.bridge;

import com.samsung.knox.securefolder.backupandrestore.work.restorework.ContactRestoreWorkImpl;

import ue.a_2;

public final class ContactRestoreSupplier implements a_2 {
    public final int index;
    public final ContactRestoreWorkImpl contactWork;

    public ContactRestoreSupplier(ContactRestoreWorkImpl contactRestoreWorkImpl, int index) {
        this.index = index;
        this.contactWork = contactRestoreWorkImpl;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object lookupContactPackageName;
        int index = this.index;
        ContactRestoreWorkImpl contactRestoreWorkImpl = this.contactWork;
        // Only index 0 returns the receiver parameters. Any other value, negative ones included,
        // performs the package name lookup.
        switch (index) {
            case 0:
                return ContactRestoreWorkImpl.broadcastReceiverParameters(contactRestoreWorkImpl);
            default:
                lookupContactPackageName = ContactRestoreWorkImpl.lookupContactPackageName(contactRestoreWorkImpl);
                return lookupContactPackageName;
        }
    }
}
