/*
 * Turns any value into its string form by calling its toString.
 */
package com.sysavik.delivery.courier.incentives.ui.details.navigation

import kotlin.jvm.functions.Function1

object EntryToStringFunction : Function1<Any, String> {
    override fun invoke(it: Any): String {
        return it.toString()
    }
}
