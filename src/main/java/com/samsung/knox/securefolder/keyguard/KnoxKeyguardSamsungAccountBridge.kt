/*
 * Acts as a bridge screen whose decisions are made by KnoxKeyguardBridgeActivityViewModel and
 * carried out by this activity. onCreate hands the launch intent to the view model, shows a black
 * background and subscribes to the view model's action streams. Each action starts another
 * activity as mainUserId, sets a result or finishes. Results from the sign-in and confirmation
 * screens return through onActivityResult to the view model, which then picks the next action.
 */
package com.samsung.knox.securefolder.keyguard

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.ActivityWrapper
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.view.BaseActivity
import org.koin.core.qualifier.named
import org.koin.android.ext.android.inject

class KnoxKeyguardSamsungAccountBridge : BaseActivity() {

    private val tag = KnoxKeyguardSamsungAccountBridge::class.java.simpleName

    /**
     * Built on first use in onCreate; ViewModelProvider ties it to this activity's viewModelStore,
     * so the same instance survives configuration changes.
     */
    private val viewModel by lazy { createViewModel() }

    private fun createViewModel() : KnoxKeyguardBridgeActivityViewModel {
        return ViewModelProvider(viewModelStore,defaultViewModelProviderFactory,defaultViewModelCreationExtras).get(KnoxKeyguardBridgeActivityViewModel::class.java)
    }

    private val history: History by inject(named("applicationHistory"))

    private val contextWrapper : ContextWrapper by inject()
    private val activityWrapper : ActivityWrapper by inject()

    // Each view model action is forwarded to the activity, running as the main user where needed
    private fun initObserver() {
        viewModel.actionStartChangePassword.observe(this) {
            history.d(
                tag,
                "actionStartChangePassword."
            )
            contextWrapper.startActivityAsUser(this, it, null, mainUserId);
        }
        viewModel.actionStartSignIn.observe(this) {
            history.d(
                tag,
                "actionStartSignIn."
            )
            // request code 1: sign-in
            activityWrapper.startActivityForResultAsUser(this, it, 1, mainUserId);
        }
        viewModel.actionStartConfirm.observe(this) {
            history.d(
                tag,
                "actionStartConfirm."
            )
            // request code 0: credential confirmation
            activityWrapper.startActivityForResultAsUser(this, it, 0, mainUserId);
        }
        // Unlike sign-in and confirmation, sync-up expects no result, so the bridge finishes right
        // after launching it.
        viewModel.actionStartSyncUp.observe(this) {
            history.d(
                tag,
                "actionStartSyncUp."
            )
            contextWrapper.startActivityAsUser(this, it, null, mainUserId);
            finish()
        }
        viewModel.actionSetResult.observe(this) {
            history.d(
                tag,
                "actionSetResult."
            )
            // Only records the result code; the activity stays open until actionFinish or sync-up
            // calls finish().
            setResult(it)
        }
        viewModel.actionFinish.observe(this) {
            history.d(
                tag,
                "actionFinish."
            )
            finish()
        }
    }

    private fun initView() {
        val background = requireViewById<ImageView>(R.id.knoxBGOnly)
        // Passing null as the theme means the color is resolved without theme attributes.
        background.setBackgroundColor(resources.getColor(R.color.black,null))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 or 1 from the launches above, plus the result code, let the view model
        // choose what follows; the returned data is not passed on.
        viewModel.onActivityResult(requestCode,resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag,"onCreate()")
        // The intent reaches the view model before the layout is set and before any observer is
        // registered.
        viewModel.onCreate(intent)
        setContentView(R.layout.knox_keyguard_samsung_account_background)
        initView()
        initObserver()
    }
}
