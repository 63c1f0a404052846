/*
 * Serializable row layout node under the serial name "row", holding child components with
 * snake_case keys for its spacing and arrangement settings.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only children must appear in the payload; absent fields decode as non-scrollable, LARGE spacing
 * and a null arrangement type.
 */
@Serializable
@SerialName("row")
data class BDUIRow(
    val children: List<BDUIComponent>,
    val scrollable: Boolean = false,
    @SerialName("arrangement_space")
    val arrangementSpace: BDUIArrangementSpace = BDUIArrangementSpace.LARGE,
    @SerialName("arrangement_type")
    val arrangementType: BDUIArrangementType? = null,
) : BDUILayout()
