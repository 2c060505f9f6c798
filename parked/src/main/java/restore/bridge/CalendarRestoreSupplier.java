/*
 * Returns one value from a CalendarRestoreWorkImpl per call. Index 0 gets the backup file list, 1
 * gets the calendar receiver provider, and any other index creates a calendar event restore.
 */
package restore.bridge;

import com.samsung.knox.securefolder.backupandrestore.work.restorework.CalendarRestoreWorkImpl;

import ue.a_2;

public final class CalendarRestoreSupplier implements a_2 {
    public final int index;
    public final CalendarRestoreWorkImpl calendarWork;

    public CalendarRestoreSupplier(CalendarRestoreWorkImpl calendarRestoreWorkImpl, int index) {
        this.index = index;
        this.calendarWork = calendarRestoreWorkImpl;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object calendarReceiverProvider;
        int index = this.index;
        CalendarRestoreWorkImpl calendarRestoreWorkImpl = this.calendarWork;
        switch (index) {
            case 0:
                calendarReceiverProvider = CalendarRestoreWorkImpl.getBackupFileList(calendarRestoreWorkImpl);
                return calendarReceiverProvider;
            case 1:
                // Returned directly without using the local; the result reaches the caller the
                // same way as in the other branches.
                return CalendarRestoreWorkImpl.getCalendarReceiverProvider(calendarRestoreWorkImpl);
            // Indexes other than 0 and 1 reach here, and each call goes through
            // createCalendarEventRestore again.
            default:
                calendarReceiverProvider = CalendarRestoreWorkImpl.createCalendarEventRestore(calendarRestoreWorkImpl);
                return calendarReceiverProvider;
        }
    }
}
