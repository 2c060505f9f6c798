package com.samsung.knox.securefolder.launcher.customize.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.util.EmoticonUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * This class is a custom implementation of EditText with enhanced features such as
 * handling soft keyboard visibility, managing input length, and supporting custom actions.
 *
 * @param context The context to use for initializing the CustomizeEditText.
 * @param attrs The attribute set containing the configuration for the CustomizeEditText.
 */
class CustomizeEditText : EditText, TextView.OnEditorActionListener, KoinComponent {
    /**
     * Must be set through setMaxLengthListener before the first edit or setText call. Otherwise
     * handleMaxLength throws UninitializedPropertyAccessException.
     */
    private lateinit var maxLengthListener: CustomizeEditMaxLengthListener
    private val tag: String = CustomizeEditText::class.java.simpleName
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<History>(named("launcherHistory"))
    }

    private val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<InputMethodManager>()
    }

    private var savedText: String = ""
    /**
     * Always returns null, so it never alters the input and only calls handleMaxLength on each
     * edit. It runs before the edit is applied, so text still holds the old content. For example,
     * when the 30th character is typed, the length seen here is 29.
     */
    private val maxLengthFilter = InputFilter { source, start, end, dest, dstart, dend ->
        handleMaxLength()
        null
    }

    /**
     * Checks if the input method (keyboard) is currently visible.
     *
     * @return true if the input method is visible, false otherwise.
     */
    private val isInputMethodShown: Boolean
        get() {
            val insets = this.rootWindowInsets
            // Insets are null while the view is detached, which is treated as the keyboard being
            // hidden.
            return insets?.isVisible(WindowInsets.Type.ime()) ?: false
        }

    /**
     * Whether the length of the text in the view has reached the maximum allowed length
     * defined by [MAX_LENGTH].
     *
     * @return `true` if the current text length is greater than or equal to [MAX_LENGTH],
     *         `false` otherwise.
     */
    private val isMaxLength: Boolean
        get() = text.length >= MAX_LENGTH

    /**
     * @param context The context to use for initializing the CustomizeEditText.
     * @param attrs The attribute set containing the configuration for the CustomizeEditText.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setAttributes()
    }

    /**
     * Sets the attributes for the CustomizeEditText, including private IME options, input filters,
     * and an editor action listener.
     */
    private fun setAttributes() {
        // Disable emoticon and image input on the soft keyboard
        privateImeOptions = IME_OPTIONS

        // Filters run in array order. Putting maxLengthFilter first means it sees every edit,
        // including ones LengthFilter then truncates to MAX_LENGTH.
        filters = arrayOf(maxLengthFilter, InputFilter.LengthFilter(MAX_LENGTH))
        setOnEditorActionListener(this)
    }

    /**
     * get() calls above resolve against the application-wide Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Notifies the listener whether the maximum length has been reached and updates the
     * underline color of the EditText accordingly.
     * If the maximum length is reached, the underline color is set to the error color;
     * otherwise, it is set to the focused underline color.
     */
    fun handleMaxLength() {
        val isMaxLength: Boolean = isMaxLength
        maxLengthListener.setMaxLength(isMaxLength)
        backgroundTintList = when (isMaxLength) {
            true -> { ColorStateList.valueOf(context.getColor(R.color.edittext_error_underline_color)) }
            false -> { ColorStateList.valueOf(context.getColor(R.color.edittext_focused_underline_color)) }
        }
    }

    /**
     * Hides the soft keyboard if it is currently shown.
     *
     * This function first checks if the input method is visible. If it is, it hides the
     * soft keyboard by using the [InputMethodManager] and logs the action.
     */
    fun hideSoftKeyboard() {
        if (!isInputMethodShown) return
        inputMethodManager.hideSoftInputFromWindow(this@CustomizeEditText.windowToken, 0)
        history.d(tag, "hideSoftKeyboard()")
    }

    /**
     * Handles editor actions triggered by the keyboard.
     *
     * @param v The TextView invoking the action.
     * @param actionId The identifier of the action to perform.
     * @param event The KeyEvent, if an action is triggered by a hardware key.
     * @return true if the action was consumed, false otherwise.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // TYPE_NULL has the value 0, the same as IME_NULL, which is what a hardware Enter key
        // passes as actionId.
        if (actionId == EditorInfo.TYPE_NULL ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE
        ) {
            this@CustomizeEditText.clearFocus()
        }
        // Returns false even after clearing focus, so the action is not reported as consumed and
        // default handling still runs.
        return false
    }

    /**
     * Removes emoticons from the current EditText content.
     *
     * If the content contains emoticons, this method will display a Toast message indicating that the input is invalid,
     * and will reset the text to the last saved state while moving the cursor to the end of the text.
     */
    fun removeEmoticon() {
        // Any emoticon discards the whole edit and restores savedText, not just the offending
        // characters.
        if (EmoticonUtil.hasEmoticon(text.toString().trim())) {
            Toast.makeText(
                context,
                context.getString(R.string.invalid_character),
                Toast.LENGTH_SHORT
            ).show()

            // setText passes through the filters again, so the max-length state and underline are
            // refreshed here too.
            setText(savedText)
            setSelection(text.length)
        }
    }

    /**
     * Sets the listener that will be notified whether the maximum length of the input text is reached.
     *
     * @param listener The [CustomizeEditMaxLengthListener] to be set.
     */
    fun setMaxLengthListener(listener: CustomizeEditMaxLengthListener) {
        maxLengthListener = listener
    }

    /**
     * Saves the provided text as the current state for later use.
     *
     * @param savedText The text to be saved, represented as a CharSequence.
     */
    fun setSavedText(savedText: CharSequence?) {
        // Kotlin's toString() on a null reference gives "null", so a null argument is stored as
        // that four-character text.
        this.savedText = savedText.toString()
    }

    companion object {
        /**
         * Input beyond 30 characters is cut off, and the error underline shows once the length
         * reaches 30.
         */
        private const val MAX_LENGTH: Int = 30
        private const val IME_OPTIONS: String =
            "disableEmoticonInput=true;disableImage=true"
    }
}
