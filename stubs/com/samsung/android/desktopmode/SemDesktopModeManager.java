package com.samsung.android.desktopmode;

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
    }
}
