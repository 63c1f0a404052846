package ru.weldalix.chat.chatsdk.chatapi.model

import com.google.gson.annotations.SerializedName

/**
 * Диалог чата.
 *
 * @param id           ID диалога чата.
 * @param visitorId    ID посетителя.
 * @param lastAssignedAccountId ID уполномоченного на последнем назначении на диалог
 * @param robotProcessed        True, если диалог обрабатывается чат-ботом.
 * @param recommendToReroute    True, если рекомендована переадресация на оператора.
 * @param operatorAssigned      True, если назначен оператор.
 * @param resolved              True, если диалог помечен как решённый.
 */
class ChatConversation(
    @SerializedName("id")
    val id: Long = 0L,

    @SerializedName("visitorId")
    val visitorId: Long = 0L,

    @SerializedName("lastAssignedAccountId")
    private val lastAssignedAccountId: Long = 0L,

    @SerializedName("robotProcessed")
    private val robotProcessed: Boolean = false,

    @SerializedName("recommendToReroute")
    val recommendToReroute: Boolean = false,

    @SerializedName("operatorAssigned")
    val operatorAssigned: Boolean = false,

    @SerializedName("resolved")
    private val resolved: Boolean = false
) {
    /**
     * Equality compares all seven fields, including the private ones. Two conversations with the
     * same id but a different status flag are therefore not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatConversation) return false

        if (id != other.id) return false
        if (visitorId != other.visitorId) return false
        if (lastAssignedAccountId != other.lastAssignedAccountId) return false
        if (robotProcessed != other.robotProcessed) return false
        if (recommendToReroute != other.recommendToReroute) return false
        if (operatorAssigned != other.operatorAssigned) return false
        if (resolved != other.resolved) return false

        return true
    }

    /**
     * Uses the same seven fields as equals, in declaration order, so equal instances always hash
     * equal. Keep this method and equals in step when adding a field.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + visitorId.hashCode()
        result = 31 * result + lastAssignedAccountId.hashCode()
        result = 31 * result + robotProcessed.hashCode()
        result = 31 * result + recommendToReroute.hashCode()
        result = 31 * result + operatorAssigned.hashCode()
        result = 31 * result + resolved.hashCode()
        return result
    }

    /**
     * Includes the private fields too, so the output shows every value that equals compares.
     */
    override fun toString(): String {
        return "ChatConversation(" +
                "id=$id, " +
                "visitorId=$visitorId, " +
                "lastAssignedAccountId=$lastAssignedAccountId, " +
                "robotProcessed=$robotProcessed, " +
                "recommendToReroute=$recommendToReroute, " +
                "operatorAssigned=$operatorAssigned, " +
                "resolved=$resolved" +
                ")"
    }
}
