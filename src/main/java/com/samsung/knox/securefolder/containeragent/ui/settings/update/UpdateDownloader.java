/*
 * Downloads an update APK on an AsyncTask worker into the app's external files directory, resuming
 * a partial file with an HTTP Range request when one is already there. Each chunk written, and at
 * a resume the bytes already on disk, are published as progress and reach the
 * ProgressUpdateCallBack on the main thread. The outcome is stored in the DownloadInfo as response
 * code 0 for success or 1 for failure. processResult hands it to the DownloadCallBack on the
 * worker thread only while the network is up and neither the shared cancel flag nor the task is
 * cancelled. Cancelling the task deletes the file, while a network loss keeps it for a later
 * resume.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.DownloadCallBack;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.ProgressUpdateCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader extends AsyncTask<DownloadInfo, Long, String> {
    private final String TAG = this.getClass().getSimpleName();
    private DownloadCallBack mCallback = null;
    private ProgressUpdateCallBack mProgressCallBack = null;
    private Context mContext = null;
    private DownloadInfo mDownloadInfo = null;
    /**
     * Stays 0 in this class, so a resume always publishes the bytes already on disk.
     */
    private int retryCount = 0;

    public UpdateDownloader(DownloadCallBack mDownloadCallBack,
            ProgressUpdateCallBack mProgressUpdateCallBack, Context mContext) {
        mCallback = mDownloadCallBack;
        mProgressCallBack = mProgressUpdateCallBack;
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(DownloadInfo... params) {
        try {
            Log.i(TAG, "doInBackground()");
            // Returning here skips processResult, so the callback is not called and the caller
            // receives no result.
            if (!SecureFolderUpdateNetworkStateHandler.isConnected(mContext) || SFUpdateUtils.getSFUpdateCancelled()) {
                return null;
            }
            mDownloadInfo = params[0];
            boolean isResume = false;
            boolean isFileComplete = false;
            String APK_PATH = null;
            HttpURLConnection urlConnection = null;
            File mFile;
            long Downloaded = 0;
            FileOutputStream fos = null;
            InputStream is;
            int Read;
            int rspCode = -1;

            File mFileExted = mContext.getExternalFilesDir(null);
            if (mFileExted != null && !mFileExted.exists()) {
                mFileExted.mkdirs();
            }
            // The file name comes from the app id. A null external directory makes this line
            // throw, and the outer catch only logs it, again without calling the callback.
            APK_PATH = mFileExted.getAbsolutePath() + File.separator + mDownloadInfo.getAppId() + ".apk";
            mFile = new File(APK_PATH);
            if (mFile.exists()) {
                isResume = true;
            }

            Log.d(TAG, "doInBackground() "+Integer.parseInt(mDownloadInfo.getContentSize()));
            // With a content size of 10,000,000: a file of 10,000,000 bytes counts as complete and
            // skips the network, one of 4,000,000 resumes from byte 4,000,000, and one of
            // 12,000,000 is deleted and downloaded from the start.
            if (isResume) {
                Downloaded = mFile.length();
                int tempFileSize = Integer.parseInt(mDownloadInfo.getContentSize());
                Log.d(TAG, "doInBackground() " + Downloaded + " " + tempFileSize);
                if(Downloaded <= tempFileSize) {
                    if(Downloaded == tempFileSize) {
                        isFileComplete = true;
                        mDownloadInfo.setHttpResponseMsg(String.valueOf(HttpURLConnection.HTTP_OK));
                        mDownloadInfo.setHttpResponseCode(0);
                        mDownloadInfo.setDownloadedApkFile(mFile);
                    }
                    else {
                        isFileComplete = false;
                    }
                    if (retryCount == 0) {
                        publishProgress(Downloaded);
                    }
                }
                else {
                    // delete file
                    mFile.delete();
                    isResume =  false;
                }
            }

            if (!isFileComplete) {
                try {
                    URL url = new URL(mDownloadInfo.getDownloadURI());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setUseCaches(false);
                    urlConnection.setRequestMethod("GET");
                    // Asks for everything from the first missing byte onward, for example
                    // bytes=4000000-.
                    if (isResume) {
                        urlConnection.setRequestProperty("Range",
                                "bytes=" + Downloaded + "-");
                    }
                    urlConnection.connect();

                    byte[] buff = new byte[1024];
                    rspCode = urlConnection.getResponseCode();
                    // A resume accepts only 206 Partial Content and a fresh download only 200; any
                    // other code, including a full 200 body for a resume, is recorded as failure
                    // code 1 and the file is not touched.
                    if (rspCode == (isResume ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
                        if (isResume) {
                            // A finished download is made read-only further down, so write access
                            // is restored before appending.
                            mFile.setWritable(true, true);
                            fos = new FileOutputStream(mFile, true);
                        }
                        else {
                            fos = new FileOutputStream(mFile);
                        }
                        is = urlConnection.getInputStream();
                        // Stops early on network loss, the shared cancel flag or task
                        // cancellation, and the bytes already written stay on disk for a later
                        // resume.
                        while((Read = is.read(buff)) != -1 && SecureFolderUpdateNetworkStateHandler.isConnected(mContext) && !SFUpdateUtils.getSFUpdateCancelled() && !isCancelled()) {
                            fos.write(buff, 0, Read);
                            publishProgress(Long.valueOf(Read));
                        }
                        is.close();
                        fos.close();
                        mFile.setReadable(true,false);
                        mFile.setWritable(false,false);
                        // Re-checks the network and cancel flag, so a loop ended by a disconnect
                        // or by the flag is reported as code 1; task cancellation is handled in
                        // processResult instead.
                        if (SecureFolderUpdateNetworkStateHandler.isConnected(mContext) && !SFUpdateUtils.getSFUpdateCancelled()) {
                            mDownloadInfo.setHttpResponseMsg(String.valueOf(rspCode));
                            mDownloadInfo.setHttpResponseCode(0);
                            mDownloadInfo.setDownloadedApkFile(mFile);
                        }
                        else {
                            mDownloadInfo.setHttpResponseMsg(String.valueOf(rspCode));
                            mDownloadInfo.setHttpResponseCode(1);
                        }
                    } else {
                        mDownloadInfo.setHttpResponseMsg(String.valueOf(rspCode));
                        mDownloadInfo.setHttpResponseCode(1);
                    }
                } catch (Exception e) {
                    // Any error while connecting or copying is recorded as code 1 with the
                    // exception message.
                    mDownloadInfo.setHttpResponseMsg("Exception: " + e.getMessage());
                    mDownloadInfo.setHttpResponseCode(1);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.d(TAG, "doInBackground:Excp: "
                                    + e.toString());
                        }
                    }
                }
            }
            processResult();
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.toString());
        }
        return null;
    }

    private void processResult() {
        // Called from doInBackground, so the callback, including the service's install and its
        // wait, runs on this worker thread.
        if (SecureFolderUpdateNetworkStateHandler.isConnected(mContext) && !SFUpdateUtils.getSFUpdateCancelled() && !isCancelled()) {
            if (mCallback != null) {
                mCallback.onDownloadCompleted(mDownloadInfo);
            }
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG,"onCancelled()");
        if (mDownloadInfo != null) {
            // Removes the partial or complete file so a cancelled download is not resumed by the
            // next run.
            String APK_PATH = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + mDownloadInfo.getAppId()
                    + ".apk";
            File mFile = new File(APK_PATH);
            if (mFile.exists()) {
                mFile.delete();
            }
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i(TAG,"onPostExecute()");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        super.onProgressUpdate(progress);
        // Only the first value is forwarded; every publishProgress call in this class passes
        // exactly one.
        mProgressCallBack.onProgressUpdate(progress[0]);
    }

}
