/*
 * Zero-argument supplier that calls one of two static ContactBackupWork helpers with the held
 * work: kind 0 yields the broadcast receiver parameters, and every other kind resolves the contact
 * package name.
 */
package app.backup;

import com.samsung.knox.securefolder.backupandrestore.work.backupwork.ContactBackupWork;

import ue.a_2;

public final class ContactBackupSupplier implements a_2 {
    public final ContactBackupWork work;
    public final int kind;

    public ContactBackupSupplier(ContactBackupWork cbw, int kind) {
        this.kind = kind;
        work = cbw;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ContactBackupWork.broadcastReceiverParameters(work);
            // Any kind except 0 reaches this branch.
            default:
                return ContactBackupWork.resolveContactPackageName(work);
        }
    }
}
