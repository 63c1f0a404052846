/*
 * Serializable pair of counts: how many are left out of a total.
 */
package com.sysavik.delivery.courier.core.model

import kotlinx.serialization.Serializable

@Serializable
data class AvailableCounter(
    val left: Int,
    val total: Int
)
