/*
 * Exposes NotificationListenerService registration as a system service, and two Ranking queries,
 * through static helpers. It sits in the platform's own package and calls these members directly
 * rather than by reflection.
 */
package android.service.notification;

import android.app.reflection.NotificationChannelReflection;
import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

public class NotificationListenerServiceReflection {
    public static void registerAsSystemService(NotificationListenerService instance,
                                               Context context, ComponentName componentName,
                                               int currentUser) throws  RemoteException{
        // A RemoteException from registration propagates unchanged; a null instance throws
        // NullPointerException.
        instance.registerAsSystemService(context,componentName,currentUser);
    }

    public static void unregisterAsSystemService(NotificationListenerService instance)
            throws  RemoteException {
        instance.unregisterAsSystemService();
    }

    public static class RankingReflection{

        public static NotificationChannelReflection getChannel(NotificationListenerService.Ranking
                                                                       instance){
            // Each call wraps the ranking's channel in a new NotificationChannelReflection.
            return new NotificationChannelReflection(instance.getChannel());
        }
        public static boolean canShowBadge(NotificationListenerService.Ranking instance){
            return instance.canShowBadge();
        }
    }

}
