package com.samsung.knox.securefolder.rcpcomponents.addfiles.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.AddFilesViewModel
import com.samsung.knox.securefolder.rcpcomponents.constant.AddFilesFragmentType
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesActivityBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The "add files" screen, opened from the home screen's menu with the menu's position in the
 * "AnchorPosition" extra. It first shows the category dialog; the category starts the file
 * picker or gallery, and once that returns files the move-or-copy dialog replaces it. The screen
 * finishes when the view model's activityFinish turns true.
 */
class AddFilesActivity : AppCompatActivity(), KoinComponent {
    private val tag = "AddFilesActivity"
    private val history: History by inject(named("remoteContentHistory"))
    private val viewModel: AddFilesViewModel by viewModels()
    private val binding by lazy { AddFilesActivityBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The dialogs are anchored at the menu item the screen was opened from.
        intent.getIntArrayExtra("AnchorPosition")?.copyInto(viewModel.anchorPosition)
        viewModel.fragmentType.observe(this) { onFragmentTypeSelected(it) }
        viewModel.activityFinish.observe(this) { onAddFilesFlagChanged(it) }
        history.d(tag, "onCreate() - intent[$intent]")
    }

    private fun onFragmentTypeSelected(type: AddFilesFragmentType) {
        history.i(tag, "onFragmentTypeSelected() - type[$type]")
        // A recreated activity gets its fragments back from the fragment manager.
        if (supportFragmentManager.findFragmentByTag(type.name) != null) {
            return
        }
        when (type) {
            AddFilesFragmentType.Category ->
                CategoryFragment().show(supportFragmentManager, type.name)
            AddFilesFragmentType.AddFiles ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, AddFilesFragment(), type.name)
                    .commit()
        }
    }

    private fun onAddFilesFlagChanged(finished: Boolean) {
        if (finished) {
            history.i(tag, "onAddFilesFlagChanged() - finish")
            finish()
        }
    }

    /**
     * The category dialog starts the picker or gallery for a result; what it returns goes to the
     * view model, which counts the files and switches to the move-or-copy dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(resultCode, requestCode, data)
    }
}
