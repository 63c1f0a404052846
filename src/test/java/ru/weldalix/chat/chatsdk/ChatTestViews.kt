package ru.weldalix.chat.chatsdk

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sysavik.delivery.courier.R
import org.robolectric.Shadows.shadowOf
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.fragment.ChatFragment

/** Runs the main looper until [condition] holds, failing with [what] after [timeoutMillis]. */
fun awaitUntil(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The first text view under this view that shows [text]. */
fun View.find(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
    else -> null
}

/** Presses the bubble that shows [text] at its top-left corner for a second, as a finger would; the message's context menu. */
fun ChatFragment.longPress(text: String): DialogFragment {
    val conversation = currentFragment as ChatConversationFragment
    var bubble = conversation.messagesList.find(text)!!
    while (bubble.id != R.id.root_container) bubble = bubble.parent as View
    val down = SystemClock.uptimeMillis()
    bubble.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    bubble.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
    awaitUntil("the context menu") { childFragmentManager.findFragmentByTag("MESSAGE_CONTEXT_MENU_DIALOG")?.view != null }
    return childFragmentManager.findFragmentByTag("MESSAGE_CONTEXT_MENU_DIALOG") as DialogFragment
}
