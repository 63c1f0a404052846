/*
 * Text label item decoded under the "label" tag; level may be missing from the input and then
 * defaults to null.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("label")
data class BDUILabel(
    val text: String,
    val level: String? = null,
) : BDUIItem()
