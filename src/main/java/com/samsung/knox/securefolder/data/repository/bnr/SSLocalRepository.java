/*
 * Writes a JSON manifest describing a list of items to a fixed cache file, then copies that file
 * to a destination the caller gives. The cache path is fixed at construction from the platform's
 * local cache directory, so every call overwrites the same file. createAllSFFile builds one JSON
 * object per item, puts them in an array under a single key, writes the string out, logs it, and
 * hands the file to Utility.copyFileChunks.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.net.Uri;

import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSLocalRepository extends BaseRepository implements SmartSwitchBackup.LocalRepository {
    private final String TEMP_ALL_SF_PATH;
    private static final String TAG = "BNR::" + SSLocalRepository.class.getSimpleName();

    private IFrameworkWrapper mFramework;
    private ILogger mLogger;
    private IPlatform mPlatform;

    @Inject
    public SSLocalRepository(ILogger logger, IFrameworkWrapper framework, IPlatform platform) {
        mFramework = framework;
        mLogger = logger;
        mPlatform = platform;
        // Resolved once here, so a later change of the cache directory does not move the file; a
        // cache directory of /data/cache gives /data/cache/All.sf.
        TEMP_ALL_SF_PATH = mPlatform.getLocalCacheDir().getAbsolutePath()  + "/All.sf";
    }

    public void init() {}

    public void createAllSFFile(List<Item> files, String filePathFor0) throws JSONException, IOException {
        JSONArray itemInfo = new JSONArray();
        for (Item item : files) {
            JSONObject fileInfo = new JSONObject();
            // A JSONException on one field is printed and swallowed, so that item is still
            // appended with whatever fields were set before the failure.
            try {
                Uri uri = Uri.fromFile(new File(item.getAbsolutePath()));
                fileInfo.put("URI", uri);
                fileInfo.put("filepath", item.getAbsolutePath());
                fileInfo.put("filename", item.getFileName());
                fileInfo.put("mime-type", item.getItemType());
                fileInfo.put("size", item.getSize());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            itemInfo.put(fileInfo);
        }

        JSONObject AllContents = new JSONObject();
        AllContents.put("All_contents", itemInfo);

        String something = AllContents.toString();
        FileWriter fileWriter = null;
        File file = new File(TEMP_ALL_SF_PATH);
        try {
            fileWriter = new FileWriter(file);
            fileWriter.append(something);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fileWriter != null) {
                fileWriter.flush();
                fileWriter.close();
            }
            throw e;
        }
        mLogger.d(TAG, "all contents | : " + something);

        String tempAllSFPath = file.getAbsolutePath();
        // Any nonzero result from the copy becomes an IOException; the cache file is not deleted
        // on either path.
        if (Utility.copyFileChunks(mFramework, mLogger, tempAllSFPath, filePathFor0) != 0) {
            throw new IOException("unsuccessful copyFileChunks");
        }
    }

}
