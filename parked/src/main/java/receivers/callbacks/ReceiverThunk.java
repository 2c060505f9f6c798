/*
 * Wraps a receiver and a kind so that one of four user queries can be run later as a no-argument
 * function. Each invoke reads through the chosen static helper at call time and returns its
 * result.
 */
package receivers.callbacks;

import com.samsung.knox.securefolder.common.receivers.AbstractBroadcastReceiver;

import functions.Function0;

/**
 * Dispatches to one of the receiver's user lookups, selected by kind.
 */
public final class ReceiverThunk implements Function0 {
    public final int kind;
    public final AbstractBroadcastReceiver receiver;

    public ReceiverThunk(AbstractBroadcastReceiver receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AbstractBroadcastReceiver.isSystemUserOnHSUMOf(receiver);
            case 1:
                return AbstractBroadcastReceiver.isMainUserOf(receiver);
            case 2:
                return AbstractBroadcastReceiver.myUserIdOf(receiver);
            // Kind 3 and every value outside 0 to 2 reach the main user id lookup.
            default:
                return AbstractBroadcastReceiver.mainUserIdOf(receiver);
        }
    }
}
