/*
 * A BDUIItem serialized under the name details_list that reads its cards from the details key.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("details_list")
@Serializable
class BDUIPairCardsBlock(
    @SerialName("details") val items: List<BDUIPairCard>,
) : BDUIItem() {

    /**
     * List equality compares cards in order using BDUIPairCard.equals, so the same cards in a
     * different order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIPairCardsBlock) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "BDUIPairCardsBlock(items=$items)"
    }


}
