/*
 * Converts a grid of server status cards into UI cards. It copies the title and description
 * unchanged and translates the status string into a card style.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIStatusItemCard
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIStatusItemCardUi
import com.sysavik.delivery.courier.sdk.ds.components.card.statusCard.style.DsStatusItemCardStyle

class BDUIStatusListItemMapper : (List<List<BDUIStatusItemCard>>) -> List<List<BDUIStatusItemCardUi>> {
    /**
     * These keys are the only status strings recognised; lookups are exact and case-sensitive.
     */
    private val statusMap = mapOf(
        "empty" to DsStatusItemCardStyle.Empty,
        "success" to DsStatusItemCardStyle.Success,
        "error" to DsStatusItemCardStyle.Error,
        "in_progress" to DsStatusItemCardStyle.InProgress,
    )

    override operator fun invoke(list: List<List<BDUIStatusItemCard>>): List<List<BDUIStatusItemCardUi>> {
        // Both the row structure and the order within each row are kept, and empty outer or inner
        // lists give empty results. An unrecognised status such as "done" becomes Empty.
        return list.map { row ->
            row.map { card ->
                BDUIStatusItemCardUi(
                    status = statusMap[card.status] ?: DsStatusItemCardStyle.Empty,
                    title = card.title,
                    description = card.description,
                )
            }
        }
    }
}
