package com.sysavik.delivery.courier.settings.ui.notifications.navigation

// Default content key of a navigation entry: the key's string form.
object ScreenModuleEntryDefault : Function1<Any, String> {
    /**
     * Keys with equal toString() results share one content key.
     */
    override operator fun invoke(key: Any) =
        key.toString()
}
