package com.sysavik.delivery.courier.core.navigation.bottomSheet

/**
 * Тип шторки, хранится в метаданных записи под ключом "bottomsheet". Только DEFAULT можно смахнуть.
 */
enum class BottomSheetType {
    DEFAULT,
    PRIMARY,
}
