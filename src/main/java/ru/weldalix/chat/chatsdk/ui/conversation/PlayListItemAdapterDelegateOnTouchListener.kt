/*
 * When a finger lifts off a view, reports the lift point in window coordinates, together with the
 * record, to an optional callback.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import android.view.MotionEvent
import android.view.View
import ru.weldalix.chat.chatsdk.model.event.ChatRecord

class PlayListItemAdapterDelegateOnTouchListener(
            private val listener: ((ChatRecord, Float, Float) -> Unit)?,
            private val record: ChatRecord
        ) : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // getLocationInWindow fills in the x and then the y of the view's top-left
                    // corner.
                    val pos = IntArray(2) { 0 }
                    // Example: a view at (40, 300) and a touch at local (10, 5) give the window
                    // point (50, 305).
                    view.getLocationInWindow(pos)

                    // touch point in window coordinates
                    val endX = (event.x + pos[0])
                    val endY = (event.y + pos[1])

                    listener?.invoke(record, endX, endY)
                }

                // This runs for every touch action, not only the release.
                view.performClick()

                // Returning true consumes the gesture, so this listener receives the later events
                // of the touch.
                return true
            }
        }
