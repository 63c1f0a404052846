/*
 * Maps the day selector sheet's key to its toString() text.
 */
package com.sysavik.delivery.courier.schedule.ui.market.navigation

object DaySelectorBottomSheetKeyMapper : (Any) -> Any {
    override fun invoke(key: Any): Any {
        return key.toString()
    }
}
