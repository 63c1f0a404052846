/*
 * Resolves a list of ids to their areas, keeping the list's order.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots

internal class SelectedExtraAreasLookup {
    /**
     * A null list gives an empty result, and ids that findById does not resolve are dropped: [3,
     * 7] where only 7 is found gives one area.
     */
    operator fun invoke(
        ids: List<Number>?,
        areas: Set<AreaWithSlots>,
    ) = ids
        .orEmpty()
        .mapNotNull { id -> areas.findById(id.toLong()) }
}
