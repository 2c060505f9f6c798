// Stand-in for the device vendor framework: the remote content (cross-profile file) interface. Called members only.
package android.content;

import android.os.RemoteException;

public interface IRCPInterface {

    boolean isFileExist(String filePath, int containerId) throws RemoteException;
}
