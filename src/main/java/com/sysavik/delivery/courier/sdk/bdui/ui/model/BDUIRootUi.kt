package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * Корневой компонент BDUI-экрана.
 *
 * @property children Список [BDUIComponentUi].
 */
class BDUIRootUi(
    val children: ArrayList<BDUIComponentUi>,
) : BDUIComponentUi() {

    /** Рисует компонент интерфейса.
     *
     * Отрисовывает все элементы [children] по порядку внутри [Box].
     */
    @Composable
    override fun Content() {
        // Box stacks children at the top-start corner instead of laying them out in sequence, so
        // later children draw over earlier ones.
        Box(contentAlignment = Alignment.TopStart) {
            children.forEach { child -> child.Content() }
        }
    }
}
