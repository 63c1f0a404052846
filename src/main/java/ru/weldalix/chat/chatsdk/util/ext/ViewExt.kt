/*
 * Delays an action within the view's lifecycle.
 */
package ru.weldalix.chat.chatsdk.util.ext

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.lifecyclePostDelayed(delayInMillis: Long, action: () -> Unit) {
    // With no lifecycle owner attached, nothing is scheduled; destroying the owner cancels the
    // wait.
    findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
        delay(delayInMillis)
        action()
    }
}
