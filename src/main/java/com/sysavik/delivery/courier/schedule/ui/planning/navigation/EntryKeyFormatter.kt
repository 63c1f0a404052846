package com.sysavik.delivery.courier.schedule.ui.planning.navigation

// Content key of a navigation entry: the string form of its key
internal object EntryKeyFormatter : (Any) -> Any {

    /**
     * Data class keys with equal fields give equal content keys.
     */
    override fun invoke(navKey: Any): Any = navKey.toString()
}
