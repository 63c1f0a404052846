/*
 * Declares a serializable layout that holds an ordered list of child components and uses
 * "divider_column_container" as its JSON type tag.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("divider_column_container")
data class BDUIDividerColumnContainer internal constructor(
    val children: List<BDUIComponent>
) : BDUILayout()
