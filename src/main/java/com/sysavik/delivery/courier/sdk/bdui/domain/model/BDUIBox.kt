/*
 * A layout serialized under the name "box" that holds a list of child components.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("box")
data class BDUIBox(
    val children: List<BDUIComponent>
) : BDUILayout()
