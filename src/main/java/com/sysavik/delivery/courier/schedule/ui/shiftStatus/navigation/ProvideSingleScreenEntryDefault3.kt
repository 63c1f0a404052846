/*
 * Produces a key's toString result; equal strings come from equal-printing keys.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

object ProvideSingleScreenEntryDefault3 : Function1<Any, String> {
    override operator fun invoke(key: Any): String =
        key.toString()
}
