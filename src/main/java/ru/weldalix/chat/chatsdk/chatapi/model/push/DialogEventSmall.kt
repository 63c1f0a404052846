/*
 * Describes one dialog event inside a push payload, filled by Gson through the SerializedName
 * keys; a missing key leaves id at 0 and the other fields null. Two instances are equal only when
 * id, all three timestamps and direction match, including the private creationTimestamp and
 * direction that outside code cannot read. hashCode mixes the same five fields in the same order,
 * so equal objects hash alike.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.push

import com.google.gson.annotations.SerializedName

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection

class DialogEventSmall {
	@SerializedName("id")
	val id: Long = 0L

	@SerializedName("creationTimestamp")
	private val creationTimestamp: Date? = null

	@SerializedName("readTimestamp")
	val readTimestamp: Date? = null

	@SerializedName("deliverTimestamp")
	val deliverTimestamp: Date? = null

	@SerializedName("direction")
	private val direction: ChatDialogEventDirection? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is DialogEventSmall) return false

		if (id != other.id) return false
		// Date equality compares millisecond instants, so two parsed copies of the same moment
		// match.
		if (creationTimestamp != other.creationTimestamp) return false
		if (readTimestamp != other.readTimestamp) return false
		if (deliverTimestamp != other.deliverTimestamp) return false
		if (direction != other.direction) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (creationTimestamp?.hashCode() ?: 0)
		result = 31 * result + (readTimestamp?.hashCode() ?: 0)
		result = 31 * result + (deliverTimestamp?.hashCode() ?: 0)
		result = 31 * result + (direction?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "DialogEventSmall(" +
				"id=$id, " +
				"creationTimestamp=$creationTimestamp, " +
				"readTimestamp=$readTimestamp, " +
				"deliverTimestamp=$deliverTimestamp, " +
				"direction=$direction" +
				")"
	}
}
