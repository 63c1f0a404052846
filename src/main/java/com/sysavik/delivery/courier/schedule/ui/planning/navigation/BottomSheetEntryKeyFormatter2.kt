package com.sysavik.delivery.courier.schedule.ui.planning.navigation

// Content key of a navigation entry: the string form of its key
internal object BottomSheetEntryKeyFormatter2 : (Any) -> Any {
    /**
     * Equal data class keys map to equal strings, so content matches.
     */
    override fun invoke(navKey: Any): Any = navKey.toString()
}
