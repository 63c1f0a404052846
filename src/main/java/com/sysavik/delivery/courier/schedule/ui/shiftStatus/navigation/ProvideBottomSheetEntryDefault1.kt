/*
 * Returns the toString text of any key object it is given.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

object ProvideBottomSheetEntryDefault1 : Function1<Any, String> {
    override operator fun invoke(key: Any): String =
        key.toString()
}
