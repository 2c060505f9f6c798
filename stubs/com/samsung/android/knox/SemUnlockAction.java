// Stand-in for the device vendor framework: an action the profile manager runs once a profile is unlocked. The
// code only passes it on, so it has no members.
package com.samsung.android.knox;

public interface SemUnlockAction {
}
