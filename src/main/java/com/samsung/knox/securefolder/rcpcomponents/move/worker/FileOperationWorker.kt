/*
 * Runs one file-operation session as a foreground WorkManager job. doWork validates the session id
 * from the input data, then reads, clears and parses the stored FileOperationInfo and checks that
 * its session id matches. After that it marks the service Running, attaches the view model
 * observers and the cancel receiver, publishes a notification and starts the operation through the
 * view model. The worker then waits on a one-count latch, which the view model's finish signal or
 * its invalid-intent signal releases. A finally block resets the status and unregisters the
 * receiver and the media content observer.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.worker

import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import androidx.lifecycle.ViewModelStore
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.samsung.knox.securefolder.common.constant.ViewModelStoreType
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.rcpcomponents.helper.GsonUriHelper
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationServiceStatus
import com.samsung.knox.securefolder.rcpcomponents.model.FileOperationStatus
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderHelper
import com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider.MediaProviderType
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.receiver.FileOperationCancelReceiver
import com.samsung.knox.securefolder.rcpcomponents.move.viewmodel.FileOperationWorkerViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : LifecycleWorkerBase(context, workerParams) {

    /**
     * Main is needed because LiveData.observe in initObserve must be called on the main thread,
     * and the observer callbacks also run there.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Main
    private val fileOperationViewModel by lazyViewModel<FileOperationWorkerViewModel>()
    private val fileOperationServiceStatus: FileOperationServiceStatus by inject()
    private val cancelReceiver: FileOperationCancelReceiver by inject { parametersOf(viewModelStore) }
    override val viewModelStore: ViewModelStore by inject(named(ViewModelStoreType.RCP))
    private val preference by inject<Preference>(named("RemoteContentProviderPreference"))
    private val secMediaProviderHelper: MediaProviderHelper by inject(named(MediaProviderType.Sec))
    /**
     * The count is 1, so the first countDown from either requestFinish or an invalid intent
     * releases doWork; any later countDown has no effect.
     */
    private val countDownLatch: CountDownLatch by inject { parametersOf(1) }
    private val gsonUriHelper: GsonUriHelper by inject()

    private fun initObserve() {
        // Each emission is a pair of (notification id, notification), which becomes this worker's
        // foreground notification.
        fileOperationViewModel.notificationLiveData.observe(this) {
            publishNotification(it.first, it.second)
        }

        fileOperationViewModel.requestFinish.observe(this) {
            history.i(tag, "requestFinish() - fileOperationResult[$it]")
            countDownLatch.countDown()
        }

        // Only false releases the latch; a valid intent leaves the worker waiting for
        // requestFinish.
        fileOperationViewModel.validateIntent.observe(this) { isValid ->
            if (!isValid) {
                history.w(tag, "onStartCommand() - intent is not valid!!")
                countDownLatch.countDown()
            }
        }
    }

    private fun publishNotification(id: Int, notification: Notification) {
        setForegroundAsync(ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC))
        history.i(tag, "publishNotification() - notificationId[$id]")
    }

    private fun registerReceiver() {
        val filter =
            IntentFilter("com.samsung.knox.securefolder.TASK_CANCEL_FILE_OPERATION")
        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
        // receiver.
        context.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override suspend fun doWork(): Result {
        // Long.MIN_VALUE is the default returned when the key is absent, so a missing session id
        // fails the work before anything is read or registered.
        val sessionId = (inputData.getLong("session_id", Long.MIN_VALUE))
        if (sessionId == Long.MIN_VALUE) {
            history.e(tag, "doWork() - sessionId is error!!")
            return Result.failure()
        } else {
            history.i(tag, "doWork() - sessionId[$sessionId]")
        }

        RecordedTimeType.FileOperation.start("FileOperation - Start")

        val data = preference.getString("bundle_data", "")

        // The stored payload is removed before parsing, so it is consumed even when parsing or the
        // session check fails.
        preference.clear()

        val fileOperationInfo =
            gsonUriHelper.fromJson<FileOperationInfo>(data, FileOperationInfo::class.java)

        if (fileOperationInfo == null) {
            history.e(tag, "doWork() - fileOperationInfo is null!!")
            return Result.failure()
        } else {
            history.d(
                tag,
                "doWork() " +
                        "{\n" +
                        "\tdata [${data}], \n" +
                        "\tfileOperationInfo [${fileOperationInfo}]\n" +
                        "}"
            )
        }

        // For example, input session 5 with stored session 7 returns failure here, before any
        // status, observer or receiver is set up.
        if (sessionId != fileOperationInfo.sessionId) {
            history.e(
                tag,
                "doWork() - sessionId is different!!, " +
                        "sessionId[${sessionId}], fileOperationInfo.sessionId[${fileOperationInfo.sessionId}]"
            )
            return Result.failure()
        }

        // Observers and the receiver are attached before onStartCommand so that a finish or
        // rejection signal can reach the latch.
        fileOperationServiceStatus.fileOperationStatus = FileOperationStatus.Running
        initObserve()
        registerReceiver()
        fileOperationViewModel.publishNotification()

        secMediaProviderHelper.registerContentObserver()

        // The finally block runs when onStartCommand throws or the coroutine is cancelled
        // (runInterruptible interrupts the await), so the status always returns to None and both
        // listeners are removed.
        try {
            val isSuccess = fileOperationViewModel
                .onStartCommand(
                    action = "com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS",
                    fileOperationInfo = fileOperationInfo
                )
            history.i(
                tag,
                "onStartCommand() - startedState[$isSuccess]"
            )

            // Block on an IO thread until the operation finishes or is rejected
            runInterruptible(Dispatchers.IO) {
                countDownLatch.await()
            }
        } finally {
            fileOperationServiceStatus.fileOperationStatus = FileOperationStatus.None
            context.unregisterReceiver(cancelReceiver)
            secMediaProviderHelper.unregisterContentObserver()
        }

        // Success is returned whatever isSuccess or the reported fileOperationResult was; only the
        // early checks produce failure.
        Result.success().let {
            history.d(tag, "doWork() finished")
            RecordedTimeType.FileOperation.end("FileOperation - End")
            return it
        }
    }

    companion object
}
