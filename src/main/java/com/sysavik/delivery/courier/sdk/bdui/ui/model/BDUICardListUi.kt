/*
 * Renders child components in order inside one column card container. The container is padded by
 * the horizontal and vertical values of the supplied paddings.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

internal class BDUICardListUi(
    private val children: ArrayList<BDUIComponentUi>,
    private val paddings: DsPaddings,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        DsColumnCardListContainer(
            modifier = Modifier.padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding
            ),
        ) {
            // Children draw in list order; an empty list leaves the container with no content.
            children.forEach { child ->
                child.Content()
            }
        }
    }
}
