/*
 * Describes one rejection reason: a code, its text, and whether a comment must accompany it.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import kotlinx.serialization.Serializable

/**
 * If serialized input omits needComment, it decodes as false.
 */
@Serializable
data class RejectReason(
    /**
     * Код причины
     */
    val code: String,

    /**
     * Текст
     */
    val comment: String,

    /**
     * Комментарий обязателен
     */
    val needComment: Boolean = false,
)
