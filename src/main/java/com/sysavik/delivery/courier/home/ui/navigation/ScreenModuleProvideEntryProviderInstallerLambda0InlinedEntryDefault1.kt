/*
 * Returns the toString() text of whatever value it receives, never null.
 */
package com.sysavik.delivery.courier.home.ui.navigation

internal object ScreenModuleProvideEntryProviderInstallerLambda0InlinedEntryDefault1
    : Function1<Any, String> {
    override fun invoke(it: Any): String {
        return it.toString()
    }
}
