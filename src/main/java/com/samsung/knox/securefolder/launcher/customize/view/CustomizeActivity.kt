/*
 * Lets the user choose a background color, an icon and a label for an app, shows a live preview,
 * and hands the label back to the caller. Clicks and text edits go to CustomizeViewModel, and its
 * LiveData redraws the preview. Cancel and apply come back from the view model as events that end
 * the activity with a result. onCreate builds the layout before it attaches observers. Every text
 * change rebuilds the menu, so Apply stays enabled only while the trimmed name is non-empty. In
 * portrait, Cancel and Apply live in a bottom button bar; in landscape that bar is hidden and they
 * stay in the app bar menu.
 */
package com.samsung.knox.securefolder.launcher.customize.view

import android.content.res.semIsPopOver
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.common.databinding.DivideBottomBarActivityBinding
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.view.FloatingAppBarActivity
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.customize.viewmodel.CustomizeViewModel
import com.samsung.knox.securefolder.launcher.databinding.CustomizeActivityBinding

import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeActivity : FloatingAppBarActivity(), TextWatcher {

    override val useRecyclerViewScroll: Boolean = false

    override val history: History by inject(named("launcherHistory"))

    override val screenTitle by lazy {
        resources.getString(R.string.customize_title)
    }

    override val activityBinding by lazy {
        DivideBottomBarActivityBinding.inflate(layoutInflater)
    }

    override val recyclerView by lazy {
        contentLayout.findViewById<RecyclerView>(R.id.home_item_recycler_view)
    }

    override val scrollView by lazy {
        activityBinding.contentScrollView
    }

    private val customizeBinding by lazy {
        CustomizeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Resolved through ViewModelProvider, so the picked positions and names are kept in the view
     * model across configuration changes such as rotation.
     */
    private val customizeViewModel: CustomizeViewModel by lazy {
        ViewModelProvider(this)[CustomizeViewModel::class]
    }

    /**
     * Given to editAppName in initEditAppName, so the field reports reaching its length limit to
     * the view model instead of to the activity.
     */
    private val maxLengthListener = object : CustomizeEditMaxLengthListener {
        override fun setMaxLength(isMaxLength: Boolean) {
            customizeViewModel.setMaxLength(isMaxLength)
        }
    }

    override fun isGoToTopEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        setObservers()
        setErrorMessage()
    }

    /**
     * In portrait, Reset is always shown in the app bar and Cancel and Apply are hidden there,
     * since the bottom bar carries them. In landscape, Reset moves to the overflow and all three
     * stay in the menu.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.customize_menu, menu)

        val resetItem = menu.findItem(R.id.action_reset)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

            menu.findItem(R.id.action_cancel).isVisible = false
            menu.findItem(R.id.action_apply).isVisible = false
        } else {
            resetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return handleMenuAction(menuItem)
    }

    /**
     * Runs after invalidateMenu in afterTextChanged. For example, a name of three spaces trims to
     * empty, so Apply is disabled in the bottom bar and, in landscape, in the menu as well.
     */
    override fun onPrepareMenu(menu: Menu) {
        val isNameNotEmpty = customizeBinding
            .editName
            .editAppName
            .text
            .toString()
            .trim()
            .isNotEmpty()
        setDivideButtonEnabled(R.id.action_apply, isNameNotEmpty)

        when {
            isLandscape() -> menu.findItem(R.id.action_apply).isEnabled = customizeBinding
                .editName.editAppName.text.toString().trim().isNotEmpty()
        }
    }

    /**
     * The preview text and the picker's letter icon both take the view model's firstLetter, not
     * the raw input. The icon adapter must implement TextIconUpdateListener or the cast fails.
     */
    private fun updateFirstLetter(firstLetter: String) {
        customizeViewModel.changeFirstLetter(firstLetter)
        customizeBinding
            .customizePreviewLayout
            .previewText
            .text = customizeViewModel.firstLetter
        (customizeBinding.picker.iconList.adapter as TextIconUpdateListener).updateTextIcon(
            customizeViewModel.firstLetter
        )
    }

    /**
     * Cancel ends with RESULT_CANCELED and no extras. Apply goes through actionApply with the
     * label that the event carries.
     */
    private fun setObservers() {
        customizeViewModel.cancel.observe(
            this,
            EventObserver {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        )

        customizeViewModel.apply.observe(
            this,
            EventObserver {
                actionApply(it)
            }
        )

        customizeViewModel.hideKeyboard.observe(
            this,
            EventObserver {
                customizeBinding
                    .editName
                    .editAppName
                    .hideSoftKeyboard()
            }
        )

        // When the position equals IconList.LAST_ICON_POSITION, the preview shows the letter
        // instead of an image; otherwise it shows the image. The image resource is set in both
        // cases, so every position must index IconList.iconList.
        customizeViewModel.iconPosition.observe(this) { iconPosition ->
            val isLast = isLast(iconPosition)
            with(customizeBinding.customizePreviewLayout.previewIcon) {
                bringToFront()
                setImageResource(IconList.iconList[iconPosition])
                isVisible = !isLast
            }
            with(customizeBinding.customizePreviewLayout.previewText) {
                bringToFront()
                isVisible = isLast
            }
        }

        customizeViewModel.colorPosition.observe(this) { colorPosition ->
            with(customizeBinding.customizePreviewLayout.previewBackground) {
                setImageResource(IconList.bgList[colorPosition])
            }
        }

        // One flag drives both the error text's visibility and the label color, so the two always
        // switch together.
        customizeViewModel.isMaxLengthReached.observe(this) { isMaxLengthReached ->
            with(customizeBinding.editName) {
                errorCase.isVisible = isMaxLengthReached
                customAppNameText.setTextColor(
                    if (isMaxLengthReached) {
                        resources.getColor(
                            R.color.edittext_error_text_color,
                            theme
                        )
                    } else {
                        resources.getColor(
                            R.color.customize_label_text_color,
                            theme
                        )
                    }
                )
            }
        }
    }

    /**
     * The content view is added first, because the later steps look up views inside
     * customizeBinding.
     */
    private fun initLayout() {
        activityBinding.contentLayout.addView(customizeBinding.root)
        appBarLayout.setExpanded(false)
        initColorList()
        initIconList()
        initEditAppName()
        setAppBar()
        initBottomBar()
    }

    /**
     * A grid click is routed to the adapter, which must implement CustomizeItemClickListener and
     * tracks the selection itself.
     */
    private fun initColorList() {
        customizeBinding.picker.apply {
            colorList.apply {
                adapter = ColorAdapter(context)
                setExpanded(true)
                setOnItemClickListener { _, view, position, _ ->
                    (adapter as CustomizeItemClickListener).onClickItem(view, position)
                }
            }
        }
    }

    private fun initIconList() {
        customizeBinding.picker.apply {
            iconList.apply {
                adapter = IconAdapter(context)
                setExpanded(true)
                setOnItemClickListener { _, view, position, _ ->
                    (adapter as CustomizeItemClickListener).onClickItem(view, position)
                }
            }
        }
    }

    private fun initEditAppName() {
        // The text watcher is added before setText, so the initial name already runs through
        // afterTextChanged and fills the first-letter preview.
        customizeBinding.editName.editAppName.apply {
            setMaxLengthListener(maxLengthListener)
            addTextChangedListener(this@CustomizeActivity)
            hint = customizeViewModel.originAppName
            setText(customizeViewModel.originAppName)
            // Gaining focus puts the cursor at the end of the name; losing focus shows the bottom
            // bar again.
            setOnFocusChangeListener { _, isFocused ->
                if (isFocused) {
                    setSelection(text.length)
                } else {
                    showBottomContainer()
                }
            }
        }

        customizeBinding.editName.customizeColorPaddingLayout.apply {
            backgroundPaddingColor = backgroundColor
        }
    }

    /**
     * Reset is hidden in the bottom bar because the portrait app bar already shows it. In
     * landscape the whole bottom container is hidden.
     */
    private fun initBottomBar() {
        dividerButtonLayout.inflateMenu(R.menu.customize_bottom_menu)
        setDivideButtonVisible(R.id.action_reset, false)
        dividerButtonLayout.setOnMenuItemClickListener {
            handleMenuAction(it)
        }

        if (isLandscape()) {
            hideBottomContainer()
        }
    }

    private fun isLast(position: Int): Boolean {
        return position == IconList.LAST_ICON_POSITION
    }

    /**
     * The message is formatted for a limit of 30, which matches the length check in
     * afterTextChanged.
     */
    private fun setErrorMessage() {
        customizeBinding.editName.errorCase.text =
            resources.getQuantityString(
                R.plurals.max_length_message,
                30,
                30
            )
    }

    /**
     * Returns false for any other id, so the caller can handle it. Home finishes without setting a
     * result.
     */
    private fun handleMenuAction(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_reset -> actionReset()
            android.R.id.home -> finish()
            R.id.action_cancel -> customizeViewModel.onClickCancel()
            R.id.action_apply -> customizeViewModel.onClickApply(
                customizeBinding.editName.editAppName.text.toString().trim()
            )
            else -> return false
        }
        return true
    }

    private fun setAppBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(!resources.configuration.semIsPopOver())
    }

    /**
     * A null label falls back to defaultAppName. The result is the launching intent with a "label"
     * extra added.
     */
    private fun actionApply(label: String?) {
        Toast.makeText(baseContext, getString(R.string.changes_applied), Toast.LENGTH_SHORT).show()
        setResult(
            Activity.RESULT_OK,
            intent.putExtra(
                "label",
                label ?: customizeViewModel.defaultAppName
            )
        )
        finish()
    }

    /**
     * Restores the default name, then selects position 0 in both pickers by passing each grid's
     * first child to the adapter, as if it were clicked. Only then is the view model reset.
     */
    private fun actionReset() {
        customizeBinding.editName.editAppName.setText(customizeViewModel.defaultAppName)
        (customizeBinding.picker.colorList.adapter as CustomizeItemClickListener).onClickItem(
            customizeBinding.picker.colorList.getChildAt(0),
            0
        )
        (customizeBinding.picker.iconList.adapter as CustomizeItemClickListener).onClickItem(
            customizeBinding.picker.iconList.getChildAt(0),
            0
        )
        customizeViewModel.resetAction()
    }

    /**
     * Hands the text as it was before each edit to editAppName.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        customizeBinding.editName.editAppName.setSavedText(text)
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Emoticons are stripped first. The max-length check runs only under 30 characters. The first
     * letter is then read back from the field rather than from text, because the earlier steps may
     * change it. invalidateMenu finally triggers onPrepareMenu to refresh Apply.
     */
    override fun afterTextChanged(text: Editable?) {
        customizeBinding.editName.editAppName.removeEmoticon()
        if (text.toString().length < 30)
            customizeBinding.editName.editAppName.handleMaxLength()
        updateFirstLetter(customizeBinding.editName.editAppName.text.toString())
        customizeViewModel.releaseResetName()
        invalidateMenu()
    }

    /**
     * The bottom bar is hidden as soon as the keyboard starts to appear.
     */
    override fun imeAnimationStart() {
        if (!isImeVisible) {
            hideBottomContainer()
        }
    }

    /**
     * The bar comes back only in portrait, once the keyboard has fully gone; landscape keeps it
     * hidden.
     */
    override fun imeAnimationEnd() {
        if (!isLandscape() && !isImeVisible) {
            showBottomContainer()
        }
    }

    private fun isLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
