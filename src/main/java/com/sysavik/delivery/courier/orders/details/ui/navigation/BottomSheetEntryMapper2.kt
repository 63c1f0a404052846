/*
 * Maps any value to its string form by calling toString.
 */
package com.sysavik.delivery.courier.orders.details.ui.navigation

object BottomSheetEntryMapper2 : (Any) -> String {

    override fun invoke(value: Any): String {
        return value.toString()
    }
}
