// Stand-in for the device vendor framework: the vendor status bar manager. Called members only.
package android.app;

/** Keeps the last disable flags set, so callers can read back what they asked for. */
public class SemStatusBarManager {

    private int disabledFlags;

    public void disable(int what) {
        disabledFlags = what;
    }

    public int getDisabledFlags() {
        return disabledFlags;
    }
}
