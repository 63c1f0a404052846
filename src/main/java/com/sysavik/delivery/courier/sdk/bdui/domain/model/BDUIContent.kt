/*
 * Holds the list of components to show and an optional empty_state, which is null when absent from
 * the input.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BDUIContent(
    val content: List<BDUIComponent>,
    @SerialName("empty_state") val emptyState: BDUIEmptyState? = null
)
