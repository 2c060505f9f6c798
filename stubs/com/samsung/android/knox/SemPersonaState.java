// Stand-in for the device vendor framework: the states of a private profile. Called members only.
package com.samsung.android.knox;

public enum SemPersonaState {
    ACTIVE, LOCKED, ADMIN_LOCKED, LICENSE_LOCKED, ADMIN_LICENSE_LOCKED, DELETING
}
