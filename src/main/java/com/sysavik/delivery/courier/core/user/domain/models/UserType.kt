/*
 * Serializable user kind, either COURIER or LEAD.
 */
package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class UserType {
    COURIER,
    LEAD,
}
