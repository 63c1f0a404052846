/*
 * Extends the AppCompat edit text so that each text watcher added through addTextChangedListener
 * is also recorded in a local list. That list lets clearTextChangedListeners detach all recorded
 * watchers at once. removeTextChangedListener keeps the list in step with the watchers attached to
 * the view.
 */
package ru.weldalix.chat.chatsdk.ui.view

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

internal class AttributeEditTextView(ctx: Context, attrs: AttributeSet?) : AppCompatEditText(ctx, attrs) {

    private var textChangedListeners: ArrayList<TextWatcher>? = null

    override fun addTextChangedListener(watcher: TextWatcher) {
        if (textChangedListeners == null) {
            textChangedListeners = ArrayList()
        }
        textChangedListeners!!.add(watcher)
        super.addTextChangedListener(watcher)
    }

    /**
     * Detaches each recorded watcher from the view, then drops the list; the next add creates a
     * new one.
     */
    fun clearTextChangedListeners() {
        textChangedListeners?.forEach { super.removeTextChangedListener(it) }
        textChangedListeners?.clear()
        textChangedListeners = null
    }

    override fun removeTextChangedListener(watcher: TextWatcher) {
        val index = textChangedListeners?.let {
            val index = it.indexOf(watcher)
            if (index >= 0) {
                index
            } else {
                null
            }
        }
        index?.let { textChangedListeners?.removeAt(index) }
        super.removeTextChangedListener(watcher)
    }

}
