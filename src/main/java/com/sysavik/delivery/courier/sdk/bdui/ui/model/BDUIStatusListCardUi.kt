/*
 * Renders a status list card from groups of status entries. Each inner list is one group, and its
 * entries become DsStatusItemCard rows in order. A divider using the same paddings separates
 * consecutive groups.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.DsStatusCardDivider
import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.DsStatusItemCard
import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.DsStatusListCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing

class BDUIStatusListCardUi(
    val items: ArrayList<List<BDUIStatusItemCardUi>>,
    val paddings: DsPaddings,
    val arrangementSpace: DsSpacing,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {

        DsStatusListCard(
            paddings = paddings,
            spacing = arrangementSpace,
        ) {

            items.forEachIndexed { index, list ->

                list.forEach { item ->
                    DsStatusItemCard(
                        primaryText = item.title,
                        secondaryText = item.description,
                        style = item.status
                    )
                }

                // Dividers go only between groups, so two groups yield one divider. An empty group
                // still gets a divider if it is not the last.
                if (index != items.lastIndex) {
                    DsStatusCardDivider(paddings = paddings)
                }
            }
        }
    }
}
