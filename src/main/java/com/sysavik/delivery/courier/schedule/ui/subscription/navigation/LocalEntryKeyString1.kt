/*
 * Turns any key into its string form; passed as a key-to-content-key function.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.navigation

object LocalEntryKeyString1 : Function1<Any, Any> {
    override fun invoke(key: Any): Any = key.toString()
}
