/*
 * Carries the chat configuration that Gson reads from JSON: display texts for chat stages, feature
 * switches, and the blocked state with its message. A missing key leaves a text null and a switch
 * false, so an absent switch reads as disabled. equals compares every field, including the private
 * id, and hashCode folds the same fields in declaration order with the 31 multiplier, which keeps
 * the pair consistent for sets and maps.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.showcase

import com.google.gson.annotations.SerializedName

class ChatShowcase {
	@SerializedName("id")
	private val id: Long = 0L

	@SerializedName("welcomeText")
	val welcomeText: String? = null

	@SerializedName("routeText")
	val routeText: String? = null

	@SerializedName("assignText")
	val assignText: String? = null

	@SerializedName("resolveText")
	val resolveText: String? = null

	@SerializedName("rateText")
	val rateText: String? = null

	@SerializedName("agentHandlingText")
	val agentHandlingText: String? = null

	@SerializedName("offlineAnswerText")
	val offlineAnswerText: String? = null

	@SerializedName("routeToOperatorAlreadyAvailable")
	val routeToOperatorAlreadyAvailable: Boolean = false

	@SerializedName("useAttaches")
	val useAttaches: Boolean = false

	@SerializedName("useVideo")
	val useVideo: Boolean = false

	@SerializedName("useAutocomplete")
	val useAutocomplete: Boolean = false

	/**
	 * Defaults to false, so a payload without this key is not treated as blocked.
	 */
	@SerializedName("blocked")
	val blocked: Boolean = false

	@SerializedName("blockedText")
	val blockedText: String? = null

	@SerializedName("useSendHistory")
	val useSendHistory: Boolean = false

	@SerializedName("messagePlaceholder")
	val messagePlaceholder: String? = null

	/**
	 * Holds markup as a raw string; nothing here parses or escapes it.
	 */
	@SerializedName("privacyPolicyHtml")
	val privacyPolicyHtml: String? = null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ChatShowcase) return false

		// Checks run in declaration order and stop at the first mismatch, so two showcases that
		// differ only in privacyPolicyHtml pass every earlier check before failing on the last
		// one.
		if (id != other.id) return false
		if (welcomeText != other.welcomeText) return false
		if (routeText != other.routeText) return false
		if (assignText != other.assignText) return false
		if (resolveText != other.resolveText) return false
		if (rateText != other.rateText) return false
		if (agentHandlingText != other.agentHandlingText) return false
		if (offlineAnswerText != other.offlineAnswerText) return false
		if (routeToOperatorAlreadyAvailable != other.routeToOperatorAlreadyAvailable) return false
		if (useAttaches != other.useAttaches) return false
		if (useVideo != other.useVideo) return false
		if (useAutocomplete != other.useAutocomplete) return false
		if (blocked != other.blocked) return false
		if (blockedText != other.blockedText) return false
		if (useSendHistory != other.useSendHistory) return false
		if (messagePlaceholder != other.messagePlaceholder) return false
		if (privacyPolicyHtml != other.privacyPolicyHtml) return false

		return true
	}

	override fun hashCode(): Int {
		// Long.hashCode folds the upper 32 bits into the lower ones, so an id of 5 starts the
		// result at 5.
		var result = id.hashCode()
		result = 31 * result + (welcomeText?.hashCode() ?: 0)
		result = 31 * result + (routeText?.hashCode() ?: 0)
		result = 31 * result + (assignText?.hashCode() ?: 0)
		result = 31 * result + (resolveText?.hashCode() ?: 0)
		result = 31 * result + (rateText?.hashCode() ?: 0)
		result = 31 * result + (agentHandlingText?.hashCode() ?: 0)
		result = 31 * result + (offlineAnswerText?.hashCode() ?: 0)
		// Booleans contribute 1231 for true and 1237 for false, not 1 and 0.
		result = 31 * result + routeToOperatorAlreadyAvailable.hashCode()
		result = 31 * result + useAttaches.hashCode()
		result = 31 * result + useVideo.hashCode()
		result = 31 * result + useAutocomplete.hashCode()
		result = 31 * result + blocked.hashCode()
		result = 31 * result + (blockedText?.hashCode() ?: 0)
		result = 31 * result + useSendHistory.hashCode()
		result = 31 * result + (messagePlaceholder?.hashCode() ?: 0)
		result = 31 * result + (privacyPolicyHtml?.hashCode() ?: 0)
		return result
	}

	/**
	 * Prints every field including privacyPolicyHtml, so the string can be long when that markup
	 * is large.
	 */
	override fun toString(): String {
		return "ChatShowcase(" +
				"id=$id, " +
				"welcomeText=$welcomeText, " +
				"routeText=$routeText, " +
				"assignText=$assignText, " +
				"resolveText=$resolveText, " +
				"rateText=$rateText, " +
				"agentHandlingText=$agentHandlingText, " +
				"offlineAnswerText=$offlineAnswerText, " +
				"routeToOperatorAlreadyAvailable=$routeToOperatorAlreadyAvailable, " +
				"useAttaches=$useAttaches, " +
				"useVideo=$useVideo, " +
				"useAutocomplete=$useAutocomplete, " +
				"blocked=$blocked, " +
				"blockedText=$blockedText, " +
				"useSendHistory=$useSendHistory, " +
				"messagePlaceholder=$messagePlaceholder, " +
				"privacyPolicyHtml=$privacyPolicyHtml" +
				")"
	}
}
