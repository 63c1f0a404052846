/*
 * Serializable pair of counts: a total and how many remain.
 */
package com.sysavik.delivery.courier.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Counter(
    val total: Int,
    val remaining: Int
)
