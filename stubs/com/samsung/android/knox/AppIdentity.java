// Stand-in for the device vendor framework: an app named in an application policy list. The code only passes it
// on, so it has no members.
package com.samsung.android.knox;

public class AppIdentity {
}
