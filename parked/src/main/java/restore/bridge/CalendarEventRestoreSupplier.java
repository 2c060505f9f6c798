/*
 * Returns one value from a CalendarEventRestore per call. Index 0 gets its simple tag, 1 creates a
 * service connection, and any other index gets the calendar service binder provider.
 */
package restore.bridge;

import com.samsung.knox.securefolder.backupandrestore.work.restorework.CalendarEventRestore;

import ue.a_2;

public final class CalendarEventRestoreSupplier implements a_2 {
    public final int index;
    public final CalendarEventRestore restore;

    public CalendarEventRestoreSupplier(CalendarEventRestore calendarEventRestore, int index) {
        this.index = index;
        this.restore = calendarEventRestore;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object calendarServiceBinderProvider;
        int index = this.index;
        CalendarEventRestore calendarEventRestore = this.restore;
        // Indexes other than 0 and 1, negative ones included, fall through to the binder provider.
        switch (index) {
            case 0:
                calendarServiceBinderProvider = CalendarEventRestore.getSimpleTag(calendarEventRestore);
                return calendarServiceBinderProvider;
            case 1:
                // This branch returns directly, so the shared local is left unassigned on this
                // path.
                return CalendarEventRestore.createServiceConnection(calendarEventRestore);
            default:
                calendarServiceBinderProvider = CalendarEventRestore.getCalendarServiceBinderProvider(calendarEventRestore);
                return calendarServiceBinderProvider;
        }
    }
}
