/*
 * Declares about-screen UI steps: action bar setup against a root view, and launching activities
 * as user 0.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Context
import android.content.Intent
import android.view.View
import i.b_2

interface AboutUiHelper {

    fun initAboutActionBar(actionBar: b_2, root: View)

    fun startActivityAsOwner(context: Context, intent: Intent)
}
