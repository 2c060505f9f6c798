// Stand-in for the device vendor framework: the binder-side remote content progress callback. Called members only.
package com.samsung.android.knox;

public interface SemIRCPCallback {
}
