/*
 * Queues a background file move toward the profile named by secureFolderId and reports whether
 * such move work already exists. A move request first checks for work in this profile through
 * WorkManager and in the other profile through a content provider call. If either check reports
 * work, it shows a toast and returns a bundle with "result" false. Otherwise it stamps the request
 * bundle with a random session id, saves the whole operation as JSON in a preference, and enqueues
 * one FileOperationWorker tagged "FileOperationWorker" whose input data holds only that id.
 * checkWorkerRunning reports on this profile alone.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.worker

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.helper.GsonUriHelper
import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtil
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileOperationInfo
import kotlin.random.Random
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FileMoveHelperImpl : FileMoveHelper, KoinComponent {

    private val tag: String = "FileMoveHelperImpl"

    private val history by inject<History>(named("remoteContentHistory"))

    private val workManager by inject<WorkManager>()

    private val personaManagerUtil by inject<PersonaManagerUtil>()

    private val context by inject<Context>()

    private val preference by inject<Preference>(named("RemoteContentProviderPreference"))

    /**
     * Resolved from Koin on every access, unlike the injected fields.
     */
    private val gsonUriHelper
        get() = getKoin().get<GsonUriHelper>()

    private val nameUtil by inject<NameUtil>()

    /**
     * Lazy, so the UserManagerWrapper lookup happens only when a cross-profile URI is first built.
     */
    private val mainUserId: Int by lazy { getKoin().get<UserManagerWrapper>().mainUserId }

    private val secureFolderId: Int by lazy { getKoin().get<UserManagerWrapper>().secureFolderId }

    /**
     * The userId@authority form addresses the provider as it runs for that user, which is how
     * these calls reach another profile.
     */
    private val mainUserUri: Uri by lazy {
        Uri.parse("content://$mainUserId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }

    private val secureFolderUri: Uri by lazy {
        Uri.parse("content://$secureFolderId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }

    /**
     * Every inject and get above resolves against the global Koin context, so that context must be
     * started before any of them is first used.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private fun bundleDataError(): Bundle {
        history.d(tag, "bundleDataError()")
        return createResultBundle(false)
    }

    private fun checkCrossProfileWorker(): Boolean {
        // Targets whichever profile this code is not running in: from inside the secure folder
        // that is the main user, otherwise the secure folder.
        val triggerUri = if (personaManagerUtil.isSecureFolder()) mainUserUri else secureFolderUri

        history.d(tag, "checkCrossProfileWorker() : triggerUri = $triggerUri")

        val bundle = context.contentResolver.call(
            triggerUri, "CheckCrossProfileWorker", null, null
        )

        // Errs toward running: a null reply or a reply missing the key both yield true, and
        // moveToSecureFolder then refuses the move.
        if (bundle != null) {
            return bundle.getBoolean("bundle_worker_running", true)
        } else {
            history.e(tag, "checkCrossProfileWorker() : bundle is null")
            return true
        }
    }

    private fun checkCurrentProfileWorker(): Boolean {

        // get() blocks the calling thread until WorkManager answers the query.
        val workInfoList: List<WorkInfo> =
            workManager.getWorkInfosByTag("FileOperationWorker").get()

        history.d(tag, "checkCurrentProfileWorker() : number of workInfoList = [${workInfoList.size}]")

        var running = false
        workInfoList.forEach {
            // Only RUNNING and ENQUEUED count, so blocked, finished, failed or cancelled entries
            // are ignored and an empty list gives false.
            if (it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED) {
                running = true
            }
        }

        return running
    }

    private fun createFileOperationInfo(bundle: Bundle): FileOperationInfo {
        // Writes sessionId into the caller's own bundle, where moveToSecureFolder later reads it
        // back; clearing the preference first leaves only this operation stored under bundle_data.
        bundle.putLong("sessionId", createSessionId())
        val fileOperationInfo = FileOperationInfo(bundle)
        preference.clear()
        preference.setStringImmediately(
            "bundle_data",
            gsonUriHelper.toJson(fileOperationInfo)
        )
        return fileOperationInfo
    }

    private fun createInputData(bundle: Bundle): Data {
        val fileOperationInfo = createFileOperationInfo(bundle)
        // The work input carries just the session id, and the rest of the operation stays in the
        // preference.
        return Data.Builder()
            .putLong(
                "session_id",
                fileOperationInfo.sessionId
            )
            .build()
    }

    private fun createResultBundle(result: Boolean): Bundle {
        history.d(tag, "createResultBundle() result: $result")
        return getKoin().get<Bundle>().apply {
            putBoolean("result", result)
        }
    }

    private fun createSessionId(): Long {
        // Any 64-bit value, negative included, with no check against earlier ids.
        return Random.nextLong()
    }

    private fun isAlreadyWorkerRunning(): Boolean {
        val currentProfileResult = checkCurrentProfileWorker()
        // Both checks always run, so the cross-profile call is made even when local work was
        // already found.
        val crossProfileResult = checkCrossProfileWorker()

        history.d(tag, "isAlreadyWorkerRunning() : worker is running in current profile [$currentProfileResult], cross profile [$crossProfileResult]")

        if (currentProfileResult || crossProfileResult) {
            showAlreadyRunningToast()
            history.e(tag, "isAlreadyWorkerRunning() : worker for RCP is already running [$currentProfileResult / $crossProfileResult].")
            return true
        }

        return false
    }

    private fun showAlreadyRunningToast() {
        val message = context.getString(R.string.service_is_running_ps, nameUtil.secureFolderName)
        showToast(message)
    }

    private fun showToast(message: String) {
        // Toasts need the main thread, and each call creates its own scope that is never
        // cancelled.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * worker check result
     *  - current profile : return true/false whether worker is running
     */
    override fun checkWorkerRunning(): Bundle? {
        val currentProfileResult = checkCurrentProfileWorker()

        return getKoin().get<Bundle>().apply {
            // Same key that checkCrossProfileWorker reads from a provider reply.
            putBoolean("bundle_worker_running", currentProfileResult)
            history.d(tag, "checkWorkerIsRunning() : bundle_worker_running [$currentProfileResult]")
        }
    }

    override fun moveToSecureFolder(bundle: Bundle?): Bundle {
        history.i(tag, "moveToSecureFolder()")

        if (bundle == null) {
            history.e(tag, "moveToSecureFolder() : bundle is null")
            return bundleDataError()
        }

        if (isAlreadyWorkerRunning()) {
            return bundleDataError()
        }

        // After the check, no tagged work is running or enqueued here, so this clears any
        // remaining tagged entries before the new request is added.
        workManager.cancelAllWorkByTag("FileOperationWorker")

        val fileOperationWorkRequest = OneTimeWorkRequest.Builder(FileOperationWorker::class.java)

        // Create data
        val data = createInputData(bundle) // set input data

        // createInputData has already written the preference and sessionId, so both exist before
        // enqueue lets the worker start.
        fileOperationWorkRequest.setInputData(data).addTag("FileOperationWorker")

        workManager.enqueue(fileOperationWorkRequest.build())

        history.i(tag, "moveToSecureFolder - sessionId[${bundle.getLong("sessionId")}]")

        // true means the work was enqueued, not that any file has moved yet.
        return createResultBundle(true)
    }
}
