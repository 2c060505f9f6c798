/*
 * Contract for finding the Secure Folder user id, testing whether a given id matches it, and
 * checking that the folder exists.
 */
package com.samsung.knox.securefolder.domain.abstractions;

public interface IPersonaManager {
    int getSecureFolderId() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException;
    boolean isSecureFolderId(int userId);
    boolean isSecureFolderExists();
}
