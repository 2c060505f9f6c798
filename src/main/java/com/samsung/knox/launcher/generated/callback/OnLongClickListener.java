/*
 * Forwards a view's long click to a Listener along with the fixed sourceId given at construction,
 * so one binding can tell its long-click sources apart by number.
 */
package com.samsung.knox.launcher.generated.callback;

public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    public final Listener mListener;
    public final int mSourceId;

    public OnLongClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        // The Listener's result is returned to the view, where true means the long click was
        // consumed.
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        boolean _internalCallbackOnLongClick(int sourceId , android.view.View view);
    }
}
