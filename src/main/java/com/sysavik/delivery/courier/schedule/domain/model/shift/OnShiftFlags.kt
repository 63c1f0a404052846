/*
 * Holds two on-shift booleans with value equality, and keeps one shared instance where both are
 * false.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

class OnShiftFlags(val isOnShift: Boolean, val needGeo: Boolean) {

    companion object {
        @JvmField
        val default = OnShiftFlags(false, false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnShiftFlags) return false

        if (isOnShift != other.isOnShift) return false
        if (needGeo != other.needGeo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isOnShift.hashCode()
        result = 31 * result + needGeo.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnShiftFlags(isOnShift=$isOnShift, needGeo=$needGeo)"
    }
}
