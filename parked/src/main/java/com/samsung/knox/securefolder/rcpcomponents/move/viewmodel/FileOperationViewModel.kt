/*
 * Drives one file operation for a service: it validates the start intent, posts a progress
 * notification, launches the operation through a helper, and keeps that notification in step with
 * progress. onStartCommand is the entry point, and the operation request is read from the
 * validator, so validation must run first. The helper receives this view model as its callback,
 * and the overrides below turn progress, toasts and the final result into flow and LiveData
 * updates. progressFlow is the state shared between progress reports and the single coroutine that
 * redraws the notification.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.knox.common.coroutine.Resource
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.constant.ProgressData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FileOperationViewModel :
    ViewModel(),
    KoinComponent,
    FileOperationHelperCallback {

    /**
     * The empty lambda's enclosing class is this class, so the log tag is its simple name.
     */
    private val tag = {}.javaClass.enclosingClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val fileOperationProgressNotification: FileOperationProgressNotification by inject()
    private val fileOperationValidator: FileOperationValidator by inject()
    /**
     * Passing this binds the helper to the callback overrides in this class.
     */
    private val fileOperationHelper: FileOperationHelper by inject {
        parametersOf(this)
    }

    /**
     * These are exposed read-only and cast back to MutableLiveData internally when a value is
     * posted.
     */
    val notificationLiveData: LiveData<Pair<Int, Notification>> = MutableLiveData()
    val requestFinish: LiveData<FileOperationResult> = MutableLiveData()
    val validateIntent: LiveData<Boolean> = MutableLiveData()

    /**
     * It starts as Empty and keeps only the newest value, so slow notification updates skip
     * intermediate progress.
     */
    private val progressFlow = MutableStateFlow<Resource<ProgressData>>(Resource.Empty)
    private var notificationJob: Job? = null

    private fun updateNotification() {
        // This guard keeps a single collector, so repeated starts do not stack notification
        // updaters.
        if (notificationJob?.isActive == true) return
        notificationJob = viewModelScope.launch {
            progressFlow.collect {
                if (it is Resource.Success) {
                    fileOperationProgressNotification.updateNotification(it.data)
                } else {
                    // The initial Empty value lands here once when collection begins.
                    history.w(tag, "updateNotification() - progressFlow - unknown type[$it]")
                }
                history.d(tag, "updateNotification() - progressFlow - collect[$it]")
            }
        }
    }

    override fun updateNotification(current: Int, total: Int) {
        // For example, current 3 and total 10 replaces any earlier value, and an equal consecutive
        // value is not re-emitted.
        progressFlow.value = Resource.Success(ProgressData(current, total))
    }

    private fun cancelNotification() {
        fileOperationProgressNotification.cancelNotification()
    }

    private fun startFileOperation() {
        // The notification is posted before the task launches, and the collector starts last.
        publishNotification()
        startFileOperationTask()
        updateNotification()
    }

    private fun startFileOperationTask() {
        history.d(tag, "startFileOperationTask()")
        viewModelScope.launch {
            fileOperationHelper.startFileOperationTask(fileOperationValidator.fileOperationRequest)
        }
    }

    fun cancelOperation(jobId: Long) {
        fileOperationHelper.cancelOperation(jobId)
    }

    fun onStartCommand(intent: Intent): Int {
        val isValid = fileOperationValidator.validateIntent(intent)
        (validateIntent as MutableLiveData<Boolean>).value = isValid
        // An invalid intent is not restarted, while a valid one is redelivered if the service is
        // killed.
        if (!isValid) {
            return Service.START_NOT_STICKY
        }
        startFileOperation()
        return Service.START_REDELIVER_INTENT
    }

    fun publishNotification() {
        val notification =
            fileOperationProgressNotification.createProgressNotification(fileOperationValidator.fileOperationRequest)
        (notificationLiveData as MutableLiveData<Pair<Int, Notification>>).value =
            Pair(105, notification)
        history.d(tag, "publishNotification()")
    }

    override fun showToast(message: String) {
        // viewModelScope runs on the main dispatcher, so the Toast is shown there whatever thread
        // reports the message.
        viewModelScope.launch {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun updateResult(result: FileOperationResult) {
        (requestFinish as MutableLiveData<FileOperationResult>).value = result
        cancelNotification()
    }
}
