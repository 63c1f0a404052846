package ru.weldalix.chat.chatsdk.data

/**
 * Учётные данные пользователя
 */
data class UserCredentials(
    val showcaseId: Long,
    val url: String,
    val crmId: String?,
    val token: String?,
) {

    // Хеш и строковое представление строятся в порядке: url, showcaseId, crmId, token
    override fun hashCode(): Int {
        // Hash combines url, showcaseId, crmId and token with factor 31; null fields add 0,
        // matching the data-class equality fields.
        var result = url.hashCode()
        result = 31 * result + showcaseId.hashCode()
        result = 31 * result + (crmId?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UserCredentials(url=$url, showcaseId=$showcaseId, crmId=$crmId, token=$token)"
}
