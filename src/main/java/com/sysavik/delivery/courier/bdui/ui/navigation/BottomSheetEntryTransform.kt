package com.sysavik.delivery.courier.bdui.ui.navigation

// Ключ содержимого записи — строковое представление навигационного ключа.
internal data object BottomSheetEntryTransform : (Any) -> Any {
    /**
     * Two keys with the same toString() text get one shared content key.
     */
    override fun invoke(key: Any): Any = key.toString()
}
