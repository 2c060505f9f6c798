/*
 * Defers reading one category of a BackupItems until invoke, chosen by getterId. Ids 0 to 9 map to
 * contacts, audio, applications, calendar, memos, settings, notes, snotes, images and videos in
 * that order.
 */
package telnora;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupItems;

import functions.Function0;

public final class BackupItemsGetter implements Function0 {

    public final int getterId;

    public final BackupItems backupItems;

    public BackupItemsGetter(BackupItems backupItems, int getterId) {
        this.getterId = getterId;
        this.backupItems = backupItems;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.getterId) {
            case 0:
                return BackupItems.getContactItems(this.backupItems);
            case 1:
                return BackupItems.getAudioItems(this.backupItems);
            case 2:
                return BackupItems.getApplicationItems(this.backupItems);
            case 3:
                return BackupItems.getCalendarItems(this.backupItems);
            case 4:
                return BackupItems.getMemoItems(this.backupItems);
            case 5:
                return BackupItems.getSettingItems(this.backupItems);
            case 6:
                return BackupItems.getNoteItems(this.backupItems);
            case 7:
                return BackupItems.getSnoteItems(this.backupItems);
            case 8:
                return BackupItems.getImageItems(this.backupItems);
            case 9:
                return BackupItems.getVideoItems(this.backupItems);
            // Any id outside 0 to 9 falls through to the document items, so an out-of-range id is
            // not rejected.
            default:
                return BackupItems.getDocumentItems(this.backupItems);
        }
    }
}
