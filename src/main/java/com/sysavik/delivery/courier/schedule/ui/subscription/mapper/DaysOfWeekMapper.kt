/*
 * An empty list and a seven-item list both count as every day selected.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.mapper

internal fun List<Int>.isAllDaysOfWeekSelected(): Boolean {
    return isEmpty() || size == 7
}
