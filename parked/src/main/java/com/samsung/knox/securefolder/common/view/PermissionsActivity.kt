/*
 * Screen that lists permissions. onCreate inflates the data-bound layout, attaches a
 * PermissionsAdapter, gives the view model to the binding and initialises it from the launching
 * intent. It then observes an event that closes the screen with RESULT_OK. The adapter is attached
 * before the view model is bound because the setPermissionItems binding adapter casts the adapter
 * that is already there.
 */
package com.samsung.knox.securefolder.common.view

import android.app.Activity
import android.os.Bundle

import androidx.databinding.g_2

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.EventObserver
import com.samsung.knox.common.view.BaseActivity
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.databinding.PermissionActivityLayoutBinding
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.viewmodel.PermissionsActivityViewModel

import m3.v_2

import n8.w_2

class PermissionsActivity : BaseActivity() {
    private val tag = PermissionsActivity::class.java.simpleName

    /**
     * The history is fetched from the Koin container on first access, under a synchronised lazy.
     */
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(null, w_2.a.b(History::class.java), b0_2.N("provisioningHistory"))
    }

    private lateinit var binding: PermissionActivityLayoutBinding
    private val viewModel: PermissionsActivityViewModel by lazy {
        v_2(this).f(PermissionsActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate()")

        binding = g_2.d(this, R.layout.permission_activity_layout)
        binding.recyclerView.adapter = PermissionsAdapter()
        (getKoin().a.d.a(null, w_2.a.b(UiUtil::class.java), null) as UiUtil).updateWindow(this)

        binding.viewModel = viewModel
        // Setting the lifecycle owner lets bound LiveData values refresh the views while the
        // activity is active.
        binding.lifecycleOwner = this
        viewModel.init(intent)
        initObserver()

        initPermissionTitle()
    }

    private fun initObserver() {
        viewModel.finishOnResultOk.e(this, EventObserver<Unit> { finishOnResultOk() })
    }
    
    private fun finishOnResultOk() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun initPermissionTitle() {
        val uiUtil: UiUtil = getKoin().a.d.a(null, w_2.a.b(UiUtil::class.java), null)
        uiUtil.updateMaxLinesOnActionBarTitle(binding.permissionTitle)
    }
}
