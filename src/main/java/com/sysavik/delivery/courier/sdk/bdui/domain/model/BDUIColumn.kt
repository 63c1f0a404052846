/*
 * Defines a serializable layout with the serial name "column" that holds an ordered list of child
 * components. When the input omits them, scrollable defaults to true and the "arrangement_space"
 * key falls back to LARGE. The hand-written toString, equals and hashCode cover all three fields.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("column")
public class BDUIColumn(
    public val children: List<BDUIComponent>,
    public val scrollable: Boolean = true,
    @SerialName("arrangement_space")
    public val arrangementSpace: BDUIArrangementSpace = BDUIArrangementSpace.LARGE,
) : BDUILayout() {

    override fun toString(): String {
        return "BDUIColumn(children=$children, scrollable=$scrollable, arrangementSpace=$arrangementSpace)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BDUIColumn) return false

        // List equality checks the children element by element in order, using each child's own
        // equals, so the same children in a different order make the columns unequal.
        if (children != other.children) return false
        if (scrollable != other.scrollable) return false
        return arrangementSpace == other.arrangementSpace
    }

    override fun hashCode(): Int {
        var result = children.hashCode()
        result = 31 * result + scrollable.hashCode()
        result = 31 * result + arrangementSpace.hashCode()
        return result
    }
}
