/*
 * Gives the string form of a key through its toString.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

object ProvideSingleScreenEntryDefault2 : Function1<Any, String> {
    override operator fun invoke(key: Any): String =
        key.toString()
}
