package com.sysavik.delivery.courier.sdk.ds.components.menu

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * Default popup menu sizes. ScrollCornerRadius keeps separate x and y radii.
 */
object DsPopupMenuDefaults {

    /** Максимальная высота выпадающего меню по умолчанию. */
    val DropdownMenuDefaultMaxHeight = 280.dp

    /** Ширина скролл-бара. */
    val ScrollWidth = 4.dp

    /** Радиус скругления углов скролл-бара. */
    val ScrollCornerRadius = DpOffset(8.dp, 8.dp)
}
