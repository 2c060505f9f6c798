// Stand-in for the device vendor framework: what the profile (persona) manager knows of one profile. Called
// members only.
package com.samsung.android.knox;

public class SemPersonaInfo {

    public boolean removePersona;
    public boolean isBBCContainer;
    public boolean setupComplete;
    public boolean isEulaShown;
    public boolean isSecureFolder;
    public boolean isSdpMinor;
    private final int id;

    public SemPersonaInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
