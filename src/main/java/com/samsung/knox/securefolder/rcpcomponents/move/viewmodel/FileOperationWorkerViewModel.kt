/*
 * Runs one file operation for a service: validates the start command, shows a progress
 * notification, runs the work through a helper, and turns the helper's callbacks into LiveData and
 * notification updates. onStartCommand validates first and calls startFileOperation only on
 * success. startFileOperation posts the first notification, launches the helper task, then starts
 * one collector on progressFlow. The helper calls back into updateNotification, which writes
 * progressFlow, and into updateResult, which posts requestFinish and cancels the notification.
 * Every dependency is injected lazily from Koin.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.app.Notification
import android.app.Service
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.securefolder.common.coroutine.Resource
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationHelperCallback
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationHelper
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationProgressNotification
import com.samsung.knox.securefolder.rcpcomponents.move.processing.FileOperationWorkerValidator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationWorkerViewModel : ViewModel(), KoinComponent, FileOperationHelperCallback {

    private val fileOperationProgressNotification: FileOperationProgressNotification by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val tag = "FileOperationWorkerViewModel"

    private val history by inject<History>(
        named("remoteContentHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val context: Context by inject<Context>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val fileOperationWorkerValidator: FileOperationWorkerValidator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // The helper reports progress and results back through this view model as its callback
    private val fileOperationHelper: FileOperationHelper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED,
        parameters = { parametersOf(this) })

    /**
     * Observers get a notification id paired with its notification; publishNotification always
     * posts the id 105.
     */
    val notificationLiveData: LiveData<Pair<Int, Notification>> = MutableLiveData()

    /**
     * Holds the final result passed to updateResult by the helper.
     */
    val requestFinish: LiveData<FileOperationResult> = MutableLiveData()
    /**
     * Receives every validation outcome, true or false, before onStartCommand chooses its return
     * value.
     */
    val validateIntent: LiveData<Boolean> = MutableLiveData()

    /**
     * Starts as Resource.Empty, so the collector's first value takes the warning branch instead of
     * updating the notification. Only the latest progress is kept, so a slow collector can skip
     * steps in between.
     */
    private val progressFlow = MutableStateFlow<Resource<ProgressData>>(Resource.Empty)
    /**
     * Lets updateNotification check whether a collector is already running.
     */
    private var notificationJob: Job? = null

    private fun cancelNotification() {
        fileOperationProgressNotification.cancelNotification()
    }

    private suspend fun startFileOperation() {
        publishNotification()
        startFileOperationTask()
        updateNotification()
    }

    private suspend fun startFileOperationTask() {
        history.d(tag, "startFileOperationTask()")
        // launch returns at once, so startFileOperation goes on to updateNotification without
        // waiting for the operation to end.
        viewModelScope.launch {
            fileOperationHelper.startFileOperationTask(fileOperationWorkerValidator.fileOperationRequest)
        }
    }

    private fun updateNotification() {
        // One collector serves every request, so a later start does not add another.
        if (notificationJob?.isActive == true) return
        notificationJob = viewModelScope.launch {
            progressFlow.collect {
                when (it) {
                    is Resource.Success -> fileOperationProgressNotification.updateNotification(it.data)
                    else -> history.w(tag, "updateNotification() - progressFlow - unknown type[$it]")
                }
                history.d(tag, "updateNotification() - progressFlow - collect[$it]")
            }
        }
    }

    fun cancelOperation(sessionId: Long) {
        fileOperationHelper.cancelOperation(sessionId)
    }

    /**
     * All the inject delegates above resolve through the global Koin instance returned here.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * START_REDELIVER_INTENT asks the system to restart the service with the same intent if it is
     * killed. START_NOT_STICKY does not ask for a restart.
     */
    suspend fun onStartCommand(action: String?, fileOperationInfo: FileOperationInfo?): Int {
        val result = fileOperationWorkerValidator.validateFileOperationInfo(action, fileOperationInfo)
        (validateIntent as MutableLiveData<Boolean>).value = result
        if (result) {
            startFileOperation()
            return Service.START_REDELIVER_INTENT
        }

        return Service.START_NOT_STICKY
    }

    fun publishNotification() {
        (notificationLiveData as MutableLiveData<Pair<Int, Notification>>).value = Pair(
            105,
            fileOperationProgressNotification.createProgressNotification(fileOperationWorkerValidator.fileOperationRequest)
        )
        history.d(tag, "publishNotification()")
    }

    override fun showToast(message: String) {
        // viewModelScope runs on the main dispatcher, so the toast is shown on the main thread
        // even when the callback comes from another thread.
        viewModelScope.launch {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun updateResult(result: FileOperationResult) {
        (requestFinish as MutableLiveData<FileOperationResult>).value = result
        cancelNotification()
    }

    override fun updateNotification(percent: Int, successCount: Int) {
        // For example, updateNotification(40, 3) stores Success(ProgressData(40, 3)), and the
        // collector then passes it to the progress notification.
        progressFlow.value = Resource.Success(ProgressData(percent, successCount))
    }
}
