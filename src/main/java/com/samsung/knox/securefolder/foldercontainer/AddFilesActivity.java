/*
 * Copies or moves a batch of files from one user into the secure folder user and shows the
 * progress. onCreate reads either file paths or content URIs from the launching intent and opens a
 * confirmation dialog whose buttons choose move, copy or cancel. Source paths are resolved, off
 * the main thread when a gallery batch has more than five URIs, and each is mapped to a
 * destination path. A background task then hands both lists to a reflective move or copy call,
 * which reports back through RCPInterfaceCallBack. The callback posts messages to mHandler, which
 * drives a progress dialog and an ongoing notification, shows the result toast and closes the
 * dialog, which finishes the activity.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.reflection.NotificationReflection;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.reflection.IRCPInterfaceReflection;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;
import com.samsung.knox.securefolder.switcher.FileInfo;
import com.samsung.knox.securefolder.switcher.FileShareUtil;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds one transfer per activity instance; the fields below are shared between the main thread,
 * the AsyncTasks and the transfer callback.
 */
public class AddFilesActivity extends Activity {

	private static final String TAG = AddFilesActivity.class.getSimpleName();

	private Context mContext;

	/**
	 * Exactly one of srcPaths or srcUriList comes from the intent; URIs are later resolved into
	 * srcPaths, and destPaths is built so that entry i pairs with srcPaths entry i.
	 */
	private ArrayList<Uri> srcUriList;
	private ArrayList<String> srcPaths;
	private ArrayList<String> destPaths;
	/**
	 * Set when the intent carried URIs instead of paths, so the paths still have to be resolved
	 * before the transfer can start.
	 */
	private boolean isFromGallery = false;

	/**
	 * A gallery batch larger than this is resolved on PathProcessingTask behind a "preparing"
	 * dialog; this many files or fewer are resolved on the main thread.
	 */
	private static final int FILE_NUM_THRESHOLD = 5;

	private TextView title;
	private TextView count;
	private TextView percent;
	private ProgressBar pb;

	private NotificationManager mNotificationManager;
	private TransportFilesTask transportTask;

	private Object mRcpProxy;
	private SemRcpCallback mRCPInterfaceCallBack = null;
	private String progressTitle;
	/**
	 * Set on abort; a TransportFilesTask that has not yet reached the transfer call returns
	 * without starting it.
	 */
	private boolean mAborted = false;
	/**
	 * Id returned by the move or copy call; stopTask cancels only when it is above zero.
	 */
	private long mThreadId = 0;
	private int mCurrentProgress;
	/**
	 * Starts true and is cleared when a transfer or path resolution begins; while it is false,
	 * onPause posts the progress notification.
	 */
	private boolean isTaskComplete = true;
	private boolean isMoveFiles = false;
	private boolean isOperationCancelled = false;
	private Notification.Builder noti_builder = null;
	/**
	 * Static, so every instance writes the same extras bundle into its notification builder.
	 */
	private static final Bundle mNotificationBundle = new Bundle();

	private static final int NOTIFICATION_REQUEST_CODE = 101;
	private static final int NOTIFICATION_ID = 102;

	/**
	 * Error code that onFail treats as a user cancel rather than a failure.
	 */
	private static final int ERROR_CANCELLED = 2;
	/**
	 * Value the move or copy call returns instead of a thread id when it fails; doInBackground
	 * then queues a toast and finishes.
	 */
	private static final long REGISTRATION_ERROR = -1000001L;

	/**
	 * Title text size in pixels, read from resources in onCreate and scaled by the font scale in
	 * buildProgressDlg.
	 */
	private float defaultTextSize = 0;

	private int srcUserId = Integer.valueOf(UserHandleWrapper.semGetUserId(0));
	/**
	 * Replaced in onCreate by the secure folder id before any destination path is built.
	 */
	private int destUserId =  Integer.valueOf(UserHandleWrapper.semGetUserId(UserHandleWrapper.semGetMyUserId()));

	/**
	 * A single dialog is reused: buildDialog creates it once and then switches its view between
	 * the preparing layout and the progress layout.
	 */
	private AlertDialog customDlg = null;
	private View dlgView;
	/**
	 * Modes passed to buildDialog; PROCESSING shows the preparing message, and any other value
	 * shows the progress bar.
	 */
	private static final int PROCESSING = -1;
	private static final int PROGRESS = -2;

	/**
	 * mMoveToTotalCnt is the number of files handed to the transfer call, and mMoveToCurrnetCnt
	 * counts the files reported as done through onDone.
	 */
	private int mMoveToTotalCnt;
	private int mMoveToCurrnetCnt;

	private static final int MOVE_OP = 1;
	private static final int COPY_OP = 2;

	private long startTime;
	private long finishTime;

	private SemPersonaManager mPersona = null;

	/**
	 * Receives transfer events on a thread that is not the UI thread, so every UI change is posted
	 * to mHandler as a message.
	 */
	private class RCPInterfaceCallBack extends SemRcpCallback {

		/**
		 * Chooses the result text by file count and by whether onFail already flagged a cancel; a
		 * cancel reports done and total counts instead of a success message.
		 */
		public void onComplete(List<String> paths, final int operation, int filesCnt) {
			String msg = null;
			if (filesCnt == 1) {
				if (!isOperationCancelled) {
					msg = isMoveFiles ? getResources().getString(R.string.toast_noti_move_sigular) :
						getResources().getString(R.string.toast_noti_copy_singular);
				} else {
					msg = String.format(getString(R.string.file_transfer_cancelled), mMoveToCurrnetCnt,
							mMoveToTotalCnt);
				}
			} else {
				if (!isOperationCancelled) {
					String str;
					if (isMoveFiles) {
						str = getResources().getString(R.string.toast_noti_move_plural);
					} else {
						str = getResources().getString(R.string.toast_noti_copy_plural);
					}
					msg = String.format(str, filesCnt);
				} else {
					msg = String.format(getString(R.string.file_transfer_cancelled), mMoveToCurrnetCnt,
							mMoveToTotalCnt);
				}
			}

			// The toast and the finish message are both posted one second later, in that order, so
			// the toast is queued before the dialog closes and the activity finishes.
			if (mHandler != null) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(ToastLuncher, msg),1000);
				mHandler.sendEmptyMessageDelayed(FINISH_MOVE_PROGRESS,1000);
			}
		}

		/**
		 * Increments the done count and sets the overall percent from it; for example, 2 of 4
		 * files done gives (2/4)*100 = 50.
		 */
		public void onDone(String result, int filesCnt) {
			Log.d(TAG, "RCPInterfaceCallBack.onDone destinationUserId = [" + filesCnt + "]");
			mMoveToCurrnetCnt = mMoveToCurrnetCnt + 1;
			Log.d(TAG, "RCPInterfaceCallBack.onDone currentCnt = [" + mMoveToCurrnetCnt + "]");
			mCurrentProgress = (int) (((float) mMoveToCurrnetCnt) / (mMoveToTotalCnt) * (100));
			Log.d(TAG, "RCPInterfaceCallBack.onDone mCurrentProgress = [" + mCurrentProgress + "]");
			mHandler.sendMessage(mHandler.obtainMessage(MOVE_PROGRESS, mCurrentProgress, 0, null));
		}

		/**
		 * A cancel only sets the flag that onComplete reads; any other error is resolved to a
		 * message through the persona manager and shown as a toast while the dialog closes.
		 */
		public void onFail(String list, final int errType, final int errCode) {
			if (errCode == ERROR_CANCELLED) {
				isOperationCancelled = true;
			} else {
				if (mHandler != null) {
					if (mRcpProxy != null) {
						String error = null;
						try {
							error = IRCPInterfaceReflection.getErrorMessage(mPersona, errCode);
						} catch(NoSuchMethodException|SecurityException|IllegalAccessException|
								IllegalArgumentException|InvocationTargetException|RemoteException e){
							Log.e(TAG,"Exception : " + e.getMessage());
						}
						mHandler.sendMessage(mHandler.obtainMessage(HandleException, error));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(HandleException, "UNKNOWN ERROR"));
					}
				}
			}
		}

		/**
		 * Shows the dialog the first time progress arrives if it has been built but is not on
		 * screen yet, as happens when the transfer starts without the preparing dialog.
		 */
		public void onProgress(String list, final int opType, int progress) {
			synchronized (AddFilesActivity.this) {
				if (customDlg != null && !customDlg.isShowing()) {
					mHandler.sendMessage(mHandler.obtainMessage(SHOW_PROGRESS_DLG));
				}
			}
			// Adds the current file's share to the finished files' share; with 4 files, 1 done and
			// this file at 50, that is 25 + (int)12.5 = 37.
			float singleFileProgressPercent = (1.0F / mMoveToTotalCnt) * (progress);

			int currentProgress = (int) (((float) mMoveToCurrnetCnt / (mMoveToTotalCnt)) * (100));
			int transientProgress = (int) singleFileProgressPercent;
			int totalProgress = currentProgress + transientProgress;

			// Only a higher value is posted, so the percent never goes back when a per-file report
			// trails the count from onDone.
			if (totalProgress > mCurrentProgress) {
				mCurrentProgress = totalProgress;
				mHandler.sendMessage(mHandler.obtainMessage(MOVE_PROGRESS, mCurrentProgress, 0, null));
			}
		}
	}

	/**
	 * Message codes handled by mHandler; the callback, the tasks and the dialog buttons post these
	 * codes instead of touching views directly.
	 */
	private static final int BUILD_PROGRESS_DLG = 0;
	private static final int ToastLuncher = 7;
	private static final int FINISH_MOVE_PROGRESS = 2;
	private static final int ABORT_MOVE_PROGRESS = 3;
	private static final int HandleException = 4;
	private static final int MOVE_PROGRESS = 6;
	private static final int SHOW_PROGRESS_DLG = 100;

	/**
	 * Runs on the thread that created the activity and serialises every dialog, notification and
	 * toast update.
	 */
	private final Handler mHandler = new Handler() {
		// Last percent drawn; the bar and notification are redrawn only when the percent changes,
		// while the count text is refreshed on every message.
		int oldProgress;

		@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			case BUILD_PROGRESS_DLG:
					buildDialog(PROGRESS);
				break;
			case MOVE_PROGRESS:
				int progress = msg.arg1;
				setMoveProgressNumberFormat(mMoveToCurrnetCnt, mMoveToTotalCnt);
				if (oldProgress != progress) {
					oldProgress = progress;
					setMoveProgress(progress);
					updateProgress(progress);
				}
				// Drops progress messages that queued up meanwhile, since a newer value has
				// already been sent.
				mHandler.removeMessages(MOVE_PROGRESS);
				break;
			case FINISH_MOVE_PROGRESS:
				Log.d(TAG, "FINISH_MOVE_PROGRESS | called");
				getAborted();
				removeNotification();
				closeCustomDialog();
				break;
			case ABORT_MOVE_PROGRESS:
				Log.d(TAG, "ABORT_MOVE_PROGRESS | called");
				setAborted(true);
				stopTask();
				removeNotification();
				closeCustomDialog();
				break;
			case HandleException:
				String error = msg.obj != null ? msg.obj.toString() : null;
				if (error != null) {
					Log.d(TAG, "HANDLE_ERR_EXCEPTION | " + error);
					showToast(error);
				}
				removeNotification();
				closeCustomDialog();
				break;
			case ToastLuncher:
				String toast = msg.obj.toString();
				Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_PROGRESS_DLG:
				showProgressDialog();
				break;
			}
		}

	};

	/**
	 * Finishes the activity only when a dialog exists, so a second FINISH or ABORT message after
	 * the first does nothing.
	 */
	private synchronized void closeCustomDialog() {
		if (customDlg != null) {
			if (customDlg.isShowing())
				customDlg.dismiss();
			customDlg = null;
			finish();
		}
	}

	private void showProgressDialog() {
		if (customDlg == null) {
			buildDialog(PROGRESS);
		}
		// Without window focus the dialog stays hidden; the next onProgress call asks again.
		if (hasWindowFocus()) {
			customDlg.show();
		}
	}

	/**
	 * Creates the dialog and its listeners only once; later calls reuse them and only switch which
	 * layout is visible.
	 */
	private void buildDialog(int type) {
		if (customDlg == null) {
			customDlg = new AlertDialog.Builder(mContext).create();
	        dlgView = ((LayoutInflater) mContext.getSystemService (LAYOUT_INFLATER_SERVICE)).inflate(
	                R.layout.dialog_add_files, null);
	        customDlg.setCanceledOnTouchOutside(false);
	        customDlg.setView(dlgView);

	        // The positive button is labelled cancel and aborts the transfer through the handler
	        // before closing.
	        customDlg.setButton(DialogInterface.BUTTON_POSITIVE,
					getResources().getString(R.string.cancel), new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessage(ABORT_MOVE_PROGRESS);
							customDlg.dismiss();
			                finish();
						}
					});

	        // Consumes every key so the dialog cannot be dismissed by keys; back and home abort
	        // the transfer instead.
	        customDlg.setOnKeyListener(new DialogInterface.OnKeyListener(){
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                if(keyCode == KeyEvent.KEYCODE_BACK ||
	                        keyCode == KeyEvent.KEYCODE_HOME) {
	                	mHandler.sendEmptyMessage(ABORT_MOVE_PROGRESS);
	                }
	                return true;
	            }
	        });
		}

		switch (type) {
			case PROCESSING:
				buildProcessingDlg();
				break;
			default:
				buildProgressDlg();
				break;
		}

	}

	/**
	 * Shows the preparing layout, with move or copy wording, and hides the progress layout.
	 */
	private void buildProcessingDlg() {
		FrameLayout preparingLayout = (FrameLayout) dlgView.findViewById(R.id.preparingLayout);
		LinearLayout progressLayout = (LinearLayout) dlgView.findViewById(R.id.progressLayout);
		TextView prepareMsg = (TextView) dlgView.findViewById(R.id.preparingMsg);
		if (isMoveFiles)
			prepareMsg.setText(getResources().getString(R.string.prepare_move_msg));
		else
			prepareMsg.setText(getResources().getString(R.string.prepare_copy_msg));

		preparingLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run before any MOVE_PROGRESS message, because it looks up the count, percent and bar
	 * views that those messages update.
	 */
	private void buildProgressDlg() {
		FrameLayout preparingLayout = (FrameLayout) dlgView.findViewById(R.id.preparingLayout);
		LinearLayout progressLayout = (LinearLayout) dlgView.findViewById(R.id.progressLayout);
		preparingLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		title = (TextView) dlgView .findViewById(R.id.title);
		if (isMoveFiles) {
			title.setText(getResources().getString(R.string.addfiles_progress_dlg_title_move));
		} else {
			title.setText(getResources().getString(R.string.addfiles_progress_dlg_title_copy));
		}
		// For example, a 20 px default size with a font scale of 1.3 gives a 26 px title.
		float auto_font_scale = MoveUtils.getFontScale(mContext);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * auto_font_scale);
		count = (TextView) dlgView.findViewById(R.id.count);
		// Starts the count at 0 out of the number of resolved source paths.
		setMoveProgressNumberFormat(0, srcPaths.size());
		percent = (TextView) dlgView.findViewById(R.id.percent);
	 	setMoveProgressPercentFormat(0);
		pb = (ProgressBar) dlgView.findViewById(R.id.progressbar);
	}

	private boolean getAborted() {
		return mAborted;
	}

	private void setAborted(boolean canceled) {
		mAborted = canceled;
	}

	/**
	 * Acts only once a transfer call has returned a positive id; a transfer not yet started has
	 * nothing to cancel.
	 */
	private void stopTask() {
		if (mRcpProxy != null) {
			Log.d(TAG, "ABORT_MOVE_PROGRESS | threadId = " + mThreadId);
			if (mThreadId > 0) {
				try {
					// Clears every queued message first so pending progress, toast or finish
					// messages do not run after the cancel.
					mHandler.removeCallbacksAndMessages(null);
					IRCPInterfaceReflection.cancel(mPersona, mThreadId);
					Log.d(TAG, "onCancelled | threadId = " + mThreadId);
				} catch (RemoteException|NoSuchMethodException|SecurityException|
						IllegalAccessException|IllegalArgumentException|InvocationTargetException e) {
					Log.d(TAG, "RcpProxy cancel throws remote exception");
					Log.e(TAG,"Exception : " + e.getMessage());
					finishAndRemoveTask();
				}
			}
		}
	}

	/**
	 * Resolves a large gallery batch off the main thread while the preparing dialog is up, then
	 * starts the transfer on the main thread.
	 */
	private class PathProcessingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			isTaskComplete = false;
			buildDialog(PROCESSING);
			customDlg.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... v) {
			if (noti_builder == null)
				setupNotification();
			generateSrcPath();
			return null;
		}

		/**
		 * Runs on the main thread after resolution; if any URI failed, srcPaths is null and
		 * startTransportFiles returns without starting.
		 */
		@Override
		protected void onPostExecute(Void result) {
			destPaths = generateDestPaths();
			startTransportFiles();
			super.onPostExecute(result);
		}

	}

	/**
	 * Converts each URI to a file path; one URI that cannot be resolved drops the whole batch by
	 * setting srcPaths to null and finishing.
	 */
	private void generateSrcPath() {
		if (srcUriList == null) {
			finish();
			return;
		}
		for (Uri fileUri : srcUriList) {
			// The URI is rewritten before lookup so its authority carries the user part.
			fileUri = insertUserInfoToUri(fileUri);
			FileInfo fileInfo = FileShareUtil.getFileInfoFromUri(mContext, fileUri);
			if (fileInfo == null) { // path error
				srcPaths = null;
				finish();
				return;
			}
			String path = fileInfo.getSrcFilePath();
			LOG.i(TAG, path);

			if (srcPaths == null) {
				srcPaths = new ArrayList<String>();
			}

			// Null or empty paths are skipped silently, so srcPaths may end up shorter than the
			// URI list.
			if (path != null && path.length() > 0) {
				srcPaths.add(path);
			}
		}
	}

	private Uri insertUserInfoToUri(Uri orgUri) {
		if (orgUri.toString().contains("0@")) {
			return orgUri;
		}
		StringBuilder sb = new StringBuilder(orgUri.toString());
		String userinfo = "0@";
		int index = 10; // "content://"
		sb.insert(index, userinfo);
		return Uri.parse(sb.toString());
	}

	/**
	 * Returns null when there is nothing to map; otherwise each source is mapped under the
	 * destination user's external storage root and then through the real-path change.
	 */
	private ArrayList<String> generateDestPaths() {
		if (srcPaths == null || srcPaths.isEmpty()) {
			return null;
		}

		ArrayList<String> destPaths = new ArrayList<String>();
		int size = srcPaths.size();
		// The root is computed once for the destination user and reused for every file.
		String destRootPath = FileShareUtil.getExternalStoragePath(destUserId);
		for (int i = 0; i < size; i++) {
			String src = srcPaths.get(i);
			String dest = null;
			if (src != null) {
				dest = FileShareUtil.changeExtSdPath(src, destRootPath);
			}
			if (dest != null) {
				dest = FileShareUtil.changeDestPathWithRealPath(dest, destUserId);
			}
			if (dest != null) {
				destPaths.add(dest);
			} else {
				srcPaths.set(i, null);
			}
		}
		// A source without a destination is dropped too, so destPaths[i] belongs to srcPaths[i].
		srcPaths.removeAll(Collections.singleton(null));
		return destPaths;
	}

	/**
	 * Starts the move or copy call on a background thread; the call returns a thread id and later
	 * progress arrives through the callback.
	 */
	private class TransportFilesTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected void onPreExecute() {
			setTime(0, "TransportFilesTask ");
			mHandler.sendEmptyMessage(BUILD_PROGRESS_DLG);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			if (isCancelled() || getAborted()) {
		        Log.d(TAG, "doInBackground | isCancelled()");
        		return null;
		    }

			Log.d(TAG, "doInBackground");
			// Taken after generateDestPaths removed unmapped sources, so it matches the size of
			// destPaths.
			mMoveToTotalCnt = srcPaths.size();
			try {
				if (noti_builder == null) {
					setupNotification();
				}
				noti_builder.setProgress(100, 0, false);
				noti_builder.setContentTitle(progressTitle);
				// The call goes through mPersona, but is made only when the interface obtained in
				// onCreate is present; otherwise nothing starts and no callback follows.
				if ((mRcpProxy != null)) {
					if (isMoveFiles) {
						mThreadId = IRCPInterfaceReflection.moveFiles(mPersona, srcUserId,
								srcPaths, destUserId, destPaths, mRCPInterfaceCallBack);

						// A registration failure queues a toast naming the current container, then
						// finishes the activity.
						if(mThreadId == REGISTRATION_ERROR){
							mHandler.sendMessage(mHandler.obtainMessage(ToastLuncher, String.format(getResources().getString(R.string.REGISTRATION_EXCEPTION),
									PersonaAdapter.getInstance(getApplicationContext()).getContainerName
									(UserHandleReflection.myUserId()))));
							finish();
						}
					} else {
						mThreadId = IRCPInterfaceReflection.copyFiles(mPersona, srcUserId,
								srcPaths, destUserId, destPaths, mRCPInterfaceCallBack);

						if(mThreadId == REGISTRATION_ERROR){
							mHandler.sendMessage(mHandler.obtainMessage(ToastLuncher, String.format(getResources().getString(R.string.REGISTRATION_EXCEPTION),
									PersonaAdapter.getInstance(getApplicationContext()).getContainerName
									(UserHandleReflection.myUserId()))));
							finish();
						}
					}
				}
			} catch (RemoteException e) {
				Log.d(TAG, "copy/move File throws remote exception");
				Log.e(TAG,"Exception : " + e.getMessage());
				finishAndRemoveTask();
			} catch (SecurityException | IllegalAccessException | IllegalArgumentException |
					InvocationTargetException | ClassNotFoundException | NoSuchMethodException e){
				Log.d(TAG, "copy/move File unknown exception");
				Log.e(TAG,"Exception : " + e.getMessage());
				finishAndRemoveTask();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setTime(1, "TransportFilesTask ");
			super.onPostExecute(result);
		}

		/**
		 * Cancelling the task marks the transfer aborted and cancels it if it has already started.
		 */
		@Override
		protected void onCancelled(Void result) {
			Log.d(TAG, "onCancelled");
			setAborted(true);
			stopTask();
			super.onCancelled(result);
		}
	}

	/**
	 * Does nothing when path resolution failed and left srcPaths null.
	 */
	private void startTransportFiles() {
		if (srcPaths == null)
			return;
		if (isMoveFiles)
			startMoveFiles();
		else
			startCopyFiles();
	}

	private void startCopyFiles() {
		isTaskComplete = false;
		isMoveFiles = false;
		transportTask = new TransportFilesTask();
		progressTitle = getResources().getString(R.string.addfiles_progress_dlg_title_copy);
		transportTask.execute(COPY_OP);
	}

	private void startMoveFiles() {
		isTaskComplete = false;
		isMoveFiles = true;
		transportTask = new TransportFilesTask();
		progressTitle = getResources().getString(R.string.addfiles_progress_dlg_title_move);
		transportTask.execute(MOVE_OP);
	}

	/**
	 * Paths from the intent are already mapped in onCreate, so only gallery URIs need resolving
	 * here.
	 */
	private void prepareAndTransportFiles(int filesCnt) {
		if (isFromGallery) {
			if (filesCnt > FILE_NUM_THRESHOLD) {
				new PathProcessingTask().execute();
			} else {
				generateSrcPath();
				destPaths = generateDestPaths();
				startTransportFiles();
			}
		} else {
			startTransportFiles();
		}
	}

	/**
	 * A count of one or less uses singular wording; a cloud flag adds a cloud notice with a "show
	 * more" toggle for extra information.
	 */
	private void showConfirmationDialog(final int filesCnt, boolean isIncludedCloud) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light)).create();
		Resources res = getResources();
		if (filesCnt <= 1) {
			alertDialog.setTitle(res.getString(R.string.addfiles_confirm_dialog_title_singular));
		} else {
			alertDialog.setTitle(res.getString(R.string.addfiles_confirm_dialog_title_plural));
		}

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_confirm_add_files, null);

		TextView confirmMsg = (TextView) view.findViewById(R.id.confirmMsg);
		if (isIncludedCloud) {
			String cloudName;
			if (CommonUtils.isSecBrandAsGalaxy()) {
				cloudName = getResources().getString(R.string.galaxy_cloud_name);
			} else {
				cloudName = getResources().getString(R.string.samsung_cloud_name);
			}
			if (filesCnt <= 1) {
				confirmMsg.setText(String.format(getResources()
						.getString(R.string.add_files_msg_cloud_singular), cloudName));
			} else {
				confirmMsg.setText(String.format(getResources()
						.getString(R.string.add_files_msg_cloud_plural), cloudName));
			}
			final TextView showMoreOrLess = (TextView) view.findViewById(R.id.showMoreOrLess);
			showMoreOrLess.setVisibility(View.VISIBLE);
			final TextView moreInfo = (TextView) view.findViewById(R.id.moreInfo);
			moreInfo.setText(String.format(getResources().getString(R.string.add_files_more_info),
					cloudName, cloudName));
			// The tag holds the toggle state: 0 means the extra text is hidden, 1 means it is
			// shown.
			showMoreOrLess.setTag(Integer.valueOf(0));
			showMoreOrLess.setOnClickListener(new View.OnClickListener() {
				// Toggle layout when Show more or Show less TextView is clicked
				@Override
				public void onClick(View v) {
					if ((Integer) v.getTag() == 0) {
						showMoreOrLess.setText(R.string.add_files_show_less);
						moreInfo.setVisibility(View.VISIBLE);
						v.setTag(Integer.valueOf(1));
					} else {
						showMoreOrLess.setText(R.string.add_files_show_more);
						moreInfo.setVisibility(View.GONE);
						v.setTag(Integer.valueOf(0));
						SALogging.getInstance().insertEventLog("200", "2010");
					}
				}
			});
		} else {
			if (filesCnt <= 1) {
				confirmMsg.setText(R.string.addfiles_confirm_dialog_msg_singular);
			} else {
				confirmMsg.setText(R.string.addfiles_confirm_dialog_msg_plural);
			}
		}

		alertDialog.setView(view);

		// Positive is move, negative is copy and neutral is cancel; each logs its own event code.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				res.getString(R.string.confirm_action_move), new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isMoveFiles = true;
						prepareAndTransportFiles(filesCnt);
						SALogging.getInstance().insertEventLog("200", "2013");
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				res.getString(R.string.confirm_action_copy), new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Copy is refused when storage is full: a toast is shown and the activity
						// finishes before anything is resolved.
						if (FileShareUtil.isStorageFull()) { // check memory
							Log.d(TAG, "ExternalStorageDirectory is full");
							Toast.makeText(mContext, mContext.getString(R.string.storage_full),
									Toast.LENGTH_SHORT).show();
							finish();
							return;
						}
						dialog.dismiss();
						isMoveFiles = false;
						prepareAndTransportFiles(filesCnt);
						SALogging.getInstance().insertEventLog("200", "2012");
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				res.getString(R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						SALogging.getInstance().insertEventLog("200", "2011");
					}
				});
		alertDialog.setCanceledOnTouchOutside(false);
		// Back on key release closes the dialog and the activity.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK &&
						event.getAction() == KeyEvent.ACTION_UP) {
					arg0.dismiss();
					finish();
				}
				// Returns false so the dialog still handles the key in its usual way.
				return false;
			}
		});
		alertDialog.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_files);
		Intent intent = getIntent();
		defaultTextSize = getResources().getDimensionPixelSize(R.dimen.custom_dlg_title_textSize);

		// Get Extras from Intent
		boolean fromNoti = intent.getBooleanExtra("fromNoti", false);

		try {
			// Check Orientation Change
			CommonUtils.setOrientation(this);

			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			mContext = this;

			// When paths arrive directly, the destination user is set first and destinations are
			// built at once; otherwise the URI list is stored for later resolution.
			srcPaths = intent.getStringArrayListExtra("srcPaths");
			destUserId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
			if (srcPaths == null) {
				srcUriList = intent.getParcelableArrayListExtra("uriList");
				isFromGallery = true;
			} else {
				destPaths = generateDestPaths();
			}

			mPersona = (SemPersonaManager) mContext.getSystemService("persona");
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mRcpProxy = PersonaAdapter.getInstance(mContext).getRCPInterface();

			if (mRCPInterfaceCallBack == null) {
				mRCPInterfaceCallBack = new RCPInterfaceCallBack();
			}

			boolean isIncludedCloud = intent.getBooleanExtra("cloud_included", false);

			// Launched from the notification, the activity finishes straight away and shows
			// nothing.
			if (!fromNoti) {
				int filesCnt = srcPaths != null ? srcPaths.size() : srcUriList.size();
				showConfirmationDialog(filesCnt, isIncludedCloud);
			} else {
				finish();
			}
		}catch(ClassNotFoundException|NoSuchMethodException|SecurityException|IllegalAccessException
				|IllegalArgumentException e){
			Log.e(TAG,"Exception : " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Dismisses the dialog and removes the notification, then drops the callback and service
		// references.
		if (customDlg != null) {
			if (customDlg.isShowing())
				customDlg.dismiss();
			customDlg = null;
		}
		removeNotification();
		mRCPInterfaceCallBack = null;
		mRcpProxy = null;
		mPersona = null;
	}

	@Override
	public void onDetachedFromWindow() {
		if (customDlg != null)
			if (customDlg.isShowing())
				customDlg.dismiss();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onPause() {
		// Posts the ongoing notification while work is in progress, so progress stays visible
		// after the activity goes to the background.
		if (!isTaskComplete) {
			publishNotification();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SALogging.getInstance().insertScreenLog("200");
	}

	/**
	 * Creates the builder only; nothing is posted until publishNotification or updateProgress
	 * runs.
	 */
	private void setupNotification() {
		String ACTION = "com.samsung.knox.securefolder.receiver.INTENT_NOTIFICATION_TAP";

		// The pending broadcast is created with the calling identity cleared, and the identity is
		// restored right after.
		long ident = Binder.clearCallingIdentity();

		Intent intent = new Intent(ACTION);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
				NOTIFICATION_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Binder.restoreCallingIdentity(ident);

		noti_builder = new Notification.Builder(getApplicationContext());
		noti_builder.setSmallIcon(R.drawable.sf_indicator_ic);
		noti_builder.setColor(Color.parseColor("#3b759c"));
		try {
			mNotificationBundle.putString(
				NotificationReflection.getStringFieldValue("EXTRA_SUBSTITUTE_APP_NAME"),
			"SecureFolder");
		} catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
			Log.e(TAG,"Exception : " + e.getMessage());
		}
		noti_builder.addExtras(mNotificationBundle);
		noti_builder.setContentIntent(pendingIntent);
		noti_builder.setContentTitle(getResources().getString(R.string.toast_noti_processing));
		// Minimum priority, ongoing and not auto-cancelled, so the notice stays until
		// removeNotification cancels it.
		noti_builder.setPriority(Notification.PRIORITY_MIN);
		noti_builder.setOngoing(true);
		noti_builder.setAutoCancel(false);
		noti_builder.setShowWhen(true);
	}

	private void publishNotification() {
		if (noti_builder != null) {
			mNotificationManager.notify(NOTIFICATION_ID, noti_builder.build());
		}
	}

	/**
	 * Fetches the manager if onCreate never set it, and clears the builder so later updateProgress
	 * calls post nothing.
	 */
	private void removeNotification() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		noti_builder = null;
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * Reposts the notification with the percent as subtext and "(done/total)" as text, but only
	 * while a builder exists.
	 */
	private synchronized void updateProgress(int progress) {
		if (noti_builder != null) {
			// The value stays on the 0 to 100 scale, so 37 is shown as "37%" with the bar at 37.
			int count = progress * 100 / (100);
			String percent = count + "%";
			String moveCount = "(" + mMoveToCurrnetCnt + "/" + mMoveToTotalCnt + ")";
			noti_builder.setSubText(percent);
			noti_builder.setContentText(moveCount);
			noti_builder.setProgress(100, count, false);
			mNotificationManager.notify(NOTIFICATION_ID, noti_builder.build());
		}
	}

	/**
	 * Step 0 records the start time; any other step logs the time elapsed since that start.
	 */
	private void setTime(int step, String str) {
		if (step == 0)
			startTime = System.currentTimeMillis();
		else {
			finishTime = System.currentTimeMillis();
			Log.d(TAG, str + " takes " + (finishTime - startTime) + "ms elapsed.");
		}
	}

	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	// MOVE PROGRSS NUM FORMAT
	private void setMoveProgressNumberFormat(int current, int max) {
		count.setText(String.format(Locale.getDefault(), "%d/%d", current, max));
	}

	/**
	 * Keeps the bar and the percent text showing the same value.
	 */
	private void setMoveProgress(int progress) {
		pb.setProgress(progress);
		setMoveProgressPercentFormat(progress);
	}

	// MOVE PROGRSS PERCENT FORMAT
	private void setMoveProgressPercentFormat(int progress) {
		percent.setText(String.format(Locale.getDefault(), "%d%%", progress));
	}
}
