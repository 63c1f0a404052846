package com.sysavik.delivery.courier.schedule.ui.planning.navigation

// Content key of a navigation entry: the string form of its key
internal object BottomSheetEntryKeyFormatter1 : (Any) -> Any {
    /**
     * Data class keys with equal fields, such as areaId, give equal strings.
     */
    override fun invoke(navKey: Any): Any = navKey.toString()
}
