/*
 * Wraps a NotificationChannel to expose its id, and exposes the platform default channel id,
 * without reflection.
 */
package android.app.reflection;

import android.app.NotificationChannel;

public class NotificationChannelReflection {
    private NotificationChannel mChannel;

    public static final String DEFAULT_CHANNEL_ID = NotificationChannel.DEFAULT_CHANNEL_ID;

    public NotificationChannelReflection(NotificationChannel channel) {
        // The channel is not null-checked, so getId throws NullPointerException if the wrapper was
        // built with null.
        this.mChannel = channel;
    }

    public String getId() {
        return mChannel.getId();
    }
}
