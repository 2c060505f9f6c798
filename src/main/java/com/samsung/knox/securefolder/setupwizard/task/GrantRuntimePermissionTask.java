/*
 * Grants runtime permissions to one user from a list file on the system partition. It runs
 * synchronously on the caller's thread and passes no callback, so success and error are never
 * delivered.
 */
package com.samsung.knox.securefolder.setupwizard.task;

import android.content.Context;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

public class GrantRuntimePermissionTask extends AbstractTask {

    private final static String TAG = GrantRuntimePermissionTask.class.getSimpleName();

    private static final String GRANT_PERMISSIONSLIST_PATH =
            "/system/etc/grantpermissionslist.txt";
    private final int mUserId;

    public GrantRuntimePermissionTask(Context context, int userId) {
        super(context);
        mUserId = userId;
    }

    @Override
    public void run() {
        grantRuntimePermissions(mUserId);
    }

    /**
     * If the file is missing, nothing is granted. Because the try wraps the whole loop, an
     * exception on one line stops all later lines, and finally still closes the reader.
     */
    private void grantRuntimePermissions(int personaId) {
        File grantPermissionListFile = new File(GRANT_PERMISSIONSLIST_PATH);
        if (grantPermissionListFile.exists()) {

            BufferedReader bufferedReader = null;
            try {
                String line;
                bufferedReader = new BufferedReader(
                        new InputStreamReader(
                                new FileInputStream(grantPermissionListFile), "UTF-8"
                        ));
                // each entry is "package/permission"; empty lines and '#' comments are skipped
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.length() > 0 && !line.startsWith("#")) {
                        String[] parsed = line.split("/");
                        // A line such as "com.example.app/android.permission.CAMERA" splits into
                        // two parts and is granted. A line with no slash or with extra slashes is
                        // skipped without notice.
                        if (parsed.length == 2) {
                            mContext.getPackageManager().grantRuntimePermission(parsed[0]
                                    , parsed[1], UserHandleReflection.getUserHandle(personaId));
                        }
                    }
                }
            } catch (IOException | ClassNotFoundException | NoSuchMethodException
                    | InstantiationException | IllegalAccessException
                    | InvocationTargetException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                }
            }
        }
    }
}
