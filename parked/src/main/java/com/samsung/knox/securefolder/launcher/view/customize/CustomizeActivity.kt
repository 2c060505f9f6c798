/*
 * Lets the user edit a displayed name, pick a background color and pick an icon from two grids,
 * with a live preview of the result. onCreate binds the layout to CustomizeViewModel, registers
 * observers on its LiveData, then configures the text field, both grids, the preview and the
 * toolbar. Each text edit passes through the TextWatcher callbacks: beforeTextChanged stores the
 * old text in the view model, and afterTextChanged rolls back emoticons, refreshes the length
 * error and pushes the first letter to the preview and icon adapter. View model events drive
 * closing, applying, keyboard hiding and preview refreshes.
 */
package com.samsung.knox.securefolder.launcher.view.customize

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.EventObserver
import com.samsung.knox.securefolder.common.util.ThemeUtil
import com.samsung.knox.securefolder.common.util.spancount.SpanCount
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.databinding.CustomizeActivityBinding
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.IconList
import com.samsung.knox.securefolder.launcher.util.EmoticonUtil
import com.samsung.knox.securefolder.launcher.viewmodel.CustomizeViewModel
import com.samsung.knox.securefolder.launcher.viewmodel.ViewModelFactory
import kotlinx.android.synthetic.main.customize_activity.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeActivity : SecureFolderActivity(),
    TextView.OnEditorActionListener,
    TextWatcher,
    KoinComponent
{

    private val tag = CustomizeActivity::class.java.simpleName

    private val history : History by inject(named("applicationHistory"))
    // The span counts set the column count of the color and icon grids.
    private val colorSpan : SpanCount by inject(named("customizeColor"))
    private val iconSpan : SpanCount by inject(named("customizeIcon"))
    private val inputMethodManager by inject<InputMethodManager>()

    // Created lazily on first use in onCreate; ViewModelProvider hands back the same instance for
    // this activity across configuration changes.
    private val customizeViewModel: CustomizeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory()).get(CustomizeViewModel::class.java)
    }

    // Returning null accepts the input unchanged, so this filter only refreshes the error state.
    // It sees the text before the edit: at 30 characters, typing one more shows the error here,
    // and LengthFilter then drops the character.
    private val maxLengthFilter = InputFilter { _, _, _, _, _, _ ->
        handleMaxLengthError()
        return@InputFilter null
    }

    // Both the error label and the underline tint switch together on the same check, so they
    // always agree.
    private fun handleMaxLengthError() {
        error_case.visibility = if (isMaxLengthReached()) View.VISIBLE else View.GONE

        val underlineColor = getColor (
            if (isMaxLengthReached()) R.color.edittext_error_underline_color
            else R.color.edittext_focused_underline_color
        )

        edit_app_name.backgroundTintList = ColorStateList.valueOf(underlineColor)
    }

    private fun isMaxLengthReached(): Boolean = edit_app_name.text.length >= MAX_LENGTH

    // Observers are registered before the views are configured, so LiveData updates during setup
    // reach the preview.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(getThemeResource())

        val activityBinding =
            DataBindingUtil.setContentView<CustomizeActivityBinding>(this, R.layout.customize_activity)
        activityBinding.customizeViewModel = customizeViewModel

        initObserver()

        setEditTextView()
        setErrorMessage()
        initColorList()
        initIconList()
        setIcon()
        setIconBg()
        setAppBar()
    }

    private fun getThemeResource(): Int {
        // Set theme based on ThemeUtil function
        return if (get<ThemeUtil>().needWindowLightAttribute())
            R.style.BaseActivityTheme_ColorPalette
        else
            R.style.BaseActivityTheme
    }

    private fun setAppBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.customize_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (handleMenuAction(menuItem)) return true
        return super.onOptionsItemSelected(menuItem)
    }

    // Only the reset item is consumed; other items, such as home-up, fall through to the
    // superclass.
    private fun handleMenuAction(item: MenuItem) : Boolean {
        if (item.itemId == R.id.action_reset) {
            actionReset()
            return true
        }
        return false
    }

    // Resets both grids by simulating a click on position 0 through each adapter's own click
    // listener, passing the first visible child, so adapter selection state updates as on a real
    // tap. The view model reset runs after the UI changes.
    private fun actionReset() {
        edit_app_name.setText(R.string.app_name)

        val colorListener = color_list.adapter as CustomizeItemClickListener
        colorListener.onClickItem(color_list.getChildAt(0), 0)

        val iconListener = icon_list.adapter as CustomizeItemClickListener
        iconListener.onClickItem(icon_list.getChildAt(0), 0)

        customizeViewModel.resetAction()
    }

    private fun initColorList() {
        with(color_list) {
            adapter = ColorAdapter(context)
            numColumns = colorSpan.spanCount
            isExpanded = true

            // The grid's adapter must implement CustomizeItemClickListener, or this cast throws on
            // click.
            onItemClickListener = AdapterView.OnItemClickListener { _, v, position, _ ->
                val colorClick = adapter as CustomizeItemClickListener
                colorClick.onClickItem(v, position)
            }
        }
    }

    private fun initIconList() {
        with(icon_list) {
            adapter = IconAdapter(context)
            numColumns = iconSpan.spanCount
            isExpanded = true

            onItemClickListener = AdapterView.OnItemClickListener { _, v, position, _ ->
                val iconClick = adapter as CustomizeItemClickListener
                iconClick.onClickItem(v, position)
            }
        }
    }

    // EventObserver-wrapped streams react once per event; appName, iconPosition and colorPosition
    // refresh the preview on every value.
    private fun initObserver() {
        with(customizeViewModel) {
            cancel.observe(this@CustomizeActivity, EventObserver {
                finish()
            })
            apply.observe(this@CustomizeActivity, EventObserver {
                actionApply()
            })
            appName.observe(this@CustomizeActivity, { name -> handleEditedText(name) })
            iconPosition.observe(this@CustomizeActivity, { setIcon() })
            colorPosition.observe(this@CustomizeActivity, { setIconBg() })
            hideKeyboard.observe(this@CustomizeActivity, EventObserver {
                hideSoftKeyboard()
            })
        }
    }

    private fun actionApply() {
        Toast.makeText(
            baseContext,
            getString(R.string.changes_applied),
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }
    // Hides and logs only when the input method reports itself shown.
    private fun hideSoftKeyboard() {
        if (inputMethodManager.semIsInputMethodShown()) {
            inputMethodManager.hideSoftInputFromWindow(edit_app_name.windowToken, 0)
            history.d(tag, "hideSoftKeyboard()")
        }
    }

    // Whitespace-only input falls back to repoAppName for the preview and disables Apply. Example:
    // "  Foo " shows "Foo" with Apply enabled; "   " shows repoAppName with Apply disabled.
    private fun handleEditedText(editAppNameText: String) {
        val trimmedAppName = editAppNameText.trim()
        val appNameText = if (trimmedAppName.isNotEmpty()) editAppNameText.trim()
        else customizeViewModel.repoAppName

        app_name.text = appNameText

        apply_button.isEnabled = trimmedAppName.isNotEmpty()
        customizeViewModel.releaseResetName()
    }

    private fun setEditTextView() {
        with(edit_app_name) {
            // Asks the keyboard not to offer emoticon or image input; removeEmoticon still catches
            // any that get through.
            privateImeOptions = "disableEmoticonInput=true;disableImage=true"
            addTextChangedListener(this@CustomizeActivity)
            setOnEditorActionListener(this@CustomizeActivity)
            // Gaining focus moves the caret to the end of the text.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus)
                    setSelection(edit_app_name.text.length)
            }

            // Filters run in array order, so maxLengthFilter checks the length before LengthFilter
            // trims the input to MAX_LENGTH.
            filters = arrayOf(maxLengthFilter, InputFilter.LengthFilter(MAX_LENGTH))
        }
    }

    private fun setErrorMessage() {
        // MAX_LENGTH is both the plural quantity and the format argument.
        error_case.text = resources.getQuantityString(
            R.plurals.max_length_message,
            MAX_LENGTH,
            MAX_LENGTH
        )
    }

    private fun setIcon() {
        setIconResourceAndVisibility(customizeViewModel.getIconPosition())
    }

    private fun setIconBg() {
        // The color position indexes IconList.bgList directly, so it must be within that list's
        // bounds.
        icon_bg.setImageResource(IconList.bgList[customizeViewModel.getColorPosition()])
    }

    private fun setIconResourceAndVisibility(position: Int) {

        // Position 20 shows the first-letter icon instead of an image
        val isLetterIcon = position == 20

        // Both views are brought to the front and exactly one is visible.
        with(app_icon) {
            bringToFront()
            visibility = if (isLetterIcon) View.GONE else View.VISIBLE
        }

        with(app_letter_icon) {
            bringToFront()
            visibility = if (isLetterIcon) View.VISIBLE else View.GONE
        }

        // Position 20 never indexes iconList here.
        if (!isLetterIcon) {
            app_icon.setImageResource(IconList.iconList[position])
        }
    }

    // If the edited text contains an emoticon, the whole edit is undone by restoring the snapshot
    // taken in beforeTextChanged, and the caret moves to the end. setText fires the watcher again;
    // that nested pass sees the restored text.
    private fun removeEmoticon() {
        if (EmoticonUtil.hasEmoticon(edit_app_name.text.toString().trim())) {
            edit_app_name.setText(customizeViewModel.savedText)
            edit_app_name.setSelection(edit_app_name.text.length)
        }
    }

    // The view model derives the letter; it is shown on the preview letter icon and passed to the
    // icon adapter so its letter cell matches.
    private fun updateFirstLetter(text: String) {
        customizeViewModel.changeFirstLetter(text)
        val letter = customizeViewModel.firstLetter
        app_letter_icon.text = letter
        val customizeItemListener = icon_list.adapter as TextIconUpdateListener
        customizeItemListener.updateTextIcon(letter)
    }

    // Enter, Done and Next clear focus; returning false leaves the event to default handling too.
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT ->
                edit_app_name.clearFocus()
        }
        return false
    }

    // Snapshot of the text before each change, used by removeEmoticon to roll back.
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        customizeViewModel.savedText = text.toString()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    // Emoticon removal runs first, and updateFirstLetter reads the field rather than the
    // parameter, so it sees any restored text.
    override fun afterTextChanged(text: Editable?) {
        removeEmoticon()
        // Below MAX_LENGTH this hides the error, for example after deleting from 30 to 29
        // characters; at the limit the filter handles it.
        if (text.toString().length < MAX_LENGTH) handleMaxLengthError()
        updateFirstLetter(edit_app_name.text.toString())
    }

    companion object {
        /**
         * Maximum name length in characters, used by the filters, the error check and the error
         * message.
         */
        const val MAX_LENGTH = 30
    }
}
