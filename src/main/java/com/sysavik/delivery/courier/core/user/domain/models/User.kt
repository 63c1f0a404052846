/*
 * Serializable user record whose properties all lack defaults, so with default settings each must
 * be present when decoding, and four of them also accept null.
 */
package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val name: String,
    val surname: String,
    val phoneNumber: String,
    val type: UserType,
    val rating: Int,
    val gender: Gender?,
    val movementType: MovementType?,
    val contractor: String?,
    val iotModuleNumber: String?,
)
