/*
 * A serializable BDUIItem holding a title and a value string, with hand-written equality so that
 * two cards are equal when both strings match.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.Serializable

@Serializable
class BDUIPairCard(
    val title: String,
    val value: String,
) : BDUIItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIPairCard) return false

        if (title != other.title) return false
        if (value != other.value) return false

        return true
    }

    /**
     * Mixes the two fields with multiplier 31, so cards that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "BDUIPairCard(title=$title, value=$value)"
    }


}
