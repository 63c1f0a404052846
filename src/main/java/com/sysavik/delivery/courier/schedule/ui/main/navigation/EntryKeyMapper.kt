/*
 * Turns any navigation entry key into a string by calling its toString.
 */
package com.sysavik.delivery.courier.schedule.ui.main.navigation

internal object EntryKeyMapper : (Any) -> String {

    public override operator fun invoke(entryKey: Any): String =
        entryKey.toString()
}
