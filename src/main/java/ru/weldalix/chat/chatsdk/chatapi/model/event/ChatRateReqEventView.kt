/*
 * Carries a rate request's key, gradation count and questionary id as read by Gson. All three
 * fields are private and have no getters, so apart from equals, hashCode and toString the class
 * exposes none of them. Unlike the attribute models, it is not Serializable.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.event

import com.google.gson.annotations.SerializedName

class ChatRateReqEventView {

    @SerializedName("rateRequestBaseKey") private var rateRequestBaseKey: String? = null
    @SerializedName("rateRequestBaseGradations") private var rateRequestBaseGradations: Int? = null
    @SerializedName("rateRequestQuestionaryId") private var rateRequestQuestionaryId: Long? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatRateReqEventView) return false

        if (rateRequestBaseKey != other.rateRequestBaseKey) return false
        if (rateRequestBaseGradations != other.rateRequestBaseGradations) return false
        if (rateRequestQuestionaryId != other.rateRequestQuestionaryId) return false

        return true
    }

    override fun hashCode(): Int {
        // Each nullable field adds 0 when it is null, so an instance whose three fields are all
        // null hashes to 31 * (31 * 0 + 0) + 0 = 0.
        var result = rateRequestBaseKey?.hashCode() ?: 0
        result = 31 * result + (rateRequestBaseGradations?.hashCode() ?: 0)
        result = 31 * result + (rateRequestQuestionaryId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatRateReqEventView(rateRequestBaseKey=$rateRequestBaseKey, " +
                "rateRequestBaseGradations=$rateRequestBaseGradations, " +
                "rateRequestQuestionaryId=$rateRequestQuestionaryId)"
    }

}
