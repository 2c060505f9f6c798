package com.samsung.android.desktopmode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device vendor framework's desktop mode manager (not available off the device).
 * Called members only. The stand-in device is never in desktop mode unless a run sets a state.
 */
public class SemDesktopModeManager {

    private SemDesktopModeState desktopModeState = new SemDesktopModeState();

    public SemDesktopModeState getDesktopModeState() {
        return desktopModeState;
    }

    public void setDesktopModeState(SemDesktopModeState desktopModeState) {
        this.desktopModeState = desktopModeState;
        for (DesktopModeListener listener : listeners) {
            listener.onDesktopModeStateChanged(desktopModeState);
        }
    }

    /** Told of each desktop mode state change. */
    public interface DesktopModeListener {
        void onDesktopModeStateChanged(SemDesktopModeState state);
    }

    private final List<DesktopModeListener> listeners = new CopyOnWriteArrayList<>();

    public void registerListener(DesktopModeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(DesktopModeListener listener) {
        listeners.remove(listener);
    }
}
