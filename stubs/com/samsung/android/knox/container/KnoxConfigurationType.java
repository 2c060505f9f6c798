// Stand-in for the device vendor framework: a container configuration type (the policies a container is created
// with). Called members only.
package com.samsung.android.knox.container;

public class KnoxConfigurationType {

    private int passwordQuality;

    public int getPasswordQuality() {
        return passwordQuality;
    }
}
