/*
 * Looks up an area by id in a set, and a null id gives null without searching.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import com.sysavik.delivery.courier.core.extensions.findById
import com.sysavik.delivery.courier.schedule.domain.model.area.AreaWithSlots

internal class SelectedAreaLookup {
    operator fun invoke(id: Long?, areas: Set<AreaWithSlots>) = id?.let { areas.findById(it) }
}
