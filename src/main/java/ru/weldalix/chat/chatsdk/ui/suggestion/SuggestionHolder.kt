/*
 * Caches the text and divider views of one suggestion row; requireViewById throws if the layout
 * lacks either id.
 */
package ru.weldalix.chat.chatsdk.ui.suggestion

import android.view.View
import android.widget.TextView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.BaseHolder

internal class SuggestionHolder(view: View) : BaseHolder(view)
{
	val textView: TextView = view.requireViewById( R.id.message_text )
	val dividerView: View = view.requireViewById( R.id.divider )
}
