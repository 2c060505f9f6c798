/*
 * Supplies the password setup screen's texts and Next-button rule for three stages: Intro,
 * NeedToConfirm and ConfirmWrong. Each constant defines its own button label, success message,
 * short error and Next rule. The shared getValidateResultString maps a numeric validation code to
 * one of these messages. Strings are fetched on every call from a Context injected by Koin, so
 * Koin must be running before any getter is used.
 */
package com.samsung.knox.securefolder.provisioning.setup.type

import android.content.Context
import com.samsung.knox.securefolder.provisioning.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

enum class PasswordState : PasswordStateProperty, KoinComponent {
    Intro {
        override fun getRightButtonText(): String {
            return context.getString(R.string.continue_text)
        }

        override fun getValidateSuccessString(): String {
            return context.getString(R.string.tap_continue_when_finished)
        }

        override fun getSmallErrorString(): String {
            // Quantity and format argument are both 4, so the plural form for four is chosen and 4
            // is filled into it.
            return context.resources.getQuantityString(
                R.plurals.password_must_contain_characters,
                4,
                4
            )
        }

        override fun getNextEnable(validateResult: Int, passText: String): Boolean {
            // Only validation code 6 enables Next here; every other code keeps it disabled.
            return validateResult == 6
        }
    },
    NeedToConfirm {
        override fun getRightButtonText(): String {
            return context.getString(R.string.ok)
        }

        override fun getValidateSuccessString(): String {
            return context.getString(R.string.enter_the_password_again_to_confirm_it)
        }

        override fun getSmallErrorString(): String {
            return context.getString(R.string.enter_the_password_again_to_confirm_it)
        }

        override fun getNextEnable(validateResult: Int, passText: String): Boolean {
            // Ignores validateResult: any non-empty confirmation text enables Next.
            return passText.isNotEmpty()
        }
    },
    ConfirmWrong {
        override fun getRightButtonText(): String {
            return context.getString(R.string.ok)
        }

        override fun getValidateSuccessString(): String {
            return context.getString(R.string.passwords_do_not_match)
        }

        override fun getSmallErrorString(): String {
            return context.resources.getQuantityString(
                R.plurals.password_must_contain_characters,
                4,
                4
            )
        }

        override fun getNextEnable(validateResult: Int, passText: String): Boolean {
            // Next stays disabled in this stage whatever the input.
            return false
        }
    },
    ;

    /**
     * Each constant resolves this through Koin on its first access.
     */
    val context: Context by inject()

    private val largeErrorString: String
        get() = context.getString(
            R.string.pass_must_contain_no_more_than_pd_characters,
            256
        )

    private val invalidErrorString: String
        get() = context.getString(R.string.pass_contains_invalid_character)

    private val needLettersErrorString: String
        get() = context.getString(R.string.pass_must_contain_at_least_one_letter)

    fun getValidateResultString(validateResult: Int): String {
        // Codes 1, 2, 3 and 5 give error texts, and 1 uses the current stage's own short error;
        // any other code, such as 4 or 6, gives the stage's success string.
        return when (validateResult) {
            1 -> getSmallErrorString()
            2 -> largeErrorString
            3 -> invalidErrorString
            5 -> needLettersErrorString
            else -> getValidateSuccessString()
        }
    }
}
