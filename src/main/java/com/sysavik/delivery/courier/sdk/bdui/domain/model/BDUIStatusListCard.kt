/*
 * Serializable card holding status item cards grouped as a list of lists, registered under the
 * name "status_list_card".
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "arrangement_space" key decodes to BDUIArrangementSpace.ZERO, the default value.
 */
@Serializable
@SerialName("status_list_card")
data class BDUIStatusListCard(
    val items: List<List<BDUIStatusItemCard>>,
    @SerialName("arrangement_space")
    val arrangementSpace:BDUIArrangementSpace = BDUIArrangementSpace.ZERO
): BDUIItem()
