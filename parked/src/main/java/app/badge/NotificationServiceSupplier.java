/*
 * Wraps a NotificationListenerService and an id, and on each invoke() calls one of three static
 * value methods with that service. The id is final, so one instance always takes the same branch.
 */
package app.badge;

import com.samsung.knox.securefolder.launcher.badgecount.service.NotificationListenerService;

import ue.a_2;

// Produces the service value selected by id.
public final class NotificationServiceSupplier implements a_2 {

    public final NotificationListenerService service;
    public final int id;

    public NotificationServiceSupplier(NotificationListenerService notificationListenerService, int n) {
        this.id = n;
        this.service = notificationListenerService;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return NotificationListenerService.computeLazyValue(this.service);
            }
            case 1: {
                return NotificationListenerService.resolveLazyValue(this.service);
            }
            // Empty case 0 exits the switch to the final return.
            case 0: 
        }
        return NotificationListenerService.createLazyValue(this.service);
    }
}
