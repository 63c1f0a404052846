/*
 * Renders a full-width trend delta card with a title and an integer delta, padded horizontally and
 * vertically by the given DsPaddings.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.card.DsTrendDeltaCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

class BDUITrendDeltaCardUi(
    val title: String,
    val delta: Int,
    val paddings: DsPaddings,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {

        // fillMaxWidth is applied before padding, so the card spans the full width and the padding
        // is taken from inside that width.
        val modifier = Modifier
            .fillMaxWidth(1f)
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding
            )

        DsTrendDeltaCard(
            title = title,
            delta = delta,
            modifier = modifier,
        )
    }
}
