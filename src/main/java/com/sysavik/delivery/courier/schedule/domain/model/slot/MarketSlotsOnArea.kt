/*
 * Bundles a list of MarketSlots and a list of Notices under one Long id, and satisfies DataWithId
 * by overriding id.
 */
package com.sysavik.delivery.courier.schedule.domain.model.slot

import com.sysavik.delivery.courier.core.communications.domain.model.Notice
import com.sysavik.delivery.courier.core.model.DataWithId

data class MarketSlotsOnArea(override val id: Long, val slots: List<MarketSlots>, val notices: List<Notice>) : DataWithId<Long>
