/*
 * Serializable pair of a path and an optional body, which defaults to null.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class BDUIOnViewAction(
    val path: String,
    val body: String? = null
)
