package com.sysavik.delivery.courier.settings.ui.navigator.navigation

// Default content key for a navigation entry: the key's string form.
object ScreenModuleEntryToString : (Any) -> Any {
    /**
     * Keys with equal toString output get the same content key.
     */
    override fun invoke(key: Any): Any = key.toString()
}
