/*
 * Zero-argument supplier whose construction-time kind selects a CalendarBackupWork factory to call
 * with the held work: 0 creates the service connection, 1 the service binder, and anything else
 * the receiver.
 */
package app.backup;

import com.samsung.knox.securefolder.backupandrestore.work.backupwork.CalendarBackupWork;

import ue.a_2;

public final class CalendarBackupSupplier implements a_2 {
    public final CalendarBackupWork work;
    public final int kind;

    public CalendarBackupSupplier(CalendarBackupWork w, int kind) {
        this.kind = kind;
        work = w;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CalendarBackupWork.createServiceConnection(work);
            case 1:
                return CalendarBackupWork.createCalendarServiceBinder(work);
            // Catches every kind other than 0 and 1, including negative or out-of-range values.
            default:
                return CalendarBackupWork.createCalendarReceiver(work);
        }
    }
}
