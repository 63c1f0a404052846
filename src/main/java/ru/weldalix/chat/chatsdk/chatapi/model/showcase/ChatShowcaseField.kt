/*
 * Describes one field of a showcase form, with a title and a required flag, deserialized by Gson
 * and marked Serializable for Java object serialization. The private id and showcaseId cannot be
 * read from outside but are compared in equals and hashed in hashCode. Two fields with the same
 * title from different showcases are therefore not equal.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.showcase

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ChatShowcaseField : Serializable {
	@SerializedName("id")
	private val id: Long = 0L

	@SerializedName("title")
	val title: String? = null

	@SerializedName("showcaseId")
	private val showcaseId: Long = 0L

	@SerializedName("isRequired")
	val isRequired: Boolean = false

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ChatShowcaseField) return false

		if (id != other.id) return false
		if (title != other.title) return false
		if (showcaseId != other.showcaseId) return false
		if (isRequired != other.isRequired) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + showcaseId.hashCode()
		// A required field adds 1231 and an optional one adds 1237.
		result = 31 * result + isRequired.hashCode()
		return result
	}

	override fun toString(): String {
		return "ChatShowcaseField(" +
				"id=$id, " +
				"title=$title, " +
				"showcaseId=$showcaseId, " +
				"isRequired=$isRequired" +
				")"
	}
}
