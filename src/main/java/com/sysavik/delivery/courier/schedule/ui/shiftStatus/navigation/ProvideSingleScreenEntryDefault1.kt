/*
 * Maps any key object to whatever its toString method returns.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

object ProvideSingleScreenEntryDefault1 : Function1<Any, String> {
    override operator fun invoke(key: Any): String =
        key.toString()
}
