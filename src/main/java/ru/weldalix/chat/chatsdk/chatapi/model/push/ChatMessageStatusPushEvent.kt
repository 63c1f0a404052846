/*
 * Holds a Gson-deserialized push payload with an operator-side and a visitor-side
 * DialogEventSmall, each left null when its key is absent; equality and hashing defer to those
 * nested events.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.push

import com.google.gson.annotations.SerializedName

class ChatMessageStatusPushEvent {

	@SerializedName("operatorEvent")
	val operatorEvent: DialogEventSmall? = null

	@SerializedName("visitorEvent")
	val visitorEvent: DialogEventSmall? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ChatMessageStatusPushEvent) return false

		if (operatorEvent != other.operatorEvent) return false
		if (visitorEvent != other.visitorEvent) return false

		return true
	}

	/**
	 * Null counts as 0, so an event whose operatorEvent hashes to 7 and whose visitorEvent is null
	 * gives 31 * 7 = 217.
	 */
	override fun hashCode(): Int {
		var result = operatorEvent?.hashCode() ?: 0
		result = 31 * result + (visitorEvent?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "ChatMessageStatusPushEvent(" +
				"operatorEvent=$operatorEvent, " +
				"visitorEvent=$visitorEvent" +
				")"
	}
}
