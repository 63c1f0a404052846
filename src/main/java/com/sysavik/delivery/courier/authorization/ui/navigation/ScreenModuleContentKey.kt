/*
 * Turns any navigation key into its string form for use as a content key.
 */
package com.sysavik.delivery.courier.authorization.ui.navigation

internal object ScreenModuleContentKey : (Any) -> Any {
	override fun invoke(key: Any): Any = key.toString()
}
