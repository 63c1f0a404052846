package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.card.mapList.DsMapListCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

/** BDUI модель, представляющая блок, в котором размещаются несколько пар ключа и значения.
 *
 * Используется для отображения карточек
 *
 * @property items элементы карточки
 * @property paddings отступы блока
 *
 * @see DsMapListCard
 * @see BDUIMapListCardItem
 */
/** A title and value pair, one row of a [DsMapListCard]. */
typealias BDUIMapListCardItem = Pair<String, String>

class BDUIPairCardsBlockUi(
    val items: ArrayList<BDUIMapListCardItem>,
    val paddings: DsPaddings,
) : BDUIComponentUi() {
    /**
     * Генерирует [DsMapListCard].
     */
    @Composable
    override fun Content() {
        // Padding follows fillMaxWidth, so the block spans the full width and the card content is
        // inset by the horizontal padding. The items list is passed as is.
        DsMapListCard(
            list = items,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding,
                ),
        )
    }
}
