/*
 * Turns any key into its toString text, so keys that print alike map to the same string.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails.navigation

internal object ScreenModuleProvideEntryProviderInstallerLambda0EntryDefault1 :
    (Any) -> String {

    override fun invoke(key: Any): String {
        return key.toString()
    }
}
