// Stand-in for the device vendor framework: the event delegation manager. Called members only (none yet).
package com.samsung.android.sepunion;

public class SemEventDelegationManager {
}
