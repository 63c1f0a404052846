/*
 * A stateless function object that turns any value into its toString text.
 */
package com.sysavik.delivery.courier.education.ui.navigation

internal object ScreenModuleProvideEntryProviderInstallerLambda : (Any) -> String {
    override fun invoke(f: Any): String = f.toString()
}
