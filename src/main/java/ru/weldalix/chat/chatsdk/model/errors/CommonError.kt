/*
 * Internal ChatError carrying an integer code and an optional nullable message.
 */
package ru.weldalix.chat.chatsdk.model.errors

/**
 * Elsewhere in this package the unqualified name means this type, so the nested API case must be
 * written ChatApiError.CommonError.
 */
internal data class CommonError(
    val code: Int,
    val message: String?,
) : ChatError
