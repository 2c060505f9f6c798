// Stand-in for the device vendor framework: the parameters of a container creation. Called members only.
package com.samsung.android.knox.container;

public class ContainerCreationParams {

    private int adminUid;
    private String adminParam;
    private int containerId;
    private String configurationName;

    public void setAdminUid(int adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminParam() {
        return adminParam;
    }

    public void setAdminParam(String adminParam) {
        this.adminParam = adminParam;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    public void setConfigurationName(String configurationName) {
        this.configurationName = configurationName;
    }
}
