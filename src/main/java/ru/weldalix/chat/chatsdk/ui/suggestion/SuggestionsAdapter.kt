/*
 * Shows chat suggestions as rows with text and a divider, and passes the tapped row's suggestion
 * to an optional callback. Every row is built from one layout as a SuggestionHolder, which the
 * bind step relies on when it casts.
 */
package ru.weldalix.chat.chatsdk.ui.suggestion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion

class SuggestionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	/**
	 * Must be assigned before the RecyclerView first asks for the count or binds a row, otherwise
	 * reading it throws UninitializedPropertyAccessException.
	 */
	lateinit var chatSuggestionList: List<ChatSuggestion>

	var suggestionClickListener: (( ChatSuggestion ) -> Unit)? = null


	override fun getItemId( position: Int ): Long
	{
		// A suggestion without suggestId maps to RecyclerView.NO_ID.
		return chatSuggestionList[ position ].suggestId ?: RecyclerView.NO_ID
	}


	override fun getItemCount(): Int
	{
		return chatSuggestionList.size
	}


	override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int )
	{
		val holderWithHeader = holder as SuggestionHolder
		val suggestion = chatSuggestionList[ position ]
		holderWithHeader.textView.text = suggestion.text
		// The listener is read when the click happens, so a listener set or replaced after binding
		// still receives clicks from rows that are already shown.
		holderWithHeader.itemView.setOnClickListener {
			suggestionClickListener?.invoke( suggestion )
		}
		// The last suggestion has no divider below it
		holderWithHeader.dividerView.visibility = if ( position == chatSuggestionList.size - 1 ) View.INVISIBLE else View.VISIBLE
	}


	override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): RecyclerView.ViewHolder
	{
		return SuggestionHolder( LayoutInflater.from( parent.context ).inflate( R.layout.nchat_item_chat_message_suggestion, parent, false ) )
	}
}
