/*
 * Name plus nullable phone; with no default, the phone key must still appear in serialized input.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.operation

import kotlinx.serialization.Serializable

@Serializable
data class Contacts(
    val name: String,
    val phoneNumber: String?
)
