/*
 * Process-wide flags shared by the sync service. For contacts and calendar in each direction, they
 * record whether a sync is running and whether another request is waiting for it to end.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync;

public class SyncStatus {

    /*
     * import = pull from other containers
     * export = push to other containers
     */
    public boolean isContactSyncInProgress_import = false;
    public boolean isContactSyncInProgress_export = false;
    public boolean isCalendarSyncInProgress_import = false;
    public boolean isCalendarSyncInProgress_export = false;

    public boolean isContactRequestPending_import = false;
    public boolean isContactRequestPending_export = false;
    public boolean isCalendarRequestPending_import = false;
    public boolean isCalendarRequestPending_export = false;

    public int numberOftask = 0;

    private  static SyncStatus mInstance = null;

    /**
     * The instance is created lazily on the first call, and later calls return that same instance.
     */
    public static SyncStatus getInstance() {
        if (null == mInstance) {
            mInstance = new SyncStatus();
        }
        return mInstance;
    }
}
