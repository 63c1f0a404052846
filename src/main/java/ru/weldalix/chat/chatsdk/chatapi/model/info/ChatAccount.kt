/*
 * Describes a chat account as read by Gson: an id, a display name, a department, an avatar URL, a
 * robot flag and a role from the nested AccountRole enum. Unlike the other models, the constructor
 * has no defaults, so building an account in code needs every value. equals, hashCode and toString
 * cover all six fields, and role is compared by enum identity.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.info

import com.google.gson.annotations.SerializedName

class ChatAccount(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("showName") val showName: String?,
    @SerializedName("departmentName") val departmentName: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?,
    @SerializedName("isRobot") val isRobot: Boolean,
    @SerializedName("role") val role: AccountRole?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatAccount) return false

        if (accountId != other.accountId) return false
        if (showName != other.showName) return false
        if (departmentName != other.departmentName) return false
        if (avatarUrl != other.avatarUrl) return false
        if (isRobot != other.isRobot) return false
        if (role != other.role) return false

        return true
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits of accountId together; the rest is the
        // usual fold with a multiplier of 31, and nulls count as 0.
        var result = accountId.hashCode()
        result = 31 * result + (showName?.hashCode() ?: 0)
        result = 31 * result + (departmentName?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + isRobot.hashCode()
        result = 31 * result + (role?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatAccount(accountId=$accountId, " +
                "showName=$showName, " +
                "departmentName=$departmentName, " +
                "avatarUrl=$avatarUrl, " +
                "isRobot=$isRobot, " +
                "role=$role)"
    }

    /**
     * Each role keeps a private Russian description and action text. When Gson reads a "role"
     * string that matches no constant name, the result is null.
     */
    enum class AccountRole(private val description: String, private val action: String) {
        ADMINISTRATOR("Администратор", "Аккаунтинг и настройка"),
        EXPERT("Эксперт", "Обучение робота"),
        SUPER_EXPERT("Супер-эксперт", "Мастер обучения робота"),
        AUDITOR("Аудитор", "Просмотр журналов"),
        SUPERVISOR("Старший оператор", "Оперативный контроль в отделе"),
        OPERATOR("Оператор", "Работа с клиентами");
    }
}
