/*
 * Turns any key into a string by calling its toString.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

object ProvideBottomSheetEntryDefault2 : Function1<Any, String> {
    override operator fun invoke(key: Any): String =
        key.toString()
}
